/*
 * Builds the controller for a page id. It fetches the page node from the inherited node manager
 * and may swap it for the queue node that the page names. It then inflates the node's resolved
 * layout through the current UI manager's activity and picks a controller class from the node's
 * page type. Queue controllers receive child controllers built from the queue's sub-page
 * components, and createPageQueueController recurses into nested queues.
 */
package com.evtanix.android.ui.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.ui.GmgPageQueue;
import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageNavi;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.BaseUIManager;
import unnamed.ControllerFactory;
import unnamed.LayoutResolver;
import unnamed.PageController;

public class UIControllerFactory extends ControllerFactory
{

    /**
     * Returns one slot per component, or null when there are none. Slots for components that are
     * not sub-page nodes stay null, so callers must allow null entries. The id argument becomes
     * each child's father page id.
     */
    private PageController[] creatControllers(EQPageNode node, int id) {
        PageController[] controllers = null;
        int count = node.getCtrlCount();
        if (count > 0) {
            controllers = new PageController[count];
            EQComponentNode componentNode = null;
            for (int i = 0; i < count; i++) {
                componentNode = node.getComponentNode(i);
                if (componentNode instanceof EQSubPageNode) {
                    controllers[i] = createPageQueueController(
                            ((EQSubPageNode) componentNode).getLinkId(), id);
                }
            }
        }
        return controllers;
    }

    /**
     * Unlike createController, this builds a controller even when the layout id resolves to 0,
     * passing a null view. It returns null only when nodeid is not a page node.
     */
    private PageController createPageQueueController(int nodeid, int fatherPageId) {
        PageController controller = null;
        EQPageNode controllerNode = getControllerNode(nodeid);
        if (controllerNode != null) {
            ViewGroup controlView = null;
            int sysResid = getSysLayoutId(controllerNode.getLayoutId());
            if (sysResid != 0) {
                controlView = (ViewGroup) inflateViewFromResource(sysResid);
            }
            int pageType = controllerNode.getPageType();
            switch (pageType) {
                case 9: // page queue
                    controller = new PageQueue(controllerNode, controlView);
                    ((PageQueue) controller).setControllers(
                            creatControllers(controllerNode, controllerNode.getId()),
                            controllerNode.getId());
                    break;
                case 12: // page navi
                    controller = new PageNavi(controllerNode, controlView, fatherPageId);
                    break;
                default:
                    controller = new Page(controllerNode, controlView);
                    break;
            }
        }
        return controller;
    }

    /**
     * Returns null both for unknown ids and for nodes that are not page nodes.
     */
    private EQPageNode getControllerNode(int nodeid) {
        EQBaseNode baseNode = pNodeManager.getNode(nodeid);
        EQPageNode node = null;
        if (baseNode instanceof EQPageNode) {
            node = (EQPageNode) baseNode;
        }
        return node;
    }

    private int getSysLayoutId(int uriId) {
        return LayoutResolver.resolveLayoutId(uriId);
    }

    @Override
    public PageController createController(int resId, int fatherPageId) {
        PageController controller = null;
        int fatherId = 0;
        EQPageNode controllerNode = getControllerNode(resId);
        if (controllerNode != null) {
            // A page that names a queue is replaced by the queue node, and the page's own id is
            // kept as fatherId. Each "a:b" array entry is checked in order and remaps a matching
            // id to b. Because the id is updated inside the loop, entries "5:7" then "7:9" turn 5
            // into 9.
            int queueId = controllerNode.getQueueId();
            try
            {
                String [] pagequeue_titlebar = HexinApplication.getHxApplication().getResources().getStringArray(R.array.pagequeue_titlebar);

                for (String string : pagequeue_titlebar) {
                    String [] x = string.split(":");
                    if (queueId ==Integer.parseInt(x[0]))
                    {
                        queueId = Integer.parseInt(x[1]);
                    }
                }
            } catch (Exception e)
            {
                // A missing resource, an entry without ':' or a non-numeric part ends the scan,
                // keeping the id reached so far.
                e.printStackTrace();
            }

            if (queueId != 0) {
                fatherId = controllerNode.getId();
                controllerNode = getControllerNode(queueId);
            }
        }

        if (controllerNode != null) {
            ViewGroup controlView = null;
            int sysResid = getSysLayoutId(controllerNode.getLayoutId());
            if (sysResid != 0) {
                controlView = (ViewGroup) inflateViewFromResource(sysResid);
                int pageType = controllerNode.getPageType();
                switch (pageType) {
                    case 9: // page queue
                    	PageQueue pageQueue = null;
						// Either market flag selects the GmgPageQueue subclass; both are then set
						// up the same way.
						if (MiddlewareProxy.openGmgMarket() || MiddlewareProxy.isSupportGangGu()) {
                            pageQueue = new GmgPageQueue(controllerNode, controlView);
                        } else {
                            pageQueue = new PageQueue(controllerNode, controlView);
                        }

                        controller = pageQueue;

                        ((PageQueue) controller).setControllers(
                                creatControllers(controllerNode, -1), fatherId);
                        break;
                    case 12: // page navi
                        controller = new PageNavi(controllerNode, controlView, fatherPageId);
                        break;
                    case 10: // dialog
                        controller = new HXDialog(controllerNode, controlView);
                        break;
                    default:
                        controller = new Page(controllerNode, controlView);
                        break;
                }
            }
        }
        return controller;
    }

    public View inflateViewFromResource(int resid) {
        View view = null;
        BaseUIManager uiManager = MiddlewareProxy.getUiManager();
        if(uiManager != null){
            LayoutInflater inflater = uiManager.getActivity().getLayoutInflater();
            // With a null root, the inflated view's own layout_ attributes are not applied.
            // Returns null when no UI manager is available.
            view = inflater.inflate(resid, null);
        }
        return view;
    }

}
