/*
 * Supplies device and build facts for server reports. These are a constant platform id, the broker
 * id from the quote session's settings, and the channel code from the app's resources.
 */
package unnamed;

/**
 * Facts about the device the app reports to its servers.
 */
public class DeviceInfoUtil {

    /** The platform this build is for, as the request headers name it (platform=gphone). */
    public static final String PLATFORM_ID = "gphone";

    public static String getPlatformId() {
        return PLATFORM_ID;
    }

    /** The broker this app is set up for: the quote session's setting "qsid" (null when unset). */
    public static String getBrokerId() {
        // A new config manager is made on each call and reads the "qsid" setting from the
        // application context every time.
        return new com.evtanix.middleware.session.HangqingConfigManager(
                com.evtanix.plat.android.HexinApplication.getHxApplication()).getString("qsid");
    }

    /** The channel (distributor) code of this build, a setting (res string channel_code). */
    public static String getChannelCode() {
        // Read from the app's string resources, so the value is fixed per build.
        return com.evtanix.plat.android.HexinApplication.getHxApplication()
                .getString(com.evtanix.plat.android.R.string.channel_code);
    }
}
