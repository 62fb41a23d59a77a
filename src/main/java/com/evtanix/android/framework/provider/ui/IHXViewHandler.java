/*
 * Joins a page view to a manager: initViewHandler binds it to its HXPageView and host container,
 * attachHxUiManager to its HXUIManager2, and as the manager's PageDisplayer it receives
 * showUIController and showDialogPage calls, redeclared here from the types it extends. The host
 * passes the back key to onKeyBack, whose result says whether anything was consumed, and
 * handleTitleAndBottomBar refreshes the bars for each page brought forward.
 */
package com.evtanix.android.framework.provider.ui;

import androidx.annotation.NonNull;

import com.evtanix.lib.uiframework.uicontroller.HXDialog;
import com.evtanix.lib.uiframework.uicontroller.HXPage;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

import unnamed.HXPageView;
import unnamed.HXUIManager2;
import unnamed.HxViewHandlerCore;
import unnamed.PageDisplayer;

/**
 * The view side of a page-framework container: it shows the pages its HXUIManager2 hands over
 * (as the manager's PageDisplayer) in an HXPageView, fills the title and bottom bars, and hears
 * stack changes and the back key.
 */
public interface IHXViewHandler extends PageDisplayer, HxViewHandlerCore {

    void attachHxUiManager(@NonNull HXUIManager2 hxUiManager);

    /**
     * Resets stack resetIndex to its first page (showIndex 0) or to the root frame showIndex.
     */
    void resetStackByIndex(int resetIndex, int showIndex);

    void initViewHandler(@NonNull HXPageView hxPageView, @NonNull IHXUiContainer hxUiContainer);

    HXPageView getHxPageView();

    @Override
    void showUIController(HXUIController newController, HXUIController oldController);

    @Override
    void showDialogPage(HXDialog dialog);

    /**
     * Sets the title and bottom bar for the page coming to the foreground.
     */
    void handleTitleAndBottomBar(HXPage page);

    /**
     * @return true when the back key was handled here
     */
    boolean onKeyBack();
}
