/*
 * Turns a row of server colours into theme colours, one at a time, through HexinUtils with the
 * application context.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

/**
 * Colours of the server's tables as the current theme draws them.
 */
public class ColorHelper {

    /**
     * The colours of a row in the theme: an ARGB colour is kept, one without alpha (no colour)
     * becomes the theme's text colour. null gives null.
     */
    public static int[] getColorArray(int[] colors) {
        // A null row passes through, so callers can forward a row that has no colours.
        if (colors == null) {
            return null;
        }
        // A new array of the same length, so the caller's array is never changed; an empty array
        // gives an empty array.
        int[] result = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            result[i] = HexinUtils.getTransformedColor(colors[i], HexinApplication.getHxApplication());
        }
        return result;
    }
}
