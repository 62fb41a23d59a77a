/*
 * Base model holding a numeric id and style id, both 0 until set, and reporting class type 3000.
 */
package com.evtanix.app.model;

import unnamed.EQTyped;

/**
 * 提供属性访问接口
 */
public class EQModel implements EQTyped{
	public int id = 0;
	public int styleId = 0;
	public int getId(){
		return id;
	}
	public int getStyleId(){
		return styleId;
	}

	@Override
	public int getClassType() {
		return 3000;
	}
	
}
