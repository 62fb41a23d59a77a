/*
 * Declares a location plugin: doLoc starts a lookup and reports through LocationListener a
 * Location whose coordinates and address parts are all strings.
 */
package com.evtanix.bull.plugininterface;

public interface BullBdLocInterface {
	
	public void doLoc(LocationListener listener);
	
	public interface LocationListener {
		public void onReceiveLocation(Location location);
	}
	
	public static class Location{
		public String latitude;
		public String longitude;
		public String addrDetail;
		public String province;
		public String city;
		public String district;
	}
}
