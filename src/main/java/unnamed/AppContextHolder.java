/*
 * Returns HexinApplication's instance as the context. The result is null whenever getHxApplication
 * returns null, so callers must check it.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * The application context of the HTTP layer (ImageLoader's cache folder, download folders).
 */
public class AppContextHolder {

    public static Context getContext() {
        return HexinApplication.getHxApplication();
    }
}
