package unnamed;

import com.evtanix.android.view.TitleBar;

/**
 * Redraws the title bar after a page changed what it shows.
 */
public class TitleBarUtil {

    public static void updateTitleBar(TitleBar titleBar) {
        if (titleBar != null) {
            titleBar.requestLayout();
            titleBar.invalidate();
        }
    }
}
