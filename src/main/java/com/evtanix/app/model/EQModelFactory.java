/*
 * Builds the model for a configuration node by checking the node's concrete type and its type
 * codes. A menu item can yield a component model, while menu and page nodes yield controller
 * models. Each factory method picks a concrete class, then calls init(node) on it before returning
 * it. A null node, or one matching no case, produces null.
 */
package com.evtanix.app.model;

import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.page.model.EQDialogModel;
import com.evtanix.app.page.model.EQFrameModel;
import com.evtanix.app.page.model.EQFrameNaviModel;
import com.evtanix.app.page.model.EQFrameQueueModel;
import com.evtanix.app.page.model.EQMenuModel;
import com.evtanix.app.page.model.EQPageModel;
import com.evtanix.app.page.model.EQPageNaviModel;
import com.evtanix.app.page.model.EQPageQueueModel;
import com.evtanix.common.ui.component.model.EQComponentModel;
import com.evtanix.common.ui.component.model.EQStackModel;

import unnamed.EQFactory;

public class EQModelFactory implements EQFactory
{
	@Override
	public String getName()
	{
		return "EQModelFactory";
	}

	public EQComponentModel createComponentModel(EQComponentNode node)
	{
		if(node == null)return null;
		
		EQComponentModel model = null;
		
		if(node instanceof EQMenuItemNode)
		{
			EQMenuItemNode menuItemNode = (EQMenuItemNode)node;
			// 7: tab栈类型的命令
			if( menuItemNode.getCommandType() == 7)
			{
				model = new EQStackModel();
			}
		}
		
		// init runs only when a class was chosen, so a menu item with any other command type, or
		// any other node, returns null.
		if(model != null)model.init(node);
		
		return model;
	}
	/**
	 * Menu nodes are checked for tab bar first and drop-down second, so a node reporting both gets
	 * the tab-bar model.
	 */
	public EQUIControllerModel createContrllerModel(EQBaseNode node)
	{
		if(node == null)return null;
		
		EQUIControllerModel model = null;
		if(node instanceof EQMenuNode)
		{
			EQMenuNode menuNode = (EQMenuNode)node;
			if(menuNode.isTabBarMenu())
			{
				model = new EQTabBarControllerModel();
			}
			else if (menuNode.isDropDownMenu()) {
				model = new EQMenuModel();
			}
		} else if(node instanceof EQPageNode)
		{
			EQPageNode pageNode = (EQPageNode)node;
			// Page types 2 to 5 and 11 all get a plain EQPageModel. For type 9, queue type 103
			// selects a frame queue and 102 a page queue; any other queue type leaves the model
			// null.
			switch(pageNode.getPageType())
			{
			case 2:
			case 3:
			case 4:
			case 5:
			case 11:
				model = new EQPageModel();
				break;
			case 6:
				model = new EQFrameModel();
				break;
			case 7:
				model = new EQFrameNaviModel();
				break;
			case 9:
				int queueType = pageNode.getQueueType();
				if(queueType == 103)
				{
					model = new EQFrameQueueModel();
				}else if(queueType == 102)
				{
					model = new EQPageQueueModel();
				}
				break;
			case 10:
				model = new EQDialogModel();
				break;
			case 12:
				model = new EQPageNaviModel();
				break;
			default:
				break;
			}
		}
		
		// For a tab bar, this init also reads the tab-stack menu node from the app's node manager.
		if(model != null)model.init(node);
		
		return model;
	}
}
