/*
 * Formats one sensor's readings as key=value text with units, choosing fields by probe ID. The RH
 * probe gets humidity plus temperature, the RTD and wetness probes get one reading each, and any
 * other probe gets one or two temperatures. Raw values are converted through ConvertValue.
 */
package com.draverio.utils;

import com.draverio.model.Model;

import java.util.LinkedHashMap;

public class ParseTemperatureData {
	
	public static String getString(LinkedHashMap<String, String> mData, int mProbeID) {
		
		StringBuilder mTempData = new StringBuilder();
		
		if(mProbeID == Model.getSingleton().PROBE_RH_ID) {
			
			// A key missing from the map gives null, which Float.parseFloat rejects with an
			// exception.
			float humSHT = ConvertValue.Humidity(mData.get(Model.getSingleton().UDP_KEYNAME_HUMIDITY));
			// Only paired readings are joined with "&", and the result has no trailing "&"; a raw
			// humidity of "4550" gives 45.5 followed by "%&".
			mTempData.append(Model.getSingleton().UDP_KEYNAME_HUMIDITY + "=" + String.valueOf(humSHT) + "%" + "&");
			
			float temSHT = ConvertValue.Temperature(mData.get(Model.getSingleton().UDP_KEYNAME_TEMPSHT));
			mTempData.append(Model.getSingleton().UDP_KEYNAME_TEMPSHT + "=" + String.valueOf(temSHT) + "°C");
		}
		
		else if(mProbeID == Model.getSingleton().PROBE_RTD_ID) {
			
			float temp = ConvertValue.Temperature(mData.get(Model.getSingleton().UDP_KEYNAME_RTD));
			mTempData.append(Model.getSingleton().UDP_KEYNAME_RTD + "=" + String.valueOf(temp) + "°C");
		}
		
		else if(mProbeID == Model.getSingleton().PROBE_WETNESS_ID) {
			
			float wetness = ConvertValue.Humidity(mData.get(Model.getSingleton().UDP_KEYNAME_WETNESS));
			mTempData.append(Model.getSingleton().UDP_KEYNAME_WETNESS + "=" + String.valueOf(wetness) + "%");
		}
		
		else if(mData.containsKey(Model.getSingleton().UDP_KEYNAME_TEMPERATURE2)) {
			
			float temp1 = ConvertValue.Temperature(mData.get(Model.getSingleton().UDP_KEYNAME_TEMPERATURE));
			mTempData.append(Model.getSingleton().UDP_KEYNAME_TEMPERATURE + "=" + String.valueOf(temp1) + "°C&");
			
			float temp2 = ConvertValue.Temperature(mData.get(Model.getSingleton().UDP_KEYNAME_TEMPERATURE2));
			mTempData.append(Model.getSingleton().UDP_KEYNAME_TEMPERATURE2 + "=" + String.valueOf(temp2) + "°C");

		}
		
		else {
			
			float temp1 = ConvertValue.Temperature(mData.get(Model.getSingleton().UDP_KEYNAME_TEMPERATURE));
			mTempData.append(Model.getSingleton().UDP_KEYNAME_TEMPERATURE + "=" + String.valueOf(temp1) + "°C");
			
		}
		
		return mTempData.toString();
	}

}
