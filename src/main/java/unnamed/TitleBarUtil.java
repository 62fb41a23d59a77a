/*
 * updateTitleBar makes a title bar measure and draw again. The instance methods build a trade-form
 * title with a refresh view on the right, and the animation that spins it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.RotateAnimation;

import com.evtanix.android.view.TitleBar;
import com.evtanix.plat.android.R;

/**
 * Redraws the title bar after a page changed what it shows; builds the title of the US order form.
 */
public class TitleBarUtil {

    public static void updateTitleBar(TitleBar titleBar) {
        if (titleBar != null) {
            // requestLayout re-measures content whose size changed; invalidate redraws content
            // whose size did not.
            titleBar.requestLayout();
            titleBar.invalidate();
        }
    }

    /**
     * The title of a trade form with a refresh button on the right (view_title_bar_refresh:
     * refresh_layout, icon none_border_title_bar_refresh); backType 1 shows the back button.
     */
    public TitleStruct createTitleStruct(int type, int backType, Context context) {
        TitleStruct struct = new TitleStruct();
        struct.setBackVisible(backType == 1);
        // Inflated without a parent, so the layout params of its root take effect only once the
        // title bar adds the view.
        struct.rightView = LayoutInflater.from(context).inflate(R.layout.view_title_bar_refresh, null);
        return struct;
    }

    public RotateAnimation createRefreshAnimation() {
        // Delegates to TitleStructBuilder, so both builders produce the same animation.
        return new TitleStructBuilder().createRefreshAnimation();
    }
}
