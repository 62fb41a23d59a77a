/*
 * Declares paired before and after hooks around each controller lifecycle step: create,
 * foreground, background, remove, activity and parameter dispatch.
 */
package unnamed;

import com.evtanix.lib.uiframework.uicontroller.HXUIController;

/**
 * Told before and after each lifecycle event that an HXUIController handles.
 */
public interface UiControllerLifecycleListener {
    void beforeOnCreate(HXUIController controller);

    void afterOnCreate(HXUIController controller);

    void beforeOnForeground(HXUIController controller);

    void afterOnForeground(HXUIController controller);

    void beforeOnBackground(HXUIController controller);

    void afterOnBackground(HXUIController controller);

    void beforeOnRemove(HXUIController controller);

    void afterOnRemove(HXUIController controller);

    void beforeOnActivity(HXUIController controller);

    void afterOnActivity(HXUIController controller);

    /**
     * The parameter hooks also receive the RuntimeParam being dispatched, so a listener sees it on
     * both sides of delivery.
     */
    void beforeDispatchParam(HXUIController controller, RuntimeParam param);

    void afterDispatchParam(HXUIController controller, RuntimeParam param);
}
