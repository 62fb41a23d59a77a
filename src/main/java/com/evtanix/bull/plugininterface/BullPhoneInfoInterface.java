/*
 * Declares a device check, with the action key string used to find this plugin.
 */
package com.evtanix.bull.plugininterface;

public interface BullPhoneInfoInterface {
	public static final String BULLYOTAPHONE_ACTIONKEY = "action_hexin_yotaphone";
	
	public boolean isYoTaPhone();
	
}
