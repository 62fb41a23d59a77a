/*
 * Menu that keeps EQMenuItem entries in insertion order and looks them up by id with a linear
 * scan.
 */
package com.evtanix.common.ui.component;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BaseMenu;

public class EQMenuList extends BaseMenu{
	public ArrayList<EQMenuItem>  mList = new ArrayList<EQMenuItem>();
	
	public EQMenuList(String id, String title) {
		super(id, title);
	}
	public void addMenu(EQMenuItem menu){
		mList.add(menu);
	}
	/**
	 * Returns the first item whose mId matches, or null; later duplicates are never found.
	 */
	public EQMenuItem getMenuItem(int id) {
		for (EQMenuItem item : mList) {
			if (item.mId == id) {
				return item;
			}
		}
		return null;
	}
	public Iterator<EQMenuItem> getMenuIterator() {
		return mList.iterator();
	}
}
