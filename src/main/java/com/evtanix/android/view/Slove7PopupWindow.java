/*
 * On Android 7 (API N) and later, shortens the popup before it is shown as a drop-down, then lets
 * PopupWindow place it as usual.
 */
package com.evtanix.android.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that shows below its anchor on Android 7 as on other versions: there a
 * match-parent popup shown as a drop-down covers the whole screen, so its height is cut to the
 * space under the anchor.
 */
public class Slove7PopupWindow extends PopupWindow {

    public Slove7PopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // The height is the space from the anchor's visible bottom to the screen bottom. For
            // example, a 1920 px screen with the anchor ending at 300 gives 1620. At 0 or less,
            // the height already set is kept; a height set here also stays for later shows.
            int height = screenHeight - visible.bottom;
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
