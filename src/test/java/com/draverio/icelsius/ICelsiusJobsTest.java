package com.draverio.icelsius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.draverio.model.Model;
import com.draverio.services.UDPListenerService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Each job through ICelsius, with the test playing Android's part and stubs/SensorStandIn.java
 * playing the sensor on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ICelsiusJobsTest {

	/**
	 * This field is shared by all tests; scansThatHearNoReplyAnswerNothingFound kills this process
	 * and starts a new one.
	 */
	private static Process sensor;
	private static final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();

	private Application app = RuntimeEnvironment.getApplication();
	private ServiceController<UDPListenerService> service;

	@BeforeClass
	public static void startSensor() throws Exception {
		// The aps setting gives two reply strings split at ';'. The first includes a hidden
		// network with an empty SSID, and the second repeats Home at RSSI -40 then -45, which the
		// expected scan answer lists only once. A1 carries a temp1 reading, while B2 has
		// sensorType 0 and no reading.
		sensor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Daps=SSID=Home&Channel=6&Security=WPA2&RSSI=-40&SSID=&Channel=3&Security=WPA2&RSSI=-80&;SSID=Cafe&Channel=1&Security=OPEN&RSSI=-70&SSID=Home&Channel=6&Security=WPA2&RSSI=-45&",
				"stubs/SensorStandIn.java",
				"SensorID=A1&sensorType=100&SK=390807559&battery=3712&temp1=27530",
				"SensorID=B2&sensorType=0&battery=3650").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Reads until the stream ends when the process is destroyed; any exception ends the thread
		// silently.
		new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(sensor.getInputStream()))) {
				for (String line; (line = out.readLine()) != null;) {
					commands.add(line);
				}
			} catch (Exception e) {
			}
		}).start();
	}

	@AfterClass
	public static void stopSensor() {
		sensor.destroy();
	}

	// ICelsius.init, then Android's part: start the service that the receiver asked for, until both sensors are heard
	private void connect() throws Exception {
		ICelsius.init(app);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records the startService call, so the test builds the service from that
		// intent and calls startCommand with flags 0 and startId 1.
		service = Robolectric.buildService(UDPListenerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Waits at most 100 × 100 ms, or 10 s, for both sensor IDs to appear; a timeout does not
		// fail here, so the test's own asserts catch it.
		for (int i = 0; i < 100 && !(UDPListenerService.isConnected && UDPListenerService.sensorsDataList.containsKey("A1")
				&& UDPListenerService.sensorsDataList.containsKey("B2")); i++) {
			Thread.sleep(100);
		}
	}

	// ICelsius.disconnect, then Android's part: destroy the service, and wait until the listener has closed
	@After
	public void disconnect() throws Exception {
		// Tests that never built a service, or that already disconnected, skip the teardown.
		if (service == null) {
			return;
		}
		ICelsius.disconnect();
		// Idling lets the receiver handle the disconnect broadcast before the service is
		// destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		service.destroy();
		service = null;
		// Waits at most 15 s for the listener to report it is disconnected and to release the
		// port.
		for (int i = 0; i < 150 && (UDPListenerService.isConnected || !portIsFree()); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean portIsFree() {
		// A successful bind means nothing holds RECEIVE_PORT, and try-with-resources closes the
		// probe socket at once.
		try (DatagramSocket free = new DatagramSocket(Model.getSingleton().RECEIVE_PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private List<String> states() {
		List<String> states = new ArrayList<String>();
		for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
			if (ICelsius.UDP_BROADCAST.equals(intent.getAction())) {
				// Each entry reads as the status and the state, for example "true SENSOR
				// CONNECTED".
				states.add(intent.getBooleanExtra(ICelsius.STATUS, false) + " " + intent.getStringExtra(ICelsius.STATE));
			}
		}
		return states;
	}

	@Test
	public void connectBroadcastsSensorConnected() throws Exception {
		connect();
		assertEquals(Arrays.asList("true SENSOR CONNECTED"), states());
	}

	@Test
	public void scanSensorsAnswersEverySensorHeard() throws Exception {
		connect();
		List<String> sensors = ICelsius.scanSensors(2500);
		assertEquals(2, sensors.size());
		assertTrue(sensors.containsAll(Arrays.asList("A1", "B2")));
	}

	@Test
	public void sensorInformationAndTemperatureOfASensorHeard() throws Exception {
		connect();
		assertEquals("SensorID=A1&sensorType=100&SK=12345&battery=3.7V&ProbeName=iCelsius Wireless PRO&", ICelsius.getSensorInformation("A1"));
		assertEquals("temp1=25.3°C", ICelsius.getTemperature("A1"));
	}

	@Test
	public void scanAccessPointsAsksTheSensorAndAnswersEachNetworkOnce() throws Exception {
		connect();
		commands.clear();
		// the second network is hidden: its SSID is empty
		assertEquals("SSID=Home&Security=WPA2&RSSI=-40&SSID=&Security=WPA2&RSSI=-80&SSID=Cafe&Security=OPEN&RSSI=-70&",
				ICelsius.ScanAccessPoints("A1"));
		assertEquals("ScanAp=1&", commands.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void scansThatHearNoReplyAnswerNothingFound() throws Exception {
		connect();
		ICelsius.scanSensors(1500);
		ICelsius.ScanAccessPoints("A1");
		// the sensor goes quiet; the listener still counts as connected for its 10 s timeout
		sensor.destroy();
		sensor.waitFor();
		try {
			assertTrue(ICelsius.scanSensors(1000).isEmpty());
			assertEquals(Model.getSingleton().NO_ACCESSPOINTS_FOUND, ICelsius.ScanAccessPoints("A1"));
		} finally {
			// Runs in finally so that later tests still have a sensor even if an assert fails.
			startSensor();
		}
	}

	@Test
	public void stickyRestartBeforeInitListens() throws Exception {
		// Android restarts the sticky service in a new process, where init has not run
		ICelsius.context = null;
		service = Robolectric.buildService(UDPListenerService.class).create().startCommand(0, 1);
		ICelsius.context = app;
		for (int i = 0; i < 100 && !UDPListenerService.isConnected; i++) {
			Thread.sleep(100);
		}
		assertTrue(UDPListenerService.isConnected);
	}

	@Test
	public void changeToInfraModeSendsTheCommand() throws Exception {
		connect();
		commands.clear();
		assertEquals(Model.getSingleton().INFRA_MODE_STATUS, ICelsius.ChangeToInfraMode("A1", "Home", "secret", true, "5000"));
		assertEquals("ChangeSSID=Home&ChangeWpa=secret&CommMode=2&ChangeSampling=5000", commands.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void disconnectStopsTheServiceAndClosesTheListener() throws Exception {
		connect();
		// Calling disconnect directly sets service to null, so the @After run returns early.
		disconnect();
		assertEquals(Arrays.asList("true SENSOR CONNECTED", "false SENSOR DISCONNECTED"), states());
		assertFalse(UDPListenerService.isConnected);
		assertTrue(portIsFree());
	}

	@Test
	public void errorPaths() throws Exception {
		// Before connect, scanSensors answers null and ScanAccessPoints answers
		// NO_SENSOR_CONNECTED.
		assertNull(ICelsius.scanSensors(100));
		assertEquals(Model.getSingleton().NO_SENSOR_CONNECTED, ICelsius.ScanAccessPoints("A1"));
		connect();
		assertEquals(Model.getSingleton().NO_SENSOR_DATA, ICelsius.getSensorInformation("Z9"));
		assertEquals(Model.getSingleton().NO_SENSOR_DATA, ICelsius.getTemperature("Z9"));
		// B2 is heard but has sensorType 0, so it reports no probe instead of no data.
		assertEquals(Model.getSingleton().NO_PROBE_CONNECTED, ICelsius.getTemperature("B2"));
	}

}
