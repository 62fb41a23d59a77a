/*
 * Sets a view's background from a themed drawable resource and can also give the view a minimum
 * width.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evtanix.android.theme.ThemeManager;

/**
 * Backgrounds fitted to a view's width.
 */
public class ViewBackgroundUtil {

    /** The drawable (of the current theme) as the view's background, as wide as width. */
    public static void setBackgroundDrawable(View view, int drawableRes, int width) {
        if (view == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(view.getContext(),
                ThemeManager.getDrawableRes(view.getContext(), drawableRes));
        if (drawable == null) {
            return;
        }
        // Only a minimum width is set, so the view can still grow wider; a width of 0 or below
        // leaves it untouched.
        if (width > 0) {
            view.setMinimumWidth(width);
        }
        view.setBackground(drawable);
    }
}
