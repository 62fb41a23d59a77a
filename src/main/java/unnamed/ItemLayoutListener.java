/*
 * Captures the tab strip and the two indices, waits for the strip's next global layout, then
 * unregisters itself and asks the strip to scroll. That way the scroll runs on a laid-out strip,
 * and only once.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.evtanix.android.component.ZiXunToolBarHScroll;

/**
 * Once the news tab strip is laid out again after a selection, scrolls it from the old item to
 * the new one (once).
 */
public class ItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ZiXunToolBarHScroll toolBar;
    private final int currentIndex;
    private final int targetIndex;

    public ItemLayoutListener(ZiXunToolBarHScroll toolBar, int currentIndex, int targetIndex) {
        this.toolBar = toolBar;
        this.currentIndex = currentIndex;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so a layout caused by the scroll itself cannot call this listener again.
        toolBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ZiXunToolBarHScroll.callScrollToItem(toolBar, currentIndex, targetIndex);
    }
}
