/*
 * Turns push messages into Android notifications. The app sets a NotificationBuilder with icons
 * and an activity provider, and each notify call reads the current builder. It then creates the
 * channel on Android 8 and later and posts a notification whose tap opens that activity with the
 * message id. When the builder lacks an icon or activity provider, the push configuration's values
 * are used, and the app icon as a last resort. The builder is shared static state, swapped and
 * read under the class lock.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.evtanix.service.push.IPush;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows push messages as system notifications, as the app's NotificationBuilder sets them up
 * (icons, the Activity a tap opens, the trade account the pushes are for).
 */
public class PushNotifier {

    public static final String CHANNEL_ID = "push";
    /** Added to a message id when its arrival is recorded: the channel that carried it. */
    public static final String CHANNEL_TAG = "_link";
    /**
     * Intent extra key under which the tapped message's id reaches the activity.
     */
    public static final String EXTRA_MSG_ID = "push_msg_id";

    /** Gives the Activity a tap on a notification opens. */
    public interface NotificationClassProvider {
        Class<?> invoke();
    }

    public static class NotificationBuilder {
        public String address;
        public int smallIcon;
        public int largeIcon;
        public String appCode;
        public String account;
        public NotificationClassProvider activityProvider;

        public NotificationBuilder setAddress(String address) {
            this.address = address;
            return this;
        }

        public NotificationBuilder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public NotificationBuilder setLargeIcon(int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public NotificationBuilder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public NotificationBuilder setAccount(String account) {
            this.account = account;
            return this;
        }

        public NotificationBuilder setActivityProvider(NotificationClassProvider provider) {
            this.activityProvider = provider;
            return this;
        }
    }

    /**
     * Never null: setNotificationBuilder replaces a null with an empty builder.
     */
    private static NotificationBuilder sBuilder = new NotificationBuilder();

    public static synchronized void setNotificationBuilder(NotificationBuilder builder) {
        sBuilder = builder == null ? new NotificationBuilder() : builder;
    }

    /** The text of an address file in the assets, null when there is none. */
    public static String loadAddress(Context context, String fileName) {
        InputStream in = AssetStreams.open(context, fileName);
        // A null stream is treated as no file.
        if (in == null) {
            return null;
        }
        try {
            byte[] bytes = new byte[in.available()];
            int n = in.read(bytes);
            // read returns -1 at end of stream; Math.max keeps the length non-negative, so an
            // empty file gives an empty string.
            return new String(bytes, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    public static synchronized void setAccount(Context context, String account) {
        // Changes the field on the current builder object; a builder set later brings its own
        // account.
        sBuilder.account = account;
    }

    public static synchronized void clearAccount() {
        sBuilder.account = null;
    }

    public static String getChannelTag() {
        return CHANNEL_TAG;
    }

    /** Shows the message as a notification; a tap opens the app with the message id. */
    public static void notify(Context context, PushData message) {
        String title = message.getTitle();
        // The intro is preferred; the full content is used only when the intro is empty.
        String text = !TextUtils.isEmpty(message.getDescription()) ? message.getDescription() : message.getContent();
        notify(context, message.getMsgId(), title, text);
    }

    /** Shows a notification with the title and text; id names it (the same id replaces it). */
    public static void notify(Context context, String id, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationBuilder builder;
        // Only the reference is taken under the class lock; the builder's fields are read after
        // it.
        synchronized (PushNotifier.class) {
            builder = sBuilder;
        }
        IPush.Config config = IPush.getConfig();
        Class<?> activity = null;
        // The builder's provider wins over the configuration's; with neither, the notification
        // gets no tap action.
        if (builder.activityProvider != null) {
            activity = builder.activityProvider.invoke();
        } else if (config != null && config.launchActivityProvider != null) {
            activity = config.launchActivityProvider.invoke();
        }
        Notification.Builder notification;
        if (Build.VERSION.SDK_INT >= 26) {
            // Android ignores re-creating an existing channel, so this can run on every notify.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, CHANNEL_ID);
        } else {
            notification = new Notification.Builder(context);
        }
        // A 0 icon means unset: builder icon first, then the configuration's, then the
        // application's own icon.
        int smallIcon = builder.smallIcon != 0 ? builder.smallIcon : config != null ? config.smallIcon : 0;
        notification.setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (activity != null) {
            Intent intent = new Intent(context, activity);
            intent.putExtra(EXTRA_MSG_ID, id);
            // NEW_TASK allows starting from a non-Activity context; SINGLE_TOP reuses the activity
            // when it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The id's hash is the request code, so each message gets its own PendingIntent;
            // UPDATE_CURRENT refreshes the extra for a repeated id, and FLAG_IMMUTABLE is required
            // from Android 12.
            notification.setContentIntent(PendingIntent.getActivity(context, id == null ? 0 : id.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The same hash is the notification id, so a repeat of one message replaces its
        // notification; a null id always uses 0.
        manager.notify(id == null ? 0 : id.hashCode(), notification.build());
    }
}
