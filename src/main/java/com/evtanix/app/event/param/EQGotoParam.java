/*
 * Runtime parameter built from a class id and an attached object; it reports class type 12, and
 * setUsedForAll sets its dispatch type to 2.
 */
package com.evtanix.app.event.param;

import unnamed.RuntimeParam;

public class EQGotoParam extends RuntimeParam{
	
	public EQGotoParam(int classId,Object attachedObj){
		super(classId,attachedObj);
	}
	
	@Override
	public int getClassType() {
		return 12;
	}
	
		
	public void setUsedForAll(){
		super.setDispatchType(2);
	}
}
