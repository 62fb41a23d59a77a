/*
 * Holds the title bar's content as plain mutable fields with getters and setters, plus alias
 * setters that write the same fields under other names. A page's TitleStructProvider fills it, and
 * the code that lays out the bar reads it. Nothing here touches the views themselves. By default
 * the back button, the left slot and the title show, while close, menu and custom middle are off.
 */
package unnamed;

import android.view.View;

/**
 * What a page container asks the title bar to show. A null title keeps the page node's title;
 * views set here take the left slot, the centre (in place of the title text) and the right slot.
 */
public class TitleStruct {
    public String title;
    public View leftView;
    public View titleView;
    public View rightView;
    /**
     * Back and left slot both start visible, so a new struct shows them unless a page turns them
     * off.
     */
    public boolean backVisible = true;
    public boolean leftVisible = true;
    public boolean customMiddle;

    /** Whether the page shows a title: the same flag as titleVisible. */
    public void setShowTitle(boolean showTitle) {
        // Shares titleVisible with setTitleVisible and setCenterVisible, so these three setters
        // overwrite each other.
        setTitleVisible(showTitle);
    }

    public boolean isShowTitle() {
        return titleVisible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The struct's own buttons (the right slot), where a page finds the ones it wired. */
    public View getView() {
        // Reads the same field as getRightView, which setTitleButton and setRightView both fill.
        return rightView;
    }

    public View getLeftView() {
        return leftView;
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    /** The centre view under the trade home's name for it (the title view). */
    public void setMiddleView(View middleView) {
        // Writes the same field as setTitleView, so whichever of the two runs last decides the
        // centre view.
        this.titleView = middleView;
    }

    public View getMiddleView() {
        return titleView;
    }

    /** Whether the back button shows; false leaves the left slot to the left view. */
    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
    }

    public boolean isBackVisible() {
        return backVisible;
    }

    /** Whether a close button (leave the page's whole flow) is asked for; the bar has none yet. */
    public boolean closeVisible;

    /**
     * Only stored and read back here; it starts false.
     */
    public void setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    /** Whether the left slot shows at all. */
    public void setLeftVisible(boolean leftVisible) {
        this.leftVisible = leftVisible;
    }

    public boolean isLeftVisible() {
        return leftVisible;
    }

    /** Whether the centre view fills the bar's middle instead of sitting centred. */
    public void setCustomMiddle(boolean customMiddle) {
        this.customMiddle = customMiddle;
    }

    public boolean isCustomMiddle() {
        return customMiddle;
    }

    public View getRightView() {
        return rightView;
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
    }

    /** False hides the title (the bar keeps its other views). */
    public boolean titleVisible = true;

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    /** The page's button on the right of the bar (the right view). */
    public void setTitleButton(View button) {
        // Replaces any view set earlier with setRightView, since both write rightView.
        setRightView(button);
    }

    /** Whether the bar shows the back button. */
    public void setShowBack(boolean showBack) {
        setBackVisible(showBack);
    }

    /** Whether the page offers its menu. */
    public boolean menuVisible;

    public void setShowMenu(boolean showMenu) {
        this.menuVisible = showMenu;
    }

    /** Whether the middle of the bar (the title or the title view) shows. */
    public void setCenterVisible(boolean centerVisible) {
        setTitleVisible(centerVisible);
    }
}
