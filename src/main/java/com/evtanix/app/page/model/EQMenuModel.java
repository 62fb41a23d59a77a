/*
 * Turns a menu node into a flat list of menu entries. init creates the list, and makeMenuList
 * walks the node's items. An item with a positive link id and a command type other than 5 becomes
 * an EQMenuList, filled from the linked menu node found through the node manager; any other item
 * becomes a single EQMenuItem. getMenuItemWithId searches these entries and looks into nested
 * lists.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.common.ui.component.EQMenuList;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppInstance;
import unnamed.MenuEntry;

public class EQMenuModel extends EQUIControllerModel
{
	public ArrayList<MenuEntry> menus =null;
	public EQMenuModel()
	{

	}
	@Override
	public int getClassType() {
		 return 3008;
	}
	/**
	 * Returns 0 before init has run on a menu node.
	 */
	public int getCount()
	{
		if (menus == null)
		{
			return 0;
		}
		else
			return menus.size();
	}
	
	/**
	 * Reads the default focus from the current node, or 0 when it is not a menu node.
	 */
	public int getDefaultFocus(){
		int result=0;
		if(mNode instanceof EQMenuNode){
			EQMenuNode node = (EQMenuNode)mNode;
			result = node.getDefaultFocus();
		}
		return result;
	}
	
	/**
	 * Returns the first match in entry order, asking nested lists through getMenuItem. Null means
	 * no entry has that id. This expects init to have created the list.
	 */
	public EQMenuItem getMenuItemWithId(int id){
	    EQMenuItem item=null;
	    Iterator<MenuEntry> iterator = menus.iterator();
	    while(iterator.hasNext()){
	        MenuEntry entry = iterator.next();
	        if(entry instanceof EQMenuList){
	            item = ((EQMenuList)entry).getMenuItem(id);
	            if(item !=null){
	                break;
	            }
	            continue;
	        }
	        if(entry instanceof EQMenuItem){
	            EQMenuItem menuItem = (EQMenuItem)entry;
	            if(menuItem.getId() == id){
	                item = menuItem;
	                break;
	            }
	        }
	    }
	    return item;
	}
	
	/**
	 * Returns null, not an empty iterator, before init.
	 */
	public Iterator<MenuEntry> getMenuIterator()
	{
		if (menus == null)
		{
			return null;
		}
		else
			return menus.iterator();
	}
	@Override
	public void init(EQBaseNode pNode) {
		super.init(pNode);
		if(pNode instanceof EQMenuNode)
		{
			EQMenuNode pMenuNode = (EQMenuNode)pNode;
			menus = new ArrayList<MenuEntry>();
			makeMenuList(pMenuNode);
		}
	}
	public void makeMenuList(EQMenuNode pMenuNode)
	{
		// Returning early when the node manager is null or the node has no items leaves menus
		// empty, not null.
		EQNodeManager pNodeManager = AppInstance.getInstance().getNodeManager();

		int count = pMenuNode.getMenuItemCount();

		if (pNodeManager == null)
			return;

		if (count <= 0)
			return;

		for (int index = 0; index < count; index++)
		{
			EQMenuItemNode pMenuItemNode = pMenuNode.getMenuItemNode(index);
			int childId = pMenuItemNode.getLinkId();
			
			// Example: an item with link id 30 and command type 2 becomes a submenu built from
			// node 30's items. A link id of 0, or command type 5, gives a plain item.
			if(childId>0 && pMenuItemNode.getCommandType()!=5){
				String menuName = pMenuItemNode.getText();
				EQMenuItem menuItem;
				String iconName = pMenuItemNode.getPicName();
				EQMenuList menu  = new EQMenuList(menuName, iconName);

				// 获得其二级菜单。
				EQNodeManager manager = AppInstance.getInstance().getNodeManager();
				if (manager != null)
				{
					// If the linked node is missing or is not a menu node, the submenu is still
					// added, with no items.
					EQBaseNode pBaseNode = manager.getNode( childId );
					if (pBaseNode != null && pBaseNode instanceof EQMenuNode)
					{
						EQMenuNode pTheNode = (EQMenuNode) pBaseNode;
						int nCount = pTheNode.getMenuItemCount();

						// Only one level is expanded: items of the linked menu become plain
						// EQMenuItems even if they link further.
						for( int i =0 ; i < nCount; i ++ ){
							pMenuItemNode = pTheNode.getMenuItemNode(i);
							menuName = pMenuItemNode.getText();
							int commandId = pMenuItemNode.getId();
							iconName = pMenuItemNode.getPicName();
							menuItem = new EQMenuItem(commandId, menuName, iconName, pMenuItemNode.getCommandType(),
		                            pMenuItemNode.getLinkId(), pMenuItemNode.getMenuItemDataId(),
		                            pMenuItemNode.getStyleId());
							menu.addMenu(menuItem);
						}
					}
				}

				menus.add(menu);
	
			}else{
				String menuName = pMenuItemNode.getText();
				int commandId = pMenuItemNode.getId();
				String iconName = pMenuItemNode.getPicName();
				EQMenuItem menuItem = new EQMenuItem(commandId, menuName, iconName, pMenuItemNode.getCommandType(),
                        childId, pMenuItemNode.getMenuItemDataId(), pMenuItemNode.getStyleId());
				menus.add(menuItem);
			}
		}
	
		return;
	}



}
