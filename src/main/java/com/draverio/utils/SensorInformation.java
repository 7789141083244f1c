/*
 * Rewrites a raw sensor message for display by decoding the sensor key and battery values in
 * place, keeping only the text before the probe's first reading field and appending the probe
 * name.
 */
package com.draverio.utils;

import com.draverio.model.Model;

public class SensorInformation {

	public static String getString(String msg, String mProbeName, int mProbeID, String SK, String mBattery) {

		StringBuilder mSensorInfo = new StringBuilder();

		// An empty SK is skipped because replacing "" would insert the decoded text at every
		// position.
		if(!SK.equals("")) {
			msg = msg.replace(SK, SensorKey.decode(SK));
		}
		// Every occurrence of the raw battery text is replaced, wherever it appears in msg.
		msg = msg.replace(mBattery, Battery.decode(mBattery));

		if(mProbeID == 0){
			mSensorInfo.append(msg);
		} else if(mProbeID == Model.getSingleton().PROBE_RH_ID) {
			mSensorInfo.append(msg.split(Model.getSingleton().UDP_KEYNAME_HUMIDITY)[0]);
		} else if(mProbeID == Model.getSingleton().PROBE_RTD_ID) {
			mSensorInfo.append(msg.split(Model.getSingleton().UDP_KEYNAME_RTD)[0]);
		}else if(mProbeID == Model.getSingleton().PROBE_WETNESS_ID) {
			mSensorInfo.append(msg.split(Model.getSingleton().UDP_KEYNAME_WETNESS)[0]);
		} else {
			mSensorInfo.append(msg.split(Model.getSingleton().UDP_KEYNAME_TEMPERATURE)[0]);
		}

		mSensorInfo.append("ProbeName=" + mProbeName + "&");

		return mSensorInfo.toString();
	}
}
