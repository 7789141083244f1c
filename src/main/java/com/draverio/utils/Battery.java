/*
 * Formats a battery reading given in thousandths of a volt as a one-decimal volts label, e.g.
 * "3715" becomes "3.7V".
 */
package com.draverio.utils;

import java.text.DecimalFormat;

public class Battery {
	
	public static String decode(String mUDP_Battery) {
		
		double volts = Double.parseDouble(mUDP_Battery)/1000;
		
		DecimalFormat df = new DecimalFormat("0.0");
		
		return df.format(volts) + "V";
		
	}

}
