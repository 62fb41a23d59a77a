/*
 * Describes a jump to an Activity by numeric id. getIntent turns the id into an explicit Intent by
 * looking the class name up in ACTIVITY_CLASSES, and adds mData under the url extra when data was
 * given.
 */
package com.evtanix.app.event.action;

import android.content.Context;
import android.content.Intent;

/**
 * Opens an Activity instead of a frame. Activity 0 is the login activity.
 */
public class EQGotoActivityAction extends EQAction {
    public static final int ACTIVITY_LOGIN = 0;

    /**
     * Activity classes by activity id; named, so the action does not load them.
     */
    public static final String[] ACTIVITY_CLASSES = {
            "com.evtanix.plat.android.LoginAndRegisterActivity",
    };

    /** The address an activity that shows a web page opens, as an intent extra. */
    public static final String EXTRA_URL = "url";

    /**
     * Index into ACTIVITY_CLASSES; an id outside the array makes getIntent return null.
     */
    public int mActivityId;
    /**
     * Whether the caller waits for the activity's result.
     */
    public boolean mForResult;

    public EQGotoActivityAction(int actionType, int activityId, boolean forResult) {
        super(actionType);
        mActivityId = activityId;
        mForResult = forResult;
    }

    /** With data for the activity (the web activity's address). */
    public EQGotoActivityAction(int actionType, int activityId, boolean forResult, String data) {
        this(actionType, activityId, forResult);
        mData = data;
    }

    /** Data handed to the activity (EXTRA_URL), or null. */
    public String mData;

    /**
     * Class type 7502 marks an activity action, apart from goto (7501), back (7504) and exit
     * (7509).
     */
    @Override
    public int getClassType() {
        return 7502;
    }

    /**
     * @return the intent that starts the activity, or null for an unknown activity id
     */
    public Intent getIntent(Context context) {
        // Guards the array lookup: a null context, or an id below 0 or at or past the array length
        // (one entry, so any id but 0), yields no intent.
        if (context == null || mActivityId < 0 || mActivityId >= ACTIVITY_CLASSES.length) {
            return null;
        }
        Intent intent = new Intent();
        // The class name is resolved within the given context's own package.
        intent.setClassName(context, ACTIVITY_CLASSES[mActivityId]);
        // The extra is added only when data was given, so a login intent built without data
        // carries no url.
        if (mData != null) {
            intent.putExtra(EXTRA_URL, mData);
        }
        return intent;
    }
}
