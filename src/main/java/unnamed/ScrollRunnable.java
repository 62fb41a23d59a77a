/*
 * When run, it animates the view toward the left by delta pixels and stops at the left edge.
 */
package unnamed;

import android.widget.HorizontalScrollView;

import com.evtanix.android.component.ZiXunToolBarHScroll;

/**
 * Scrolls the news tab strip's scroll view left by delta pixels (posted by the strip).
 */
public class ScrollRunnable implements Runnable {
    private final ZiXunToolBarHScroll toolBar;
    private final HorizontalScrollView view;
    private final int delta;

    public ScrollRunnable(ZiXunToolBarHScroll toolBar, HorizontalScrollView view, int delta) {
        this.toolBar = toolBar;
        this.view = view;
        this.delta = delta;
    }

    @Override
    public void run() {
        // The target is clamped at 0: at scrollX 30 with delta 50 the target is 0, not -20.
        view.smoothScrollTo(Math.max(0, view.getScrollX() - delta), 0);
    }
}
