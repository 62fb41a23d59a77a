/*
 * Packs an App Links measurement event into a broadcast Intent: the event name, plus a Bundle of
 * arguments. The arguments come from the intent's app link data, its data URI (as inputURL) and
 * the extra map; anything listening for the notification action receives it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * App Links events (the Bolts convention the app links helpers follow): an event such as
 * "al_nav_in" goes out as a broadcast with the event name, the app link data of the intent
 * and the extra values.
 */
public final class AppLinkEvents {

    public static final String MEASUREMENT_EVENT_NOTIFICATION_NAME = "com.parse.bolts.measurement_event";
    public static final String MEASUREMENT_EVENT_NAME_KEY = "event_name";
    public static final String MEASUREMENT_EVENT_ARGS_KEY = "event_args";

    private AppLinkEvents() {
    }

    public static void sendBroadcastEvent(Context context, String name, Intent intent, Map<String, String> extraLoggingData) {
        // With no context nothing is sent; a null intent or a null map only leaves those arguments
        // out.
        if (context == null) {
            return;
        }
        Bundle args = new Bundle();
        if (intent != null) {
            Bundle appLinkData = AppLinkUtils.getAppLinkData(intent);
            if (appLinkData != null) {
                args.putBundle(AppLinkUtils.AL_APPLINK_DATA_KEY, appLinkData);
            }
            if (intent.getData() != null) {
                args.putString("inputURL", intent.getData().toString());
            }
        }
        if (extraLoggingData != null) {
            for (Map.Entry<String, String> e : extraLoggingData.entrySet()) {
                // Extras are copied last, so an extra keyed inputURL, or keyed like the app link
                // data, replaces the value that came from the intent.
                args.putString(e.getKey(), e.getValue());
            }
        }
        Intent event = new Intent(MEASUREMENT_EVENT_NOTIFICATION_NAME);
        event.putExtra(MEASUREMENT_EVENT_NAME_KEY, name);
        event.putExtra(MEASUREMENT_EVENT_ARGS_KEY, args);
        context.sendBroadcast(event);
    }
}
