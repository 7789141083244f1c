/*
 * Sends one command string per call on a new thread, as a UDP datagram from local SEND_PORT to the
 * same port on UDPListenerService.senderIP, then clears isSendWait so the waiting caller in
 * ICelsius stops spinning.
 */
package com.draverio.services;

import android.content.Intent;
import android.net.wifi.WifiManager;

import com.draverio.icelsius.ICelsius;
import com.draverio.model.Model;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UDPSenderService {
	
	static String COMMAND_SENT = "SENT"; 
	static String COMMAND_ERROR = "ERROR";
	static Thread UDPSenderThread;
	
	/**
	 * ICelsius sets this true before each send, and broadcastIntent clears it on success and on
	 * failure.
	 */
	public static volatile Boolean isSendWait;
	private static DatagramSocket socket;
	
	private static WifiManager wifi;
	private static WifiManager.MulticastLock lock;
	
	
	public static void startSendingUDPBroadcast(final String messageStr) {

		UDPSenderThread = new Thread(new Runnable() {
			public void run() {
				try {
					if (wifi != null && lock != null) {
						lock.acquire();
					}

					InetAddress local = InetAddress.getByName(UDPListenerService.senderIP);
					byte[] message = messageStr.getBytes();

					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					socket.setBroadcast(true);
					socket.bind(new InetSocketAddress(Model.getSingleton().SEND_PORT));

					DatagramPacket packet = new DatagramPacket(message, messageStr.length(), local, Model.getSingleton().SEND_PORT);
					socket.send(packet);

					socket.disconnect();
					socket.close();
					
					// From the first successful send on, SSID replies are routed to the access
					// point list.
					UDPListenerService.isScanAccessPoints = true;

					broadcastIntent(COMMAND_SENT);

				} catch (Exception e) {
					

					if (socket != null && socket.isClosed() == false) {
						socket.close();
					}		
					broadcastIntent(COMMAND_ERROR + ": " + e.toString());
				}
			}
		});
		UDPSenderThread.start();
	}

	private static void broadcastIntent(String message) {

		// Only error text, which contains ERROR, is broadcast; SENT produces no intent.
		if (message.contains(COMMAND_ERROR)) {
			Intent intent = new Intent(ICelsius.UDP_ERROR_BROADCAST);
			intent.putExtra(ICelsius.ERROR, message);
			ICelsius.context.sendBroadcast(intent);
		}		

		isSendWait = false;
	}

}
