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

    /** Whether the page shows a title; false shows the title bar without one. */
    public boolean showTitle = true;

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public View getRightView() {
        return rightView;
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
    }
}
