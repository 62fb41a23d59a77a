/*
 * Packs a rule action into one int: bits 0xF00 hold the tool and bits 0xF0 the action. setTool
 * must run before setAction, since an action is stored and read only while the tool is 0x100 or
 * 0x200.
 */
package com.evtanix.app.rule;

import unnamed.ProtocolObject;

public class EQRuleAction implements ProtocolObject {
	public int id;
	public int type;

	public static int miniSize() {
		return 8;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Clears the old tool bits first so two tools never mix; other bits of type are kept.
	 */
	public void setTool(int tool) {
        type &= (~0xF00);
        type |= (tool &0xf00);  
	}
	
	
	public int getTool() {
		return (type & 0xf00);
	}

	
	
	/**
	 * With any other tool the call leaves type unchanged.
	 */
	public void setAction(int action) {
	    int tool = type & 0xf00;
	    if(tool == 0x0100){
	        type &= (~0xF0);
	        type |= (action &0xf0);  
	    }else if(tool == 0x0200){
	        type &= (~0xF0);
	        type |= (action &0xf0);  
	    }
	}
	
	
	/**
	 * Returns 0 for any tool other than 0x100 or 0x200.
	 */
	public int getAction() {
	    int tool = type & 0xf00;
	    int action = 0;
	    switch(tool)
	    {
	        case 0x0200:
	            action =  type & 0xf0;
	            break;
	        case 0x0100:
	            action =  type & 0xf0;
	            break;
	    }
	    
		return action;
	}
	
    public void setId(int id) {
    	this.id = id; 
    }
	
	

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}


	@Override
	public int getClassType() {
		return 7001;
	}


	/**
	 * Null when type is 0; otherwise "+" plus decimal type, e.g. type 0x110 gives "+272".
	 */
	public String getKeyString() {
		String tmp = null;
		if(type != 0){
			tmp = ""+"+"+type;
		}
		return tmp;
	}
}
