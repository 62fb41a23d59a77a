/*
 * Controller model for a tab bar. init records each tab item's id as a sub-model id and collects
 * the items of a separate tab-stack menu node. Those stack items are later used to find which
 * tab's stack lists a given frame. Both lookups read mStackNodes, so they need an init that found
 * the stack node.
 */
package com.evtanix.app.model;

import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;

import java.util.ArrayList;

import unnamed.AppInstance;
import unnamed.TradeAccountHelper;

/**
 * 管理一个tabbar对应的属性
 */
public class EQTabBarControllerModel extends EQUIControllerModel {
	/**
	 * Indexed by the same position as the tab index that getTabBarItemIndex accepts and returns.
	 */
	public ArrayList<EQMenuItemNode> mStackNodes;
	
	/**
	 * Item id of the stack that isWTFrameId checks against.
	 */
	public static final int WTID = 6809;
	@Override
	public int getClassType() {
		return 3002;
	}

	@Override
	public void init(EQBaseNode node) {
		// super.init must run first: it creates the mSubModelIdArray that parseTabBar fills, and
		// it sets id and mNode.
		super.init(node);
		parseTabBar(node);
		parseTabStack();	//解析tab内栈的信息
	}

	/**
	 * 用于解析tabbar的子页面的id
	 * */
	private void parseTabBar(EQBaseNode node){
		// 4002 is the class type checked before casting to EQMenuNode; any other node adds no tab
		// ids.
		if(node!=null && node.getClassType() == 4002){
			EQMenuNode eqnMenu = (EQMenuNode)node;
			int nCount = eqnMenu.getMenuItemCount();
			int id = 0;
			int i = 0;
			for(; i<nCount; i++){
				if(mSubModelIdArray != null){
					id = eqnMenu.getMenuItemId(i);
					mSubModelIdArray.add(id);
				}
			}
		}
	}
	
	private void parseTabStack(){
		// The stack menu is fetched by an id from TradeAccountHelper. If that node is absent or is
		// not a menu node, mStackNodes is not assigned.
		EQBaseNode node = AppInstance.getInstance().getNodeManager().getNode(TradeAccountHelper.getTabStackNodeId());
		if(node != null && node.getClassType() == 4002)
		{
			EQMenuNode menuNode = (EQMenuNode)node;
			int itemCount = menuNode.getMenuItemCount();
			mStackNodes = new ArrayList<EQMenuItemNode>();
			for(int i = 0; i < itemCount; i++)
			{
				EQMenuItemNode stackNode = menuNode.getMenuItemNode(i);
				mStackNodes.add(stackNode);
			}
		}
		
	}
	
	
	
	// 查找frame所属的tab栈索引
	public int getTabBarItemIndex(int frameId, int tabBarItemIndex) {
		// A hint index is kept only if it is in range and its stack contains frameId; otherwise
		// the hint becomes -1 and a search follows.
		int stackSize = mStackNodes.size();
		if(tabBarItemIndex<stackSize && tabBarItemIndex>=0)
		{
			EQMenuItemNode node = mStackNodes.get(tabBarItemIndex);
			if(!node.isInList(frameId))//当前位置不属于目标frame
			{
				tabBarItemIndex = -1;
			}
		}else
		{
			tabBarItemIndex = -1;
		}
		//如果没有指定特定的index，这时候需要遍历到目标frame表中，看属于哪个index
		if(tabBarItemIndex == -1)
		{
			// The search starts at 1, so tab 0 is reached only by a valid hint or by the fixed
			// list below. Example: hint 5 with 4 stacks becomes -1, then a frame listed by stack 2
			// yields 2.
			for(int i = 1; i < stackSize; i++)
			{
				EQMenuItemNode node = mStackNodes.get(i);
				if(node.isInList(frameId))
				{
					tabBarItemIndex = i;
					break;
				}
			}
		}
		//这些frame默认归属第一个tab
        if (tabBarItemIndex == -1) {
            if (frameId == 2790 || frameId == 2792 || frameId == 2102 || frameId == 5040
                    || frameId == 5041 || frameId == 5000) {
                tabBarItemIndex = 0;
            }
        }
		
		// -1 means no stack claims the frame and it is not one of the fixed frames that default to
		// tab 0.
		return tabBarItemIndex;
	}
	/**
	 * index is checked as a frame id against the first stack whose item id equals WTID; if no
	 * stack has that id, the result is false.
	 */
	public boolean isWTFrameId(int index){
		EQMenuItemNode eqns;
		boolean isInList = false;
		for(int i=0; i<mStackNodes.size(); i++){
			eqns = mStackNodes.get(i);
			if(eqns.getId() == WTID){
				isInList = eqns.isInList(index);
				break;
			}
		}
		return isInList;
	}
}
