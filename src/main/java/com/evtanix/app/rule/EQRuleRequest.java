/*
 * Carries a rule's data request with several values packed into bit fields. type gives the request
 * kind in its low six bits and the object type in bits 0xF00; subType packs the selected control
 * (0xF), page-down (0x40) and page-up (0x80) flags, units (0x700), the start-position flag (0x800)
 * and a code parameter (0xF000); periodAndStartPos carries the period type in bits 0xf000.
 */
package com.evtanix.app.rule;

import unnamed.ProtocolObject;

public class EQRuleRequest implements ProtocolObject {
	public int type;

	public String menuParam;
	public int menuId;
	
	public int ctrlIndex;
    
    public int subType;
    public int id;
    public int periodAndStartPos;
	
    public int dataSize;
	
    public String staticParam;
    
    
	public static int miniSize(){
		return 18;
	}
    
	
	public int getType()
	{
		return type&0x3f;
	}
	
	public int getReqObjType()
	{
		return type&0xF00;
	}
    
    public int getId(){
        return id;
    }
    
    public int getDataSize(){
        return dataSize;
    }
    
    public String getStaticParam(){
        return staticParam;
    }




	@Override
	public int getClassType() {
		return 7003;
	}


	/**
	 * Writes periodAndStartPos; getCodeFromObj reads the same field.
	 */
	public void setCodeFromObj(int periodAndStartPos) {
		this.periodAndStartPos = periodAndStartPos;
	}


	public void setCtrlIndex(int ctrlIndex) {
		this.ctrlIndex = ctrlIndex;
	}


	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getCodeFromObj() {
		return periodAndStartPos;
	}


	public int getCtrlIndex() {
		return ctrlIndex;
	}


	public int getCodeParam() {
		return subType&0xF000;
	}


	public int getUnits() {
		return subType&0x700;
	}




	public int getPeriodType() {
		return periodAndStartPos & 0xf000;
	}
	/**
	 * Shifts the period nibble down and subtracts 1: 0x3000 gives 2, and an unset period gives -1.
	 */
	public int getPeriodTypeValue() {
		return ((periodAndStartPos & 0xf000)>>12)-1;
	}






	public int getMenuId() {
		return menuId;
	}




	public String getMenuParam() {
		return menuParam;
	}


	public int getCtrlSelected() {
		return subType & 0xf;
	}


	public boolean isPageUp() {
		return (subType & 0x80) == 0x80;
	}
	
	public boolean isPageDown() {
		return (subType & 0x40) == 0x40;
	}
	
	public boolean needStartPos()
	{
	    // Bit 0x800 sits next to the units bits 0x700, so units and this flag don't overlap.
	    return (subType & 0x800) == 0x800;
	}
}
