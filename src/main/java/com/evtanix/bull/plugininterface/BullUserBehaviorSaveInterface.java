/*
 * Declares calls that record user behaviour by fund name to two stores, and plugin loader errors
 * with their identifying codes.
 */
package com.evtanix.bull.plugininterface;

public interface BullUserBehaviorSaveInterface {
	void saveUserBehaviorToStat(String fundName);
	
	void saveUserBehaviorToZZ(String fundName);
	void savePluginLoaderErrorToZZ(String id, String fundName, String fundCode,
			String vCode, String wCode);
	
}
