/*
 * Every entry point ends in a debug log line tagged StatisticsUtil. The alternative names for one
 * event lead through onEventArray, reportEvent and sendClickStatistics, so they log identically.
 * Events named by a resource need the Context to read their string array; the other methods ignore
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Event statistics (activity time, clicks, events). Nothing is shown to the user; the events go
 * to the log.
 */
public class StatisticsUtil {

    private static final String TAG = "StatisticsUtil";

    /** The signed-in user changed (statistics hook). */
    public static void onUserIdChanged(Context context, String userId) {
    }

    public static void onActivityResume(Activity activity) {
        // Logs the activity's simple class name, so activity must not be null.
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onActivityPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }

    /** An event with its label (e.g. "100000", "退出委托"). */
    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void sendClickStatistics(Context context, String code) {
        Log.d(TAG, "click " + code);
    }

    /**
     * @param eventArrayId string-array resource whose first item is the event name
     * @param json the event's attributes
     */
    public static void onEvent(Context context, int eventArrayId, String json) {
        // Takes the same path as sendEvent.
        reportEvent(context, eventArrayId, json);
    }

    /** An event named by a string-array resource, without attributes. */
    public static void onEventArray(Context context, int eventArrayId) {
        // Passes an empty attribute text, so the log line ends with a space.
        reportEvent(context, eventArrayId, "");
    }

    /** The same as onEventArray. */
    public static void onEvent(Context context, int eventArrayId) {
        onEventArray(context, eventArrayId);
    }

    public static void reportEvent(Context context, int eventArrayId, String json) {
        // getStringArray throws Resources.NotFoundException when the id is not an array resource.
        String[] event = context.getResources().getStringArray(eventArrayId);
        // An empty array falls back to the numeric resource id as the event name.
        Log.d(TAG, "event " + (event.length > 0 ? event[0] : String.valueOf(eventArrayId)) + " " + json);
    }

    /** A click event by its code (e.g. "300000" the login button). */
    public static void record(Context context, String code) {
        // Logs "click " followed by the code.
        sendClickStatistics(context, code);
    }

    /** The same as reportEvent. */
    public static void sendEvent(Context context, int eventArrayId, String json) {
        reportEvent(context, eventArrayId, json);
    }

    public static void onPageStart(Context context, String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(Context context, String page, String json) {
        Log.d(TAG, "page end " + page + " " + json);
    }
}
