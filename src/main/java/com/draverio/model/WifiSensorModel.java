/*
 * Holds one access point's SSID, channel, security and RSSI as strings set through setters; the
 * getters read back all of them except the channel, which has only a setter.
 */
package com.draverio.model;

public class WifiSensorModel {
	
	private String SSID;
	private String Channel;
	private String Security;
	private String RSSI;
	
	public String getSSID() {
		return SSID;
	}
	
	public void setSSID(String mSSID) {
		SSID = mSSID;
	}
	
	public void setChannel(String mChannel) {
		Channel = mChannel;
	}
	
	public String getSecurity() {
		return Security;
	}
	
	public void setSecurity(String mSecurity) {
		Security = mSecurity;
	}
	
	public String getRSSI() {
		return RSSI;
	}
	
	public void setRSSI(String mRSSI) {
		RSSI = mRSSI;
	}

}
