/*
 * Declares the THS user plugin: loading cookies, reading the current user's name and id, starting
 * login with or without a callback, and a temporary-user check.
 */
package com.evtanix.bull.plugininterface;

public interface BullTHSUserInterface {

	public static final String BULLTHS_ACTIONKEY = "action_hexin_thsuser";

	/**
	 * Result codes passed to THSLoginCallBack.callback.
	 */
	public static final int BULLTHS_CALLBACK_SUCC = 1;
	public static final int BULLTHS_CALLBACK_FAIL = 2;

	public static class THSUser {
		public String userName;
		public String userId;
	}

	public void loadCookie();

	public THSUser getTHSUserInfo();
    
	
	public void gotoTHSLoginActivity();
	
	public void gotoTHSLoginActivity(THSLoginCallBack callback);
	
	
	public static interface THSLoginCallBack {
		public void callback(int resultCode);
	}
	
	public boolean isTHSCurrentUserTemp();
	
}
