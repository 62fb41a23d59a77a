/*
 * Plain enum with two constants, ZIXUN and Finance, and no behaviour.
 */
package com.evtanix.android.xinan;

public enum JDZType {
	/**
	 * 咨询
	 */
	ZIXUN, 
	/**
	 * 金融
	 */
	Finance
}
