/*
 * Plain enum with two constants, JDZZX and XZYJ, and no behaviour.
 */
package com.evtanix.android.xinan;

public enum ZiXunType {
	JDZZX,
	XZYJ;
}
