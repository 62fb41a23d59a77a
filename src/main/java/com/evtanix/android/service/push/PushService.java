/*
 * A lazily created singleton: setPushMessageVisable creates it, and getInstance returns null until
 * then. It is backed by a SQLiteOpenHelper that initDatabase opens against the application
 * context. Database methods lock the instance; the listener list has its own lock, and listeners
 * are called on a copy. Rows are looked up by msgid to detect duplicates, filtered by owner for
 * lists, and opened by row id through getMessage and doPushMessage.
 */
package com.evtanix.android.service.push;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.evtanix.android.component.push.PushBadgeHelper;
import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.RuntimeParam;

/**
 * The app's store of the pushes that arrived (database push.db, table san): each push once, as
 * the JSON PushReceiveAction makes of it, for the user it arrived for. It tells its listeners when
 * pushes arrive, keeps the Activity push dialogs show over, and opens a saved push in the message
 * detail page (2103).
 */
public class PushService {

    /** The forum of trade feedback messages: they open no detail page. */
    public static final String TRADE_FEEDBACK_FORUM = "4";
    /**
     * Returned both for a push that is not found and for a save that failed; SQLiteDatabase.insert
     * itself yields -1 on failure.
     */
    public static final int INVALID_ID = -1;

    /** Told when pushes arrived. */
    public interface PushUpdateListener {
        void onPushUpdate();
    }

    private static PushService sInstance;

    private DbHelper mDbHelper;
    private Context mDbContext;
    /**
     * Held weakly so that a bound Activity destroyed without unbinding can still be collected.
     */
    private WeakReference<Activity> mDialogWindow;
    /**
     * Guarded by its own monitor rather than the instance, so changes to the listeners never wait
     * on a database call.
     */
    private final List<PushUpdateListener> mListeners = new ArrayList<PushUpdateListener>();

    /** Makes the store present (it is made on first use). */
    public static synchronized void setPushMessageVisable() {
        if (sInstance == null) {
            sInstance = new PushService();
        }
    }

    public static synchronized PushService getInstance() {
        return sInstance;
    }

    /** True when the database is open for the running application. */
    public synchronized boolean checkDB() {
        // Compares with the running application object, so a helper opened for any other context
        // counts as closed and initDatabase reopens it.
        return mDbHelper != null && mDbContext == HexinApplication.getHxApplication();
    }

    public synchronized void initDatabase(Context context) {
        // Repeated calls keep the existing helper. The application context is stored so the helper
        // never holds an Activity.
        if (!checkDB()) {
            mDbContext = context.getApplicationContext();
            mDbHelper = new DbHelper(mDbContext);
        }
    }

