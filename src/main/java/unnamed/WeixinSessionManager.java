/*
 * Stores and reads the WeChat session string through PrefsHelper in the "weixin_session"
 * preferences under the key "session", using the application context, so any thread or screen sees
 * the same value.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;

/**
 * The WeChat sign-in session (the code and token WeChat returned), kept in SharedPreferences.
 */
public class WeixinSessionManager {

    public static final String SP_NAME = "weixin_session";
    private static final WeixinSessionManager sInstance = new WeixinSessionManager();

    public static WeixinSessionManager getInstance() {
        return sInstance;
    }

    public String getSession() {
        return PrefsHelper.getString(HexinApplication.getHxApplication(), SP_NAME, "session");
    }

    public void saveSession(String session) {
        PrefsHelper.saveString(HexinApplication.getHxApplication(), SP_NAME, "session", session);
    }

    public void clearSession() {
        // Clearing writes null through saveSession rather than removing the key.
        saveSession(null);
    }
}
