/*
 * Reads the display metrics of the given context's resources on every call; nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the device screen in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Comes from the same metrics as the width.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
