/*
 * Resolves a frame alias to an id through the node manager that HXUIManager2 holds statically,
 * returning -1 for an empty alias, a missing node manager or an alias with no node.
 */
package com.evtanix.android.framework.router.request;

import android.text.TextUtils;

import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQNodeManager;

import unnamed.HXUIManager2;

/**
 * Frame requests of the router: the frame id an alias in a router address stands for.
 */
public class HXFrameUriRequest {

    public static final int INVALID_ID = -1;

    /** The frame id of the alias (a frame's alias is its id as text), -1 when no page has it. */
    public static int getFrameIdFromAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return INVALID_ID;
        }
        EQNodeManager nodeManager = HXUIManager2.getNodeManager();
        // A null node manager is answered with INVALID_ID rather than failing.
        if (nodeManager == null) {
            return INVALID_ID;
        }
        EQBaseNode node = nodeManager.getNode(alias);
        return node == null ? INVALID_ID : node.getId();
    }
}
