package com.draverio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.draverio.icelsius.ICelsius;
import com.draverio.services.UDPListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

/**
 * Example: an app's use of every call of the library, with Robolectric as the Android host, against
 * stubs/SensorStandIn.java running in another terminal. Its name keeps it out of "mvn test"; start it
 * with "mvn -q test -Dtest=ICelsiusExample", adding -Dssid, -Dpassword, -Dwpa and -Dsampling to change
 * the first sensor to infra mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ICelsiusExample {

	/**
	 * The receiver writes this flag and the wait loop reads it, so volatile keeps the flag visible
	 * if they run on different threads.
	 */
	private static volatile boolean connected;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		// The app's part: print the library's broadcasts as they arrive
		IntentFilter filter = new IntentFilter(ICelsius.UDP_BROADCAST);
		filter.addAction(ICelsius.UDP_ERROR_BROADCAST);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ICelsius.UDP_BROADCAST)) {
					connected = intent.getBooleanExtra(ICelsius.STATUS, false);
					System.out.println("UDPBroadcast: " + intent.getStringExtra(ICelsius.STATE));
				} else {
					System.out.println("UDPErrorBroadcast: " + intent.getStringExtra(ICelsius.ERROR));
				}
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);

		ICelsius.init(app);
		// Robolectric's main looper runs queued work only when idled, so this is where the
		// library's broadcasts reach its receiver.
		shadowOf(Looper.getMainLooper()).idle();
		// Android's part: start the service that the library's receiver asked for
		ServiceController<UDPListenerService> service = Robolectric.buildService(UDPListenerService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

		// Waits up to 100 × 100 ms = 10 s for a connected status. Each pass idles the looper so
		// the receiver can see the broadcast. The example goes on even if no status arrives.
		for (int i = 0; i < 100 && !connected; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		ArrayList<String> sensors = ICelsius.scanSensors(3000);
		System.out.println("scanSensors: " + sensors);
		// Stays empty when no sensor answers, so the calls below then get an empty ID.
		String first = "";
		// scanSensors gives null, not an empty list, when the listener is not connected.
		if (sensors != null) {
			for (String id : sensors) {
				first = first.isEmpty() ? id : first;
				System.out.println(id + " getSensorInformation: " + ICelsius.getSensorInformation(id));
				System.out.println(id + " getTemperature: " + ICelsius.getTemperature(id));
			}
		}

		System.out.println("ScanAccessPoints: " + ICelsius.ScanAccessPoints(first));

		// The sensor is switched only when -Dssid is given. Boolean.getBoolean treats -Dwpa as
		// true only when its value is "true", ignoring case.
		if (System.getProperty("ssid") != null) {
			System.out.println("ChangeToInfraMode: " + ICelsius.ChangeToInfraMode(first, System.getProperty("ssid"),
					System.getProperty("password", ""), Boolean.getBoolean("wpa"), System.getProperty("sampling", "1000")));
		}

		ICelsius.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		// Android's part: stop the service as the library's receiver asked
		service.destroy();
		// Waits up to 30 × 100 ms = 3 s for the listener to close. Unlike the tests' teardown, it
		// does not wait for the port to be free.
		for (int i = 0; i < 30 && UDPListenerService.isConnected; i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

}
