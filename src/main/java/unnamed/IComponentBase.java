/*
 * Gives pages and containers one shared callback, with the controller, once inflation finishes.
 */
package unnamed;

import com.evtanix.lib.uiframework.uicontroller.HXUIController;

/**
 * Common to page components and component containers: told once when their page's views are
 * all inflated and collected.
 */
public interface IComponentBase {
    void onPageFinishInflate(HXUIController controller);
}
