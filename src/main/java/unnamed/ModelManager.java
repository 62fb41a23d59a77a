/*
 * Resolves page-tree node ids to UI models. getUIControllerModel looks up a node through the node
 * manager and asks the factory for its controller model. getSubModel goes one level down, to a
 * menu item or a page component, and asks the factory for that model. Both fields are public and
 * used as set in the constructor.
 */
package unnamed;

import com.evtanix.app.model.EQModelFactory;
import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.common.ui.component.model.EQComponentModel;

/**
 * Builds models for the nodes of the page tree through the model factory.
 */
public class ModelManager {
    public EQNodeManager mNodeManager;
    public EQModelFactory mFactory;

    public ModelManager(EQNodeManager nodeManager, EQModelFactory factory) {
        mNodeManager = nodeManager;
        mFactory = factory;
    }

    /**
     * @return the model of node id (a tab bar, page, queue ... model), or null when the node is
     *         missing or has no controller model
     */
    public EQUIControllerModel getUIControllerModel(int id) {
        // Only a missing node manager is checked here; the node that is found, possibly null, goes
        // straight to the factory.
        if (mNodeManager == null) {
            return null;
        }
        return mFactory.createContrllerModel(mNodeManager.getNode(id));
    }

    /**
     * @return the model of the index-th item of model's menu node, or of the index-th component of
     *         its page node; null when there is none or it has no model
     */
    public EQComponentModel getSubModel(EQUIControllerModel model, int index) {
        if (model == null) {
            return null;
        }
        EQComponentNode node = null;
        // A node that is neither a menu nor a page leaves node null, and that null is still passed
        // to the factory.
        if (model.mNode instanceof EQMenuNode) {
            node = ((EQMenuNode) model.mNode).getMenuItemNode(index);
        } else if (model.mNode instanceof EQPageNode) {
            node = ((EQPageNode) model.mNode).getComponentNode(index);
        }
        return mFactory.createComponentModel(node);
    }
}
