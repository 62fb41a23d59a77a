/*
 * Converts dp values to whole pixels for the display of the given context.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density, and adding 0.5 before the int cast
        // rounds to the nearest pixel. For example, 10dp at density 2.75 is 27.5, which becomes
        // 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
