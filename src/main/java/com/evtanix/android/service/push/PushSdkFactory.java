/*
 * Builds the push SDK configuration and the notification builder, and exposes switches read from
 * the asset push.properties. The properties sit in a static field loaded lazily by
 * loadPushProperties. notifyPushOpenState, isPushOpen and checkPushOpenState trigger the first
 * load, while the property getters only return defaults until something has loaded the file.
 * createNotificationBuilder reads properties without loading them, so its provider choice depends
 * on whether an earlier call already loaded the file.
 */
package com.evtanix.android.service.push;

import android.content.Context;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.service.push.IPush;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import unnamed.NetworkUtils;
import unnamed.PushNotifier;
import unnamed.PushOpenListener;

import unnamed.ChannelResolver;
import unnamed.DeviceUtils;
import unnamed.PushEnvironment;

/**
 * 关于推送的配置
 */
public class PushSdkFactory {
    public static final PushSdkFactory instance = new PushSdkFactory();

    public static String propertiesFileName = "push.properties";
    public static Properties properties = null;

    /**
     * 返回一个PushSdkFactory对象
     */
    public static PushSdkFactory getInstance() {
        return instance;
    }

    /**
     * 获取配置好的IPush.Config
     *
     * @param context context对象
     */
    public IPush.Config createPushConfig(Context context) {
        // Wires in the PushPostServerCompat singleton as the post server, with an interval of 1
        // minute (60,000 ms). The processor is set only if the network is available when the
        // config is built; otherwise it stays null for this config.
        return new IPush.Config(context)
                .setChannel(ChannelResolver.resolve(context))
                .setLaunchActivityProvider(new IPush.ActivityClassProvider() {
                    @Override
                    public Class<?> invoke() {
                        return Hexin.class; //回到首照届面
                    }
                })
                .setInterval(TimeUnit.MINUTES.toMillis(1))
                .setServerUrl(context.getResources().getString(R.string.push_url))
                .setPostServer(PushPostServerCompat.getInstance())
                .setProcessor(NetworkUtils.isNetworkAvailable(context) ? new HexinPushProcessor() : null)
                .setSmallIcon(R.drawable.icon_push_notify)
                .setLargeIcon(com.torvora.app.sjkh.R.drawable.icon)
                .setEnvironment(PushEnvironment.get());
    }

    /**
     * 返回一个配置好的PushNotifier$NotificationBuilder
     *
     * @param context context对象
     */
    public PushNotifier.NotificationBuilder createNotificationBuilder(Context context) {
        String account = "";
        // A failed account lookup leaves account as "", which is passed to the builder.
        try {
            account = WeituoAccountManager.getInstance().getLastLoginAccountWithoutMoni().getAccount();
        } catch (Exception e) {
        }
        PushNotifier.NotificationBuilder tpushNotificationBuilder = new PushNotifier.NotificationBuilder();
        tpushNotificationBuilder.setAddress(PushNotifier.loadAddress(context, "address_news.xml"))
                .setSmallIcon(R.drawable.icon_push_notify)
                .setLargeIcon(com.torvora.app.sjkh.R.drawable.icon)
                .setAppCode(context.getResources().getString(R.string.push_sdk_appcode))
                .setAccount(account);

        // Three independent conditions each install the same provider that opens Hexin, and any
        // one is enough. not_use_mi_notification applies only on non-Huawei devices,
        // not_use_hw_notification only on Huawei, and passThrough "1" on all devices.
        if (getBooleanProperty("not_use_mi_notification", false) && !DeviceUtils.isHuawei()) {
            tpushNotificationBuilder.setActivityProvider(new PushNotifier.NotificationClassProvider() {
                @Override
                public Class<?> invoke() {
                    return Hexin.class; //回到首照届面
                }
            });
        }

        if (getBooleanProperty("not_use_hw_notification", false) && DeviceUtils.isHuawei()) {
            tpushNotificationBuilder.setActivityProvider(new PushNotifier.NotificationClassProvider() {
                @Override
                public Class<?> invoke() {
                    return Hexin.class; //回到首照届面
                }
            });
        }

        //非tpush平台注册成功的，点击推送消息的时候会直接调到tpush那儿，故通过tpush点击推送消息 转向相应的页面
        String passThrough = HexinApplication.getHxApplication().getResources().getString(R.string.push_passthrough_type);
        if ("1".equals(passThrough)) {
            tpushNotificationBuilder.setActivityProvider(new PushNotifier.NotificationClassProvider() {
                @Override
                public Class<?> invoke() {
                    return Hexin.class; //回到首照届面
                }
            });
        }

        return tpushNotificationBuilder;
    }


    public static void notifyPushOpenState(final PushOpenListener listener) {
        // The listener is called only when the properties are already loaded or load now. Once
        // loaded they are never reloaded, and a missing is_push_open key counts as false.
        if (properties != null || loadPushProperties()) {
            listener.open(getBooleanProperty("is_push_open", false));
        }
    }

    public static boolean isPushOpen() {
        if (properties != null || loadPushProperties()) {
            return getBooleanProperty("is_push_open", false);
        }
        return false;
    }

    /**
     * Behaves like notifyPushOpenState: it loads on first use and skips the listener when loading
     * fails.
     */
    public static void checkPushOpenState(final PushOpenListener listener) {
        if (properties == null) {
            if (!loadPushProperties()) {
                return;
            }
        }
        listener.open(getBooleanProperty("is_push_open", false));
    }

    /**
     * On IOException the properties are reset to null and false is returned, so the next caller
     * tries again. Without an application object it returns true with nothing loaded; callers then
     * read defaults, so isPushOpen gives false. The stream is always closed in finally.
     */
    public static boolean loadPushProperties() {
        java.io.InputStream inputStream = null;
        try {
            if (HexinApplication.getHxApplication() == null) {
                return true;
            }
            inputStream = HexinApplication.getHxApplication().getAssets().open(propertiesFileName);
            properties = new Properties();
            properties.load(inputStream);
            return true;
        } catch (IOException e) {
            properties = null;
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String getStringProperty(String key, String defaultValue) {
        // Returns defaultValue when the properties were never loaded or the key is missing.
        String value = defaultValue;
        if (properties != null) {
            value = properties.getProperty(key, defaultValue);
        }
        return value;
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        // Boolean.parseBoolean gives true only for "true", ignoring case. Any other text, such as
        // "yes" or "1", gives false rather than the default.
        boolean value = defaultValue;
        if (properties != null) {
            String valueStr = properties.getProperty(key, String.valueOf(defaultValue));
            try {
                value = Boolean.parseBoolean(valueStr);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return value;
    }

    public static long getLongProperty(String key, long defaultValue) {
        // A missing key passes null to parseInt, which throws, so the default is returned. Values
        // are parsed as int, so "3000000000" is out of range and also gives the default.
        long value = defaultValue;
        if (properties != null) {
            String valueStr = properties.getProperty(key);
            try {
                value = Integer.parseInt(valueStr);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return value;
    }
}
