package com.evtanix.android.xinan;

/**
 * 登录状态枚举
 */
public enum LoginType {
	/**
	 * USER枚举
	 */
	USER,
	/**
	 * NONUSER枚举
	 */
	NONUSER;
}
