/*
 * Holds a page-list request, one of the protocol objects told apart by getClassType, and tests
 * whether an integer key falls in its page list. isInList splits the list with two separators read
 * from the app controller's configuration, so it gives false until a controller, its ConfigManager
 * and both separator values exist. Entries holding the second separator are closed ranges; the
 * rest are single numbers.
 */
package com.evtanix.app.rule;

import com.evtanix.util.HexinUtils;

import unnamed.AppController;
import unnamed.AppInstance;
import unnamed.ConfigManager;
import unnamed.ProtocolObject;

public class EQListForPageReq implements ProtocolObject {
	public int requestId;
	public int id;
	public String pageList;
	
	public int type;
	
	public static int miniSize(){
		return 10;
	}
	public void setPageList(String p_pageList) {
		pageList = p_pageList;
	}
	
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	
	public String getPageList() {
		return pageList;
	}
	
	public int getRequestId() {
		return requestId;
	}

	@Override
	public int getClassType() {
		return 7004;
	}

	// true when hint equals a listed id or lies within a listed range
	private boolean isInStringList(int hint, String listStr){
		// A null or empty list matches nothing, before any configuration lookup.
		if(listStr==null || listStr.length()==0){
			return false;
		}
		AppController con = AppInstance.getController();
		if(con==null){
			return false;
		}
		ConfigManager cm = con.getConfigManager();
		if(cm == null){
			return false;
		}
		String sp1 = cm.getValue("102");
		String sp2 = cm.getValue("103");
		if(sp1==null || sp2==null || sp1.length()==0 || sp2.length()==0){
			return false;
		}
		String[] tmp = HexinUtils.split(listStr, sp1);
		
		int len = 0;
		if(tmp != null){
			len = tmp.length;
		}
		for (int i = 0; i < len; i++)
		{
			String teStr = tmp[i];
			// Range entry: with hypothetical separators ',' and '-', the list "3,5-8" and hint 6
			// match here since 5 <= 6 <= 8.
			if(teStr.indexOf(sp2) >=0){
				String[] teTmp = HexinUtils.split(teStr, sp2);
				if(teTmp == null){
					continue;
				}
				// A missing half stays 0, so an entry without an end part only matches hints
				// between begin and 0.
				int begin = 0;
				int end = 0;
				if(teTmp.length > 0){
					// Integer.parseInt throws NumberFormatException on a non-numeric piece, and it
					// propagates to the caller.
					begin = Integer.parseInt(teTmp[0]);
				}
				if(teTmp.length > 1){
					end = Integer.parseInt(teTmp[1]);
				}
				if(hint>=begin && hint<=end){
					return true;
				}
			}else{
				if(hint == Integer.parseInt(teStr)){
					return true;
				}
			}
		}
		return false;
	}
	
	
	public boolean isInList(int key) {
		
		return isInStringList(key, pageList);
	}
	public int getId() {
		return id;
	}
	public int getType() {
		// Only bits 0xf00 of type come back, so setType(0x123) reads as 0x100.
		return (type & 0xf00);
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return "EQListForPageReq";
	}

}
