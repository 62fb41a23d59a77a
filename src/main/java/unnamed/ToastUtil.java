/*
 * Builds toasts from a duration in milliseconds, mapped onto the two lengths Toast accepts.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastUtil {

    /** Toast.LENGTH_LONG lasts 3.5 s; shorter durations get LENGTH_SHORT (2 s). */
    private static final int LONG_DURATION_MS = 3500;

    /**
     * @param durationMs how long to show, in milliseconds
     * @param type the kind of message; every kind shows as plain text
     */
    public static HexinToast makeText(Context context, CharSequence text, int durationMs, int type) {
        HexinToast toast = new HexinToast(context);
        toast.setText(text);
        // Only two lengths exist, so 2000 ms gives LENGTH_SHORT while 3500 ms or 5000 ms give
        // LENGTH_LONG. This method does not call show().
        toast.setDuration(durationMs >= LONG_DURATION_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }

    /** A plain text message shown for durationMs milliseconds. */
    public static Toast makeText(Context context, CharSequence text, int durationMs) {
        // Returns the HexinToast as a plain Toast, with type 0.
        return makeText(context, text, durationMs, 0);
    }
}
