/*
 * Stack entry model whose node is read as an EQMenuItemNode; link id, picture name and stack name
 * come from that node, with 0 or null when no node is set.
 */
package com.evtanix.common.ui.component.model;

import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQMenuItemNode;

public class EQStackModel extends EQComponentModel {
	/**
	 * Casts the node to EQMenuItemNode, so a node of another type throws ClassCastException here;
	 * getPicName does the same.
	 */
	public int getLinkId() {
		int ret = 0;
		if (node != null) {
			ret = ((EQMenuItemNode) node).getLinkId();
		}
		return ret;
	}

	public String getPicName() {
		String ret = null;
		if (node != null) {
			ret = ((EQMenuItemNode) node).getPicName();
		}
		return ret;
	}

	/**
	 * Gives the same value as the inherited getText.
	 */
	public String getStackName() {
		String ret = null;
		if (node != null) {
			ret = node.getText();
		}
		return ret;
	}

	@Override
	public void init(EQComponentNode node) {
		super.init(node);
		if (node != null) {
			// 4006: menu item node
			if (node.getClassType() == 4006) {
				EQMenuItemNode itemNode = (EQMenuItemNode) node;
				itemNode.getCommandType();
			}
		}
	}

	@Override
	public int getClassType() {
		return 1019;
	}
}
