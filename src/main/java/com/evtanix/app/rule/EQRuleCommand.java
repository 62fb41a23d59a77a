/*
 * Plain protocol holder for a rule command: a type, its own id and the id of the object it applies
 * to.
 */
package com.evtanix.app.rule;

import unnamed.ProtocolObject;

public class EQRuleCommand  implements ProtocolObject
{
    public int type;          
    public int id;
    public int objectId;
    
    
	public static int miniSize(){
		return 10;
	}
	
	public int getId() {
		return id;
	}

	public int getObjectId() {
		return objectId;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The argument is stored as objectId.
	 */
	public void setObjectId(int owner) {
		objectId = owner;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getClassType() {
		return 7002;
	}

	
}
