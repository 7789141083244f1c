/*
 * Turns raw readings in hundredths into values rounded to one decimal, and temperatures also drop
 * an offset of 250, so "27512" gives 275.12-250, which rounds to 25.1.
 */
package com.draverio.utils;

public class ConvertValue {

	public static float Temperature(String value) {
		return Round((Float.parseFloat(value)/100)-250);
	}

	public static float Humidity(String value) {
		return Round((Float.parseFloat(value)/100));
	}

	private static float Round(float value){

		return (float) Math.round(value*10)/10;
	}

}
