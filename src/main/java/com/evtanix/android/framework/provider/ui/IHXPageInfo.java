/*
 * Has only three getters and no lifecycle or navigation methods, so code holding an IHXPageInfo
 * can read a page's id, node and view but not act on the page through this type.
 */
package com.evtanix.android.framework.provider.ui;

import android.view.View;

import com.evtanix.app.node.EQPageNode;

/**
 * The page a UI manager reports as focused: its frame id, its page node and its view. Both page frameworks
 * give their pages this view (HXUIController in the new one, PageController in the old one), so
 * callers of {@link IHXUiManager#getCurFocusPage()} work with either.
 */
public interface IHXPageInfo {
    int getId();

    EQPageNode getNode();

    /** The page's view (its root view in the old framework). */
    View getView();
}
