package com.evtanix.android.ui;

import android.view.MenuItem;

import com.evtanix.lib.uiframework.component.IComponentContainer;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

/**
 * The container view of a page. Both page frameworks drive it: the old Page as an
 * unnamed.ComponentContainer (title, bottom bar, container events), the new HXUIController as an
 * IComponentContainer.
 */
public interface ComponentContainer extends unnamed.ComponentContainer, IComponentContainer {

    /**
     * The page has collected its views. controller is null under the old framework.
     */
    void onPageFinishInflate(HXUIController controller);

    /**
     * @return true when the container handled the selected menu item
     */
    boolean onMenuItemSelected(MenuItem menuItem);
}
