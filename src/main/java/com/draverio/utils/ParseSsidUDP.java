/*
 * Parses scan replies, each a string of key=value fields joined by "&", into network entries and
 * drops repeats that have the same SSID and security. getListSSID builds the list and checks each
 * new SSID against the entries it already holds, then constructString joins the kept entries back
 * into one string.
 */
package com.draverio.utils;

import com.draverio.model.WifiSensorModel;

import java.util.ArrayList;
import java.util.List;

public class ParseSsidUDP {
	
	public static String getString(ArrayList<String> mListSSID) {
		
		return constructString(getListSSID(mListSSID));

	}
	
	private static List<WifiSensorModel> getListSSID(ArrayList<String> mListSSID) {
		
		List<WifiSensorModel> wifiList = new ArrayList<WifiSensorModel>();

		for(int i=0; i<mListSSID.size(); i++) {
			
			WifiSensorModel newSensor = new WifiSensorModel();

			String[] parsed = mListSSID.get(i).split("&");
			
			boolean youcanadd = true;
			
			for(int j=0; j<parsed.length; j++) {
				
				// Skip networks already listed with the same SSID and security
				if(wifiList.size() > 0) {
					String[] values = parsed[j].split("=", -1);

					// youcanadd is reset at each SSID field and keeps its value for the fields
					// after it, so a repeat also skips its Channel, Security and RSSI fields.
					if(values[0].equals("SSID")){
						
						youcanadd = true;

						for(int k=0; k<wifiList.size(); k++) {
							
							if(wifiList.get(k).getSSID().equals(values[1])) {
								
								// Assumes the Security field sits two fields after SSID, as in
								// SSID&Channel&Security&RSSI; the SSID must match exactly but the
								// security match ignores case.
								String[] security = parsed[j+2].split("=");

								if(wifiList.get(k).getSecurity().equalsIgnoreCase(security[1])) {
									
									youcanadd = false;
									break;	
								}
							}
						}					
					}
				}
				
				if(youcanadd) {

					if(parsed[j].contains("SSID")) {

						String[] values = parsed[j].split("=", -1);
						newSensor.setSSID(values[1]);
					}

					else if(parsed[j].contains("Channel")) {

						String[] values = parsed[j].split("=");
						newSensor.setChannel(values[1]);
					}

					else if(parsed[j].contains("Security")) {

						String[] values = parsed[j].split("=");
						newSensor.setSecurity(values[1]);
					}

					else if(parsed[j].contains("RSSI")) {

						// An entry is stored only when its RSSI field arrives, and fields with no
						// later RSSI are dropped.
						String[] values = parsed[j].split("=");
						newSensor.setRSSI(values[1]);

						wifiList.add(newSensor);
						newSensor = new WifiSensorModel();
					}
				}
			}
		}
		return wifiList;
	}
	
	/**
	 * Channel is not written, and each entry ends with "&", e.g.
	 * "SSID=Home&Security=WPA2&RSSI=-40&".
	 */
	private static String constructString(List<WifiSensorModel> wifiList) {
		
		StringBuilder mWifiList = new StringBuilder();

		for(int i=0; i<wifiList.size(); i++) {
			
			mWifiList.append("SSID=");
			mWifiList.append(wifiList.get(i).getSSID());
			mWifiList.append("&Security=");
			mWifiList.append(wifiList.get(i).getSecurity());
			mWifiList.append("&RSSI=");
			mWifiList.append(wifiList.get(i).getRSSI() + "&");
		}

		return mWifiList.toString();
	}

}
