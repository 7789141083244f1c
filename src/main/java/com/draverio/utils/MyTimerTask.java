/*
 * Timer task that ends a running scan by clearing the service's scan flag and the matching wait
 * flag, and a sensor scan is ended before an access-point scan.
 */
package com.draverio.utils;

import com.draverio.services.UDPListenerService;

import java.util.TimerTask;

public class MyTimerTask extends TimerTask {

	public static volatile Boolean isWait, isScanAPWait;

	@Override
	public void run() {

		if(UDPListenerService.isScanSensors) {
			UDPListenerService.isScanSensors = false;
			isWait = false;

		} 

		else if (UDPListenerService.isScanAccessPoints) {
			UDPListenerService.isScanAccessPoints = false;
			isScanAPWait = false;
		} 
	}



}
