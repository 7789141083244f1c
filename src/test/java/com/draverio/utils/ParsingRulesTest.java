/*
 * Plain JUnit tests, with no Android runner, that call the parsing helpers directly with fixed
 * strings.
 */
package com.draverio.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The parsing rules that the jobs rest on, beyond the paths that ICelsiusJobsTest takes through ICelsius.
 */
public class ParsingRulesTest {

	@Test
	public void accessPointsAreJoinedAcrossStringsWithoutRepeatsOrChannel() {
		// Home on channel 6 with WPA2 appears in both replies, and only its first copy is kept.
		// Home on channel 11 with WEP stays as a separate entry, because its security differs.
		ArrayList<String> replies = new ArrayList<String>(Arrays.asList(
				"SSID=Home&Channel=6&Security=WPA2&RSSI=-40&SSID=Cafe&Channel=1&Security=OPEN&RSSI=-70&",
				"SSID=Home&Channel=6&Security=WPA2&RSSI=-45&SSID=Home&Channel=11&Security=WEP&RSSI=-60&"));

		assertEquals("SSID=Home&Security=WPA2&RSSI=-40&SSID=Cafe&Security=OPEN&RSSI=-70&SSID=Home&Security=WEP&RSSI=-60&",
				ParseSsidUDP.getString(replies));
	}

	@Test
	public void readingsAreFormattedByProbeType() {
		// The second argument is the sensor type that picks the format: 102 gives humidity and
		// temperature, 112 an RTD reading, 113 wetness, and 105 two temperatures.
		assertEquals("humSHT=45.5%&tempSHT=25.3°C", ParseTemperatureData.getString(ParseUDP.getHashMap("humSHT=4550&tempSHT=27530"), 102));
		assertEquals("rtdTemp=10.0°C", ParseTemperatureData.getString(ParseUDP.getHashMap("rtdTemp=26000"), 112));
		assertEquals("wetness=12.3%", ParseTemperatureData.getString(ParseUDP.getHashMap("wetness=1234"), 113));
		assertEquals("temp1=25.3°C&temp2=-10.0°C", ParseTemperatureData.getString(ParseUDP.getHashMap("temp1=27530&temp2=24000"), 105));
	}

	@Test
	public void sensorInformationOfNoProbeKeepsTheWholeMessage() {
		// The raw SK and battery values passed in are replaced by their formatted forms, and the
		// given probe name is appended.
		assertEquals("SensorID=S1&sensorType=0&SK=12345&battery=3.7V&ProbeName=NO PROBE CONNECTED&",
				SensorInformation.getString("SensorID=S1&sensorType=0&SK=390807559&battery=3712&", "NO PROBE CONNECTED", 0, "390807559", "3712"));
	}

	@Test
	public void unknownProbeKeepsTheDefaultName() {
		assertEquals("iCelsius Wireless", Probes.getProbeName(110));
	}

	@Test
	public void infraCommandWithoutWpaSendsNoPassword() {
		// With wpa false, ChangeWpa is left out even though a password is passed.
		assertEquals("ChangeSSID=Home&CommMode=2&ChangeSampling=5000", ConvertToInfra.getCommand("Home", "secret", false, "5000"));
	}

}
