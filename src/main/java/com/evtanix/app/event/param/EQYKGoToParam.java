/*
 * Goto parameter that also carries a YKAccount, which is null until setYKAccount stores one.
 */
package com.evtanix.app.event.param;

import unnamed.YKAccount;

public class EQYKGoToParam extends EQGotoParam {
	
	public YKAccount mYKAccount;
	
	public EQYKGoToParam(int classId, Object attachedObj) {
		super(classId, attachedObj);
	}

	public YKAccount getYKAccount() {
		return mYKAccount;
	}

	public void setYKAccount(YKAccount yKAccount) {
		mYKAccount = yKAccount;
	}

}
