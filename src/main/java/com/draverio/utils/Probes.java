/*
 * Maps a numeric probe ID to a display name held by the Model singleton.
 */
package com.draverio.utils;

import com.draverio.model.Model;

public class Probes {

	public static String getProbeName(int mProbeID) {
		
		// The default name is kept for any ID not listed below, such as 110 or a negative value.
		String mProbeName = "iCelsius Wireless";
			
		// Each case reads its name from the singleton on every call.
		switch (mProbeID) {
		
		// ID 0 gets the no-probe text, and SensorInformation also treats 0 as a message with no
		// reading to cut off.
		case 0: mProbeName = Model.getSingleton().NO_PROBE_CONNECTED; break;
		case 100: mProbeName = Model.getSingleton().PROBE_NAME_PRO; break;
		case 101: mProbeName = Model.getSingleton().PROBE_NAME_BBQ; break;
		case 102: mProbeName = Model.getSingleton().PROBE_NAME_RH; break;
		case 103: mProbeName = Model.getSingleton().PROBE_NAME_IP2; break;
		case 104: mProbeName = Model.getSingleton().PROBE_NAME_BT; break;
		case 105: mProbeName = Model.getSingleton().PROBE_NAME_BBQ_DUAL; break;
		case 106: mProbeName = Model.getSingleton().PROBE_NAME_IP1; break;
		case 107: mProbeName = Model.getSingleton().PROBE_NAME_BBQ_REV_B; break;
		case 108: mProbeName = Model.getSingleton().PROBE_NAME_DUAL_BBQ_REV_B; break;
		case 109: mProbeName = Model.getSingleton().PROBE_NAME_DUAL_PRO; break;
		case 111: mProbeName = Model.getSingleton().PROBE_NAME_IP3; break;
		case 112: mProbeName = Model.getSingleton().PROBE_NAME_RTD; break;
		case 113: mProbeName = Model.getSingleton().PROBE_NAME_WETNESS; break;
		}
		
		return mProbeName;
	}
}
