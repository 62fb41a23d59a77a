/*
 * Contract of the container screen: setters for the title bar, the content and the bottom bar,
 * plus getters for the views they fill. A presenter is attached with setHxPagePresenter and hears
 * bottom bar taps through HXPagePresenter.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.TitleBar;

import java.util.List;

/**
 * The screen of a page-framework container: a title bar, the content of the page shown, and a
 * bottom bar with one tab per stack. The view handlers fill it; its presenter hears the taps.
 */
public interface HXPageView {
    void setHxPagePresenter(HXPagePresenter presenter);

    /**
     * Builds the bottom bar, one tab per item, with selectedIndex selected.
     */
    void initBottomBar(List<TabBarItem> items, int selectedIndex);

    void onBottomBarSelected(int oldIndex, int index);

    void showOrHideBottomBar(boolean show);

    /**
     * The title bar shows titleStruct's views, or title when there is none.
     */
    void setTitleBarStruct(TitleStruct titleStruct, String title);

    TitleBar getTitleBar();

    /**
     * Shows the page's view as the content.
     *
     * @param transitionType ControllerUtils.getTransitionType, -1 for none
     */
    void setContentView(View view, int frameId, int transitionType);

    View getContentView();

    /**
     * The whole screen: title bar, content and bottom bar.
     */
    View getRooView();
}
