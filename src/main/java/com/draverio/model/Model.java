/*
 * Lazily created singleton that holds the strings and numbers the library shares: the status
 * messages ICelsius returns, probe names, the key names read from parsed UDP messages, probe IDs,
 * and the receive and send ports.
 */
package com.draverio.model;

public class Model {
	
	private static Model sSingleton;

	public static Model getSingleton() { 
		if (sSingleton == null) { 
			sSingleton  = new Model();
		}
		return sSingleton;
	} 
	
	/**
	 * Sent as the STATE extra of UDP_BROADCAST when the listener gains or loses packets.
	 */
	public String SENSOR_CONNECTED = "SENSOR CONNECTED";
	public String SENSOR_DISCONNECTED = "SENSOR DISCONNECTED";
	
	
	public String NO_SENSOR_CONNECTED = "NO SENSOR CONNECTED";
	public String NO_PROBE_CONNECTED = "NO PROBE CONNECTED";
	/**
	 * ICelsius returns this from its read methods for every failure, whether the listener is
	 * unconnected, there is no data yet, or the ID is unknown.
	 */
	public String NO_SENSOR_DATA = "NO SENSOR DATA. PLEASE CONNECT TO SENSOR";
	public String NO_ACCESSPOINTS_FOUND = "NO ACCESSPOINTS FOUND. PLEASE SCAN AGAIN";
	public String INFRA_MODE_STATUS = "SENSOR CHANGED TO INFRA MODE";
	
	
	public String PROBE_NAME_PRO = "iCelsius Wireless PRO";
	public String PROBE_NAME_BBQ = "iCelsius Wireless BBQ";
	public String PROBE_NAME_RH = "iCelsius Wireless RH";
	public String PROBE_NAME_IP2 = "iCelsius Wireless IP2";
	public String PROBE_NAME_BT = "iCelsius Wireless BT";
	public String PROBE_NAME_BBQ_DUAL = "iCelsius Wireless BBQ Dual";
	public String PROBE_NAME_IP1 = "iCelsius Wireless IP1";
	public String PROBE_NAME_BBQ_REV_B = "iCelsius Wireless BBQ Rev. B";
	public String PROBE_NAME_DUAL_BBQ_REV_B = "iCelsius Wireless Dual BBQ Rev. B";
	public String PROBE_NAME_DUAL_PRO = "iCelsius Wireless Dual Pro";
	public String PROBE_NAME_IP3 = "iCelsius Wireless IP3";
	public String PROBE_NAME_RTD = "iCelsius Wireless RTD";
	public String PROBE_NAME_WETNESS = "iCelsius Wireless WETNESS";

	
	
	public String UDP_KEYNAME_HUMIDITY = "humSHT";
	public String UDP_KEYNAME_TEMPSHT = "tempSHT";
	public String UDP_KEYNAME_RTD = "rtdTemp";
	public String UDP_KEYNAME_WETNESS = "wetness";
	public String UDP_KEYNAME_TEMPERATURE = "temp1";
	public String UDP_KEYNAME_TEMPERATURE2 = "temp2";
	/**
	 * The integer value under this key picks the probe; ICelsius treats 0 as no probe attached.
	 */
	public String UDP_KEYNAME_SENSORTYPE = "sensorType";
	public String UDP_KEYNAME_SK = "SK";
	public String UDP_KEYNAME_BATTERY = "battery";
	
	public int PROBE_RH_ID = 102;
	public int PROBE_RTD_ID = 112;
	public int PROBE_WETNESS_ID = 113;
	
	
	/**
	 * UDPListenerService binds RECEIVE_PORT, while UDPSenderService binds SEND_PORT locally and
	 * also addresses its packets to it.
	 */
	public int RECEIVE_PORT = 54521;
	public int SEND_PORT = 50001;
	public String SCAN_AP_COMMAND = "ScanAp=1&";
	


}
