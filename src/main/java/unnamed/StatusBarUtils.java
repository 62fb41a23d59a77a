/*
 * Works through window flags and the system-UI visibility bits of the decor or root view. The
 * margin helpers check whether the layout lies behind the bar and set the top margin, or the top
 * padding, to match. The visibility, colour and light-mode helpers read the current bits, change
 * only their own and write them back, so other bits survive. The bar height comes from the
 * framework dimension and is 0 when that dimension is absent.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling. A root view that should stay below the status bar gets a top margin of the
 * bar's height, but only while the window lays its content out behind the bar
 * (SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); otherwise the window already keeps it below.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Resources res) {
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when there is
        // none.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Sets, not adds, the margin, so calling it again keeps one status bar's height.
     */
    public static void addStatusBarMargin(View view) {
        // The flags come from the view's root view; without the layout-fullscreen bit the margin
        // is set to 0, which also takes back a margin set earlier.
        int flags = view.getRootView().getSystemUiVisibility();
        boolean behindBar = (flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        setTopMargin(view, behindBar ? getStatusBarHeight(view.getResources()) : 0);
    }

    public static void removeStatusBarMargin(View view) {
        setTopMargin(view, 0);
    }

    private static void setTopMargin(View view, int margin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // Only a changed value is written back, so repeated calls do not request a new layout.
            if (mlp.topMargin != margin) {
                mlp.topMargin = margin;
                view.setLayoutParams(mlp);
            }
        } else if (view.getPaddingTop() != margin) {
            // Without margin parameters the view is padded instead.
            view.setPadding(view.getPaddingLeft(), margin, view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * Hidden: the window is full screen. Shown: it leaves full screen again.
     */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starting from the current bits keeps the layout and light-status flags set elsewhere.
        int flags = decor.getSystemUiVisibility();
        if (visible) {
            // The window flag and the view bit change together, so the two stay in agreement.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * With decor, the bar is made transparent and the colour is painted on the decor view behind
     * it; otherwise the bar itself gets the colour.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean decor) {
        Window window = activity.getWindow();
        // A translucent status bar would lay its own tint over the colour, and without
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint the bar colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (decor) {
            // A transparent bar lets the decor's background colour show through in the bar area.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setBackgroundColor(color);
        } else {
            window.setStatusBarColor(color);
        }
    }

    /**
     * Light mode asks for dark icons on a light bar; it has no effect before Android 6.0.
     */
    public static void setLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            // Only the light-status bit is touched; the other bits are written back unchanged.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
