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
}
