/*
 * Keeps two pieces of banner state in a single instance. The error-banner flag lives only in
 * memory and is true in each new process until setNoNeedShowErrorLayout clears it. The dismissed
 * survey frames are stored as a string set in the sp_ykfx preferences, so they outlast the
 * process.
 */
package com.evtanix.android.weituo.ykfx;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * State of the profit-analysis banners: whether the data-error banner is still wanted (until the
 * user closes it, for this run) and the frames whose survey entry the user has dismissed (kept).
 */
public class YKManager {

    private static final String SP_NAME = "sp_ykfx";
    private static final String KEY_SURVEY_FRAMES = "survey_entry_frames";

    private static final YKManager INSTANCE = new YKManager();

    private boolean mNeedShowErrorLayout = true;

    public static YKManager getInstance() {
        return INSTANCE;
    }

    public boolean needShowErrorLayout() {
        return mNeedShowErrorLayout;
    }

    public void setNoNeedShowErrorLayout() {
        mNeedShowErrorLayout = false;
    }

    /** Records that the survey entry of frameId was shown and dismissed. */
    public void saveDisplaySurveyEntry(int frameId, Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The stored set is copied before it is changed, as the returned set from getStringSet
        // must not be modified. A missing key starts from an empty set.
        Set<String> frames = new HashSet<>(sp.getStringSet(KEY_SURVEY_FRAMES, new HashSet<String>()));
        // The frame id is stored as text, and a repeated id adds nothing.
        frames.add(String.valueOf(frameId));
        // apply writes the preferences asynchronously.
        sp.edit().putStringSet(KEY_SURVEY_FRAMES, frames).apply();
    }
}
