/*
 * Checks only the start and stop requests. After the main looper is idled, init leaves a recorded
 * start of UDPListenerService and disconnect leaves a recorded stop. Robolectric records these
 * requests without running the service, so no socket is opened.
 */
package com.draverio.icelsius;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.draverio.services.UDPListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {

	@Test
	public void initStartsAndDisconnectStopsTheListenerThroughTheReceiver() {
		Application app = RuntimeEnvironment.getApplication();

		ICelsius.init(app);
		// Idling delivers the queued broadcast to the library's receiver, which then requests the
		// service start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UDPListenerService.class.getName(), started.getComponent().getClassName());

		ICelsius.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(UDPListenerService.class.getName(), stopped.getComponent().getClassName());
	}

}
