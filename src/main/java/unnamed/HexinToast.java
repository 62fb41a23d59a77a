/*
 * A Toast subclass that adds a one-argument setGravity overload.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: a text toast that can be placed by gravity alone.
 */
public class HexinToast extends Toast {

    public HexinToast(Context context) {
        super(context);
    }

    /** Places the toast by gravity, without offsets. */
    public void setGravity(int gravity) {
        // Both offsets are 0, so the toast sits flush at the edge the gravity names.
        setGravity(gravity, 0, 0);
    }
}
