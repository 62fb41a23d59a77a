/*
 * Turns a frame id into a ready controller. It looks up the page node, builds its view, wraps both
 * in a dialog or page controller and sends the created event. The view comes from the manager's
 * view factory when one is set; otherwise the node's resolved layout is inflated with the holder
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.lib.uiframework.uicontroller.HXDialog;
import com.evtanix.lib.uiframework.uicontroller.HXPage;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;

/**
 * Builds the page framework's controllers from the page tree (HXUIManager2.getNodeManager()).
 */
public final class UIControllerFactory {
    public static final String TAG = "UIControllerFactory";

    private UIControllerFactory() {
    }

    /**
     * Builds the controller of a page node: a dialog node gives an HXDialog, every other page node
     * an HXPage. Its view comes from the manager's ViewFactory, or without one from the node's
     * layout (LayoutResolver). The controller is sent the created event. Null when frameId names
     * no page node.
     */
    public static HXUIController createUIController(HXUIManager2 manager, int frameId, HxIntent intent) {
        EQNodeManager nodeManager = HXUIManager2.getNodeManager();
        EQBaseNode baseNode = nodeManager != null ? nodeManager.getNode(frameId) : null;
        // instanceof is also false for null, so a missing node manager, an unknown frame and a
        // non-page node all end here.
        if (!(baseNode instanceof EQPageNode)) {
            Logger2.e(TAG, "createUIController(): no page node for frame " + frameId);
            return null;
        }
        EQPageNode node = (EQPageNode) baseNode;
        // The view may be null; the controller is still built with it.
        View view = createView(manager, node, intent);
        HXUIController controller;
        if (node.getPageType() == EQPageNode.node_dialog) {
            controller = new HXDialog(manager, view, node, intent);
        } else {
            controller = new HXPage(manager, view, node, intent);
        }
        // Sent before returning, so every caller receives a controller that has already been
        // created.
        controller.dispatchLifecycleEvent(HXUIController.EVENT_ONCREATED);
        return controller;
    }

    private static View createView(HXUIManager2 manager, EQPageNode node, HxIntent intent) {
        HXUIManager2.ViewFactory factory = manager.getViewFactoryInstance();
        if (factory != null) {
            return factory.createView(node, intent, manager);
        }
        int layoutId = LayoutResolver.resolveLayoutId(node.getLayoutId());
        Activity activity = manager.getHolderActivityValue();
        // A layout that does not resolve (0) and a missing holder activity both give no view
        // rather than an exception.
        if (layoutId == 0 || activity == null) {
            Logger2.e(TAG, "createView(): no layout for page " + node.getId());
            return null;
        }
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }
}
