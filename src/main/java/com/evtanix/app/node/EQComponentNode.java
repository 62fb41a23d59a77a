/*
 * Holds one component's id, style id, type code, text and a CBAS id in public fields with plain
 * getters and setters; text starts null while cbasId starts empty, and getClassType returns the
 * fixed code 4004.
 */
package com.evtanix.app.node;

import unnamed.ClassTypeProvider;

public class EQComponentNode implements ClassTypeProvider{

	public int id;
	public int styleId;
	public int type;
	public String text;
	public String  cbasId = "";
	
	public EQComponentNode(int type)
	{
		this.type = type;
		
	}
	
	public String getCBASId() {
		return cbasId;
	}

	public int getId() {
		return id;
	}

	public int getStyleId() {
		return styleId;
	}

	public String getText() {
		return text;
	}

	public void setCBASId(String id) {
		cbasId = id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStyleId(int id) {
		styleId = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int getClassType() {
		return 4004;
	}

}
