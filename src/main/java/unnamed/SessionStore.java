/*
 * Reads the session configuration through the superclass, which is built with the application
 * object. getConfigString returns every entry as one text, and getConfigValue and getValue both
 * return one value by key.
 */
package unnamed;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;

/**
 * The quote session's configuration (the settings file of HangqingConfigManager, e.g. "qsid"),
 * read by key or as the whole "key=value" text that the session open sends to the server.
 */
public class SessionStore extends HangqingConfigManager {

    public SessionStore() {
        super(HexinApplication.getHxApplication());
    }

    public String getConfigString() {
        return getAllAsText();
    }

    public String getConfigValue(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }
}
