/*
 * Read once, when the class loads, from the system resources.
 */
package unnamed;

import android.content.res.Resources;

/**
 * The screen's density (pixels per dp), as the display reports it.
 */
public class ScreenDensity {

    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
