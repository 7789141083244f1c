/*
 * Builds a key=value command with the SSID, a WPA password only when isWPA is true, CommMode=2 and
 * the sampling value.
 */
package com.draverio.utils;

public class ConvertToInfra {

	public static String getCommand(String mSSID, String mPassword, Boolean isWPA, String mSampling) {

		String mStrPassword = "";

		if(isWPA) {
			mStrPassword = "&ChangeWpa=" + mPassword;
		}

		return "ChangeSSID=" + mSSID + mStrPassword + "&CommMode=2&ChangeSampling=" + mSampling;

	}
}
