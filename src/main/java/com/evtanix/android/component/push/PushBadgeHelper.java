package com.evtanix.android.component.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.android.service.push.PushService;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.SharedPrefsUtil;

/**
 * The badge of unread pushes: how many pushes that arrived for the user (saved by PushService, or
 * just arrived) are not among the messages read (the read ids kept by the detail page). Its
 * listeners (the messages button) are told on the main thread when the number changes.
 */
public class PushBadgeHelper {

    public static final String SP_READ_IDS = "_sp_readed_push_msgids";
    public static final String KEY_READ_IDS = "_key_readed_push_msgid_";

    /** Told the number of unread pushes. */
    public interface BadgeListener {
        void onBadgeChanged(int count);
    }

    private static final PushBadgeHelper sInstance = new PushBadgeHelper();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BadgeListener> mListeners = new ArrayList<BadgeListener>();
    private volatile int mCount;
    /** Pushes that arrived in this run of the application, before or while they are saved. */
    private final Set<String> mArrived = new HashSet<String>();
    private Context mRun;

    public static PushBadgeHelper getInstance() {
        return sInstance;
    }

    public int getCount() {
        return mCount;
    }

    public void addBadgeListener(BadgeListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        listener.onBadgeChanged(mCount);
    }

    public void removeBadgeListener(BadgeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /** A push arrived (isNew) or was read: the number is counted again. */
    public void updateBadge(PushMessageList.PushItem item, boolean isNew) {
        if (isNew && item != null && item.getMsgId() != null) {
            synchronized (mArrived) {
                arrived().add(item.getMsgId());
            }
        }
        refreshBadge();
    }

    /** Counts the unread pushes again and tells the listeners. */
    public void refreshBadge() {
        PushService service = PushService.getInstance();
        Set<String> unread;
        synchronized (mArrived) {
            unread = new HashSet<String>(arrived());
        }
        if (service != null) {
            unread.addAll(service.getMessageIds(String.valueOf(MiddlewareProxy.getUserId())));
        }
        unread.removeAll(readIds(HexinApplication.getHxApplication()));
        int count = unread.size();
        mCount = count;
        final int shown = count;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BadgeListener> listeners;
                synchronized (mListeners) {
                    listeners = new ArrayList<BadgeListener>(mListeners);
                }
                for (BadgeListener listener : listeners) {
                    listener.onBadgeChanged(shown);
                }
            }
        });
    }

    /** The pushes arrived in the running application. */
    private Set<String> arrived() {
        if (mRun != HexinApplication.getHxApplication()) {
            mRun = HexinApplication.getHxApplication();
            mArrived.clear();
        }
        return mArrived;
    }

    /** The ids of the messages the user has read (kept per user by the detail page). */
    public static Set<String> readIds(Context context) {
        String value = SharedPrefsUtil.getString(context, SP_READ_IDS, KEY_READ_IDS + MiddlewareProxy.getUserId());
        Set<String> ids = new HashSet<String>();
        if (!TextUtils.isEmpty(value)) {
            ids.addAll(Arrays.asList(value.split(",")));
        }
        return ids;
    }
}
