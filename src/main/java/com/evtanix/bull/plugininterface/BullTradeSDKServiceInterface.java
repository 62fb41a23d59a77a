/*
 * Declares a single hook called on app exit, with a flag saying whether to clear.
 */
package com.evtanix.bull.plugininterface;

public interface BullTradeSDKServiceInterface {
	
	public void onExitApp(boolean isClear);
	
}
