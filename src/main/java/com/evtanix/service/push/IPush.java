/*
 * Holds the single Config in a static field and forwards setup, user binding and reset to
 * PushClient. init stores the Config before PushClient initialises, so getConfig already returns
 * it during that call. PushConnectionManager reads getConfig on every connect and every heartbeat
 * schedule, so a later init changes the address and interval used by the next link. Until init
 * runs, getConfig returns null and getPostServer returns "".
 */
package com.evtanix.service.push;

import android.content.Context;

import com.evtanix.service.push.toolbox.BasicPostServer;

import unnamed.PushActionHandler;
import unnamed.PushClient;

/**
 * The push SDK's entry: the app configures it once (init with a Config), then binds it to the
 * signed-in user. The SDK keeps a long connection to the push server (its address comes from the
 * server url), registers the device with the app's post server when the push server names the
 * device (its push code), and hands each arriving message to the processor, or shows it as a
 * notification.
 */
public final class IPush {

    /** Gives the Activity to open from the push (the app's main screen). */
    public interface ActivityClassProvider {
        Class<?> invoke();
    }

    public static class Config {
        public final Context context;
        public String channel;
        public ActivityClassProvider launchActivityProvider;
        /** Heartbeat interval of the push connection, in milliseconds. */
        public long interval;
        /** The push server's HTTP address, ending in "/": it names the long connection's address. */
        public String serverUrl;
        public BasicPostServer postServer;
        public PushActionHandler processor;
        public int smallIcon;
        public int largeIcon;
        public String environment;

        public Config(Context context) {
            // Only the application context is kept, so a Config built from an Activity does not
            // keep that Activity alive.
            this.context = context.getApplicationContext();
        }

        /**
         * Each setter returns this, so a Config can be filled in one chained expression before it
         * is passed to init.
         */
        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Config setLaunchActivityProvider(ActivityClassProvider provider) {
            this.launchActivityProvider = provider;
            return this;
        }

        public Config setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Config setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Config setPostServer(BasicPostServer postServer) {
            this.postServer = postServer;
            return this;
        }

        public Config setProcessor(PushActionHandler processor) {
            this.processor = processor;
            return this;
        }

        public Config setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Config setLargeIcon(int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Config setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }
    }

    /**
     * Written and read only under the IPush class lock, through init and getConfig.
     */
    private static Config sConfig;

    /** Configures the SDK; push stays off until this runs. */
    public static synchronized void init(Config config) {
        sConfig = config;
        PushClient.getInstance().init(config);
    }

    public static synchronized Config getConfig() {
        return sConfig;
    }

    /** The address the device registrations go to (the push server's), "" before init. */
    public static String getPostServer() {
        Config config = getConfig();
        // Answers serverUrl, not the postServer field; a config whose url is null also gives "".
        return config == null || config.serverUrl == null ? "" : config.serverUrl;
    }

    /** Binds push to the user: the connection is (re)made for this user. */
    public static void bindUser(String userId) {
        PushClient.getInstance().bindUser(userId);
    }

    /** Drops the push connection and its device name, before another user is bound. */
    public static void reset() {
        PushClient.getInstance().reset();
    }
}
