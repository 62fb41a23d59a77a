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
    /** A toast of the text, long when durationMs reaches LONG_DURATION_MS. */
    public static Toast makeText(Context context, CharSequence text, int durationMs) {
        return makeText(context, text, durationMs, 0);
    }

    public static Toast makeText(Context context, CharSequence text, int durationMs, int type) {
        return Toast.makeText(context, text,
                durationMs >= LONG_DURATION_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
