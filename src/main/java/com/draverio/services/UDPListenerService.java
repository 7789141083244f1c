/*
 * Background UDP listener service: one thread repeatedly binds a socket to RECEIVE_PORT, takes a
 * single datagram, closes the socket and files the message into static fields that ICelsius polls.
 * Messages containing SSID go to the access point list once isScanAccessPoints is set, and all
 * others are stored by SensorID. Any packet marks the service connected, and any receive error,
 * including 10 seconds of silence, marks it disconnected; each change is announced by broadcast.
 */
package com.draverio.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.draverio.icelsius.ICelsius;
import com.draverio.model.Model;
import com.draverio.utils.ParseUDP;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UDPListenerService extends Service {

	DatagramSocket socket;
	DatagramChannel channel;

	public static Boolean isConnected = false;

	public static Boolean isScanSensors = false;
	public static Boolean isScanAccessPoints = false;
	public static Boolean isCreateArray;
	public static Boolean isCreateAPArray;

	public static ArrayList<String> sensorsArrayList;
	public static ArrayList<String> accessPointsArrayList;
	public static Map<String, String> sensorsDataList;
	public static String senderIP;
	
	

	private static WifiManager wifi;
	private static WifiManager.MulticastLock lock;

	Thread UDPBroadcastThread;

	/**
	 * Handles exactly one packet or one failure per call; the socket is closed either way, so the
	 * next call opens a new channel and binds again.
	 */
	private void listenAndWaitAndThrowIntent() throws Exception {
		byte[] recvBuf = new byte[2048];
		try {

			if (wifi != null && lock != null) {
				lock.acquire();
			}

			if (socket == null || socket.isClosed()) {
			
				channel = DatagramChannel.open();
				socket = channel.socket();
				socket.setReuseAddress(true);
				socket.setBroadcast(true);
	
			}
			
			socket.bind(new InetSocketAddress(Model.getSingleton().RECEIVE_PORT));
			// If no packet arrives within 10000 ms, receive throws, which lands in the catch and
			// marks the sensor disconnected.
			socket.setSoTimeout(10000);

			DatagramPacket packet = new DatagramPacket(recvBuf, recvBuf.length);
			socket.receive(packet);
			senderIP = packet.getAddress().getHostAddress();
			String message = new String(recvBuf, 0, packet.getLength());
			broadcastIntent(senderIP, message);
			socket.close();

			if (wifi != null && lock != null && lock.isHeld()) {
				lock.release();
			}

		} catch (Exception e) {

			if (wifi != null && lock != null && lock.isHeld()) {
				lock.release();
			}
			if (socket != null && socket.isClosed() == false) {
				socket.close();
			}
			
			// Only a change from connected sends SENSOR_DISCONNECTED and the error text, so
			// repeated timeouts while already disconnected stay silent.
			if (isConnected) {
				broadcastIntent(Model.getSingleton().SENSOR_DISCONNECTED, false);
				broadcastIntent(e.toString());
			}
			isConnected = false;
		}

	}

	/**
	 * Every packet counts as contact: the first one after a disconnect broadcasts SENSOR_CONNECTED
	 * before the message is filed.
	 */
	private void broadcastIntent(String senderIP, String message) {

		if (!isConnected) {
			broadcastIntent(Model.getSingleton().SENSOR_CONNECTED, true);
		}

		isConnected = true;

		LinkedHashMap<String, String> mData = ParseUDP.getHashMap(message);

		if (message.contains("SSID") && isScanAccessPoints) {

			if (isCreateAPArray) {
				accessPointsArrayList = new ArrayList<String>();
				isCreateAPArray = false;
			}

			accessPointsArrayList.add(message);

		} else {

			if (sensorsDataList == null) {
				sensorsDataList = Collections.synchronizedMap(new LinkedHashMap<String, String>());
			}

			if (sensorsDataList.containsValue(mData.get("SensorID"))) {
				sensorsDataList.remove(mData.get("SensorID"));
			}

			// Keeps only the latest message per SensorID; put replaces any earlier entry.
			sensorsDataList.put(mData.get("SensorID"), message);

			if (isScanSensors) {

				String mSensorID = mData.get("SensorID");

				// isCreateArray, set by scanSensors, makes the first packet of a scan start a new
				// list.
				if (isCreateArray) {
					sensorsArrayList = new ArrayList<String>();
					isCreateArray = false;
				}

				if (!sensorsArrayList.contains(mSensorID)) {
					sensorsArrayList.add(mSensorID);
				}

			}
		}
	}

	private void broadcastIntent(String message, Boolean isConnected) {
		Intent intent = new Intent(ICelsius.UDP_BROADCAST);
		intent.putExtra(ICelsius.STATUS, isConnected);
		intent.putExtra(ICelsius.STATE, message);
		sendBroadcast(intent);
	}

	private void broadcastIntent(String message) {
		Intent intent = new Intent(ICelsius.UDP_ERROR_BROADCAST);
		intent.putExtra(ICelsius.ERROR, message);
		sendBroadcast(intent);
	}

	@Override
	public void onCreate() {

	}

	/**
	 * The loop carries on across timeouts because listenAndWaitAndThrowIntent catches its own
	 * exceptions; it stops once stopListen clears shouldRestartSocketListen.
	 */
	void startListenForUDPBroadcast() {

		UDPBroadcastThread = new Thread(new Runnable() {
			public void run() {
				try {
					while (shouldRestartSocketListen) {
						listenAndWaitAndThrowIntent();
					}
				} catch (Exception e) {

					if (isConnected) {
						broadcastIntent(Model.getSingleton().SENSOR_DISCONNECTED, false);
						broadcastIntent(e.toString());
					}

					isConnected = false;
				}
			}
		});
		UDPBroadcastThread.start();
	}

	private volatile Boolean shouldRestartSocketListen = true;

	/**
	 * Closing the socket makes a blocked receive throw at once, so the thread sees the cleared
	 * flag without waiting for the timeout.
	 */
	void stopListen() {
		shouldRestartSocketListen = false;
		if (socket != null) {
			socket.close();
		}
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		stopListen();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if (wifi != null) {

			lock = wifi.createMulticastLock("iCelsiusLibrary_MultiCast_Lock");
			lock.setReferenceCounted(false);

		}

		shouldRestartSocketListen = true;
		// A repeated start command reuses a live thread instead of starting a second listener.
		if (UDPBroadcastThread == null || !UDPBroadcastThread.isAlive()) {
			startListenForUDPBroadcast();
		}

		return START_STICKY;
	}

}