    /** The row id of the push with this id, or -1 when it has not arrived. */
    public synchronized int checkReceivedPush(String msgId) {
        // String.valueOf turns a null msgId into "null", so the query still runs. Only the first
        // matching row is read.
        Cursor cursor = mDbHelper.getReadableDatabase().query("san", new String[]{"_id"}, "msgid = ?",
                new String[]{String.valueOf(msgId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : INVALID_ID;
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves a push.
     *
     * @param content   the push as JSON ({"id", "ct", "ext", "cn": {"tl", "cv", "cn", "it", "fm"}})
     * @param stockCode the stock it names, or ""
     * @param extra     more text kept with it
     * @param type      the kind of message (10: a push)
     * @param status    1: to show
     * @param read      0: unread
     * @param msgNo     the number in the push's id, for ordering
     * @return the row id, -1 when it was not saved
     */
    public synchronized int insertSANMessage(String content, String stockCode, String extra, int type, int status,
                                             int read, long msgNo) {
        ContentValues values = new ContentValues();
        try {
            // The push's own id becomes msgid. Content that is not a JSON object is not saved, and
            // -1 is returned. A JSON without "id" stores an empty msgid, because optString returns
            // "".
            values.put("msgid", new JSONObject(content).optString("id"));
        } catch (Exception e) {
            return INVALID_ID;
        }
        // Tags the row with the current user so that getMessageIds can filter by owner.
        values.put("owner", String.valueOf(MiddlewareProxy.getUserId()));
        values.put("content", content);
        values.put("stockcode", stockCode);
        values.put("extra", extra);
        values.put("type", type);
        values.put("status", status);
        values.put("read", read);
        values.put("msgno", msgNo);
        // The arrival time is taken here, in milliseconds, not from the push.
        values.put("arrived", System.currentTimeMillis());
        // insert returns a long row id, which is narrowed to int for callers.
        return (int) mDbHelper.getWritableDatabase().insert("san", null, values);
    }

    /** The ids of the pushes saved for the user, newest first. */
    public synchronized List<String> getMessageIds(String owner) {
        List<String> ids = new ArrayList<String>();
        if (!checkDB()) {
            return ids;
        }
        // Ordering by the autoincrement _id, descending, puts the push saved last first.
        Cursor cursor = mDbHelper.getReadableDatabase().query("san", new String[]{"msgid"}, "owner = ?",
                new String[]{String.valueOf(owner)}, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /** The saved push of this row id as the message pages show it, or null. */
    public synchronized PushMessageList.MessageStruct getMessage(int id) {
        if (!checkDB()) {
            return null;
        }
        Cursor cursor = mDbHelper.getReadableDatabase().query("san", new String[]{"content"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Only the content column is read; MessageStruct.fromPush builds the item from that
            // JSON.
            return cursor.moveToFirst() ? PushMessageList.MessageStruct.fromPush(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public void addPushUpdateListener(PushUpdateListener listener) {
        synchronized (mListeners) {
            // Adding the same listener twice keeps one entry.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removePushUpdateListener(PushUpdateListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /** Pushes arrived: the badge and the listeners (message lists on screen) follow. */
    public void notityPushUpdate() {
        // The badge is refreshed before any listener runs.
        PushBadgeHelper.getInstance().refreshBadge();
        List<PushUpdateListener> listeners;
        synchronized (mListeners) {
            // Listeners are copied under the lock and called outside it, so a listener that adds
            // or removes listeners does not disturb the loop.
            listeners = new ArrayList<PushUpdateListener>(mListeners);
        }
        for (PushUpdateListener listener : listeners) {
            listener.onPushUpdate();
        }
    }

    /** Push dialogs show over this Activity while it is bound. */
    public void bindDialogWindow(Activity activity) {
        mDialogWindow = new WeakReference<Activity>(activity);
    }

    public void unBindDialogWindow() {
        mDialogWindow = null;
    }

    /** The Activity push dialogs show over: the bound one, else the one in front. */
    public Activity getDialogWindow() {
        Activity bound = mDialogWindow == null ? null : mDialogWindow.get();
        // A bound Activity that is finishing or has been collected is passed over in favour of
        // MiddlewareProxy.getCurrentActivity().
        return bound != null && !bound.isFinishing() ? bound : MiddlewareProxy.getCurrentActivity();
    }

    /** Opens the saved push of this row id in the message detail page, fetching its full text. */
    public void doPushMessage(int id) {
        PushMessageList.MessageStruct message = getMessage(id);
        if (message == null) {
            return;
        }
        ArrayList<PushMessageList.MessageStruct> list = new ArrayList<PushMessageList.MessageStruct>();
        list.add(message);
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        bundle.putSerializable("list", list);
        // The bundle carries a one-item list at index 0, so the detail page shows this push alone.
        bundle.putBoolean("needRequest", true);
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2103);
        action.setParam(new RuntimeParam(12, bundle));
        MiddlewareProxy.executorAction(action);
    }

    private static final class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Version 1 of push.db. Raising the version runs onUpgrade, which drops table san and
            // every saved push with it.
            super(context, "push.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE san (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, owner TEXT, content TEXT,"
                    + " stockcode TEXT, extra TEXT, type INTEGER, status INTEGER, read INTEGER, msgno INTEGER,"
                    + " arrived INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS san");
            onCreate(db);
        }
    }
}
