/*
 * Abstract factory: subclasses build a PageController from a page node id, reading the nodes
 * through the public node manager field.
 */
package unnamed;

import com.evtanix.app.node.EQNodeManager;

/**
 * Builds page controllers from the page nodes of pNodeManager.
 */
public abstract class ControllerFactory {
    public EQNodeManager pNodeManager;

    /**
     * @param resId id of the page node to build
     * @param fatherPageId id passed on to a PageNavi as its default page, or -1
     * @return the controller, or null when the node is no page or has no layout
     */
    public abstract PageController createController(int resId, int fatherPageId);
}
