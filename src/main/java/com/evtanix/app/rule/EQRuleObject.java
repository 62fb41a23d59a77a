/*
 * Describes what a rule watches, using the tool bits 0xF00 of type with frame, page and control
 * ids and an optional column range. getKeyString builds a text key from these, adding more ids as
 * the tool value rises from 0x100 to 0x400; getEventId, getParamId and getParamValue reread
 * frameId, pageId and ctrlId.
 */
package com.evtanix.app.rule;

import unnamed.ProtocolObject;

public class EQRuleObject implements ProtocolObject
{
	/**
	 * An endCol equal to this value means no column range, so keys stop at the control id.
	 */
	public static final int COLDEFAULT = 9999;
    public int type;
    public int frameId;
    public int pageId;
    public int ctrlId;

    public int id;
    public int beginCol;
    public int endCol;
    
	public static int miniSize(){
		return 18;
	}
	
	
	
    
	public int getBeginCol() {
		return beginCol;
	}

	public int getEventId() {
		return frameId;
	}

	public int getCtrlId() {
		return ctrlId;
	}

	public int getEndCol() {
		return endCol;
	}

	public int getFrameId() {
		return frameId;
	}

	public int getId() {
		return id;
	}

	public int getPageId() {
		return pageId;
	}

	public void setBeginCol(int beginCol) {
		this.beginCol = beginCol;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}

	public void setCol(int col, int endCol) {
		setBeginCol(col);
		setEndCol(endCol);
	}

	public void setEndCol(int endCol) {
		this.endCol = endCol;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	@Override
	public int getClassType() {
		return 7000;
	}

	public String getKeyString() {
        String keystr = null;
    	// Tool bits outside 0x100 to 0x500 leave the key null.
    	switch(getType() & 0xF00)
    	{
    	case 0x100:
    	{
    		keystr =""+ (getType() & 0xF00)+"_"+getEventId();
    		break;
    	}
    	case 0x200:
    	{
    		// E.g. type 0x200, frameId 5, pageId 7 gives "512_5_7".
    		keystr =""+ (getType() & 0xF00)+"_"+getEventId()+"_"+getPageId();
    		break;
    	}
    	case 0x300:
    	{
    		if(COLDEFAULT == getEndCol())
    		{
    			keystr =""+ (getType() & 0xF00)+"_"+getEventId()+"_"+getPageId()+"_"+getCtrlId();
    		}
    		else
    		{
    		
    			// Each pass overwrites keystr, so the key ends with endCol; e.g. columns 2 to 4
    			// yield "..._4". If beginCol exceeds endCol the loop never runs and null is
    			// returned.
    			for(int i = getBeginCol(); i <= getEndCol(); i++)
    			{
    				keystr = ""+ (getType() & 0xF00)+"_"+getEventId()+"_"+getPageId()+"_"+getCtrlId() + "_" + i;
    			}
    		}
    		break;
    	}
    	case 0x400:
    	{
    		if(COLDEFAULT == getEndCol())
    		{
    			keystr =""+ (getType() & 0xF00)+"_"+getEventId()+"_"+getPageId()+"_"+getCtrlId();
    		}
    		else
    		{
    			for(int i = getBeginCol(); i <= getEndCol(); i++)
    			{
    				keystr = ""+ (getType() & 0xF00)+"_"+getEventId()+"_"+getPageId()+"_"+getCtrlId() + "_" + i;
    			}
    		}
    		break;
    	}
    	case 0x500:
    		keystr ="" + (getType() & 0xF00);
    		break;
    	}
		return keystr;
	}

	public int getParamId() {
		return pageId;
	}

	public int getParamValue() {
		return ctrlId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}







}
