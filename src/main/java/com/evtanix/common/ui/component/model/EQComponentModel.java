/*
 * Base model bound to an EQComponentNode: init copies the node's id into the inherited id field
 * and keeps the node, and getText reads through to that node, giving null until one is set.
 */
package com.evtanix.common.ui.component.model;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.model.EQModel;
import com.evtanix.app.node.EQComponentNode;

import unnamed.ClassTyped;

public abstract class EQComponentModel extends EQModel implements ClassTyped{
    public EQComponentNode node;
    public String description = "EQComponentModel";
    public EQGotoParam mGotoParam;
    public final byte[] updateKey = new byte[0];

    public String getText() {
        String ret = null;
        if (node != null) {
            ret = node.getText();
        }
        return ret;
    }

    /**
     * A null node is ignored, leaving the id and any earlier node unchanged.
     */
    public void init(EQComponentNode node) {
        if (node != null) {
            id = node.getId();
            this.node = node;
        }
    }

    @Override
    public int getClassType() {
        return 1000;
    }
}
