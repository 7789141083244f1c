/*
 * Static facade over the UDP services: init stores a Context and broadcasts a start request that
 * StartServiceReceiver turns into UDPListenerService, whose thread fills shared static sensor
 * tables. The query methods read those tables directly. The scan and command methods set listener
 * flags, then spin on the calling thread until a wait flag on MyTimerTask or UDPSenderService
 * turns false. init must come first, since serviceIntent and the sender's error broadcast use
 * context.
 */
package com.draverio.icelsius;

import android.content.Context;
import android.content.Intent;

import com.draverio.model.Model;
import com.draverio.services.UDPListenerService;
import com.draverio.services.UDPSenderService;
import com.draverio.utils.ConvertToInfra;
import com.draverio.utils.MyTimerTask;
import com.draverio.utils.ParseSsidUDP;
import com.draverio.utils.ParseTemperatureData;
import com.draverio.utils.ParseUDP;
import com.draverio.utils.Probes;
import com.draverio.utils.SensorInformation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

public class ICelsius {
	
	public static Context context;
	public static String STATUS = "STATUS";
	public static String STATE = "STATE";
	public static String ERROR = "ERROR";
	public static String UDP_BROADCAST = "UDPBroadcast";
	public static String UDP_ERROR_BROADCAST = "UDPErrorBroadcast";
	
	/**
	 * One Timer is shared by scanSensors and ScanAccessPoints, and each call cancels the previous
	 * one before scheduling a new MyTimerTask.
	 */
	private static Timer timer;
	private static MyTimerTask myTimerTask;
	
	
	public static void init(Context mContext){
		context = mContext;
		connect();
	}
	
	private static void connect(){
		serviceIntent(true, false);
	}
	
	public static void disconnect(){
		serviceIntent(false, false);
	}
	
	
	/**
	 * Sends the com.draverio.MY_INTENT broadcast; StartServiceReceiver starts UDPListenerService
	 * when isStart is true and stops it otherwise, and it does not read isSender.
	 */
	private static void serviceIntent(Boolean isStart, Boolean isSender){
		Intent intent = new Intent("com.draverio.MY_INTENT");
		intent.putExtra("isStart", isStart);
		intent.putExtra("isSender", isSender);
		context.sendBroadcast(intent);
	}
	
	
	
	public static ArrayList<String> scanSensors(int milliSeconds){
		
		if (UDPListenerService.isConnected) {

			if (timer != null) {
				timer.cancel();
			}
			
			
			timer = new Timer();
			myTimerTask = new MyTimerTask();
			
			// This empty list is returned as is when no packet arrives in the window;
			// isCreateArray makes the listener swap in a new list on the first packet and add each
			// new SensorID to it once.
			UDPListenerService.sensorsArrayList = new ArrayList<String>();
			UDPListenerService.isCreateArray = true;
			MyTimerTask.isWait = true;
			UDPListenerService.isScanSensors = true;

			timer.schedule(myTimerTask, milliSeconds);
			while (MyTimerTask.isWait==true) {
			}
			
			return UDPListenerService.sensorsArrayList;
			
		}else{
			return null;
		}
		
	}
	
	
	/**
	 * Uses the last message stored for SensorID, so the result is only as fresh as that sensor's
	 * latest packet; the three failure branches all return NO_SENSOR_DATA.
	 */
	public static String getSensorInformation(String SensorID){
		
		if (UDPListenerService.isConnected) {
			
			if(UDPListenerService.sensorsDataList != null){
				
				if (UDPListenerService.sensorsDataList.containsKey(SensorID)) {
				
					String message = UDPListenerService.sensorsDataList.get(SensorID);
					
					LinkedHashMap<String, String> mData = ParseUDP.getHashMap(message);
					
					// Integer.parseInt throws NumberFormatException if the stored message lacks a
					// numeric sensorType.
					int mProbeID = Integer.parseInt(mData.get(Model.getSingleton().UDP_KEYNAME_SENSORTYPE));
					
					String mSK = "";
					
					if(mData.containsKey(Model.getSingleton().UDP_KEYNAME_SK)){
						mSK = mData.get(Model.getSingleton().UDP_KEYNAME_SK);
					}			

					return SensorInformation.getString(message, Probes.getProbeName(mProbeID), mProbeID, mSK, mData.get(Model.getSingleton().UDP_KEYNAME_BATTERY));
				
				}else{
					return Model.getSingleton().NO_SENSOR_DATA;
				}
				
			}else{
				return Model.getSingleton().NO_SENSOR_DATA;
			}
			
			
		}else{
			return Model.getSingleton().NO_SENSOR_DATA;
		}
		
	}
	
	public static String getTemperature(String SensorID){
		
		if (UDPListenerService.isConnected) {
			
			if(UDPListenerService.sensorsDataList != null){
				
					if (UDPListenerService.sensorsDataList.containsKey(SensorID)) {
					
							String message = UDPListenerService.sensorsDataList.get(SensorID);
							
							LinkedHashMap<String, String> mData = ParseUDP.getHashMap(message);
							
							int mProbeID = Integer.parseInt(mData.get(Model.getSingleton().UDP_KEYNAME_SENSORTYPE));
							
							// probe type 0 means no probe is attached
							if(mProbeID != 0){
								return ParseTemperatureData.getString(mData, mProbeID);
							}else{
								return Model.getSingleton().NO_PROBE_CONNECTED;
							}
							
					}else{
						return Model.getSingleton().NO_SENSOR_DATA;
					}
				
				
			}else{
				return Model.getSingleton().NO_SENSOR_DATA;
			}
			
			
		}else{
			return Model.getSingleton().NO_SENSOR_DATA;
		}
	}
	
	
	
	/**
	 * Requires SensorID to be known, but the scan command goes to UDPListenerService.senderIP, the
	 * source of the most recent packet from any sensor.
	 */
	public static String ScanAccessPoints(String SensorID){
		
		if (UDPListenerService.isConnected) {

			if (UDPListenerService.sensorsDataList != null) {

				if (UDPListenerService.sensorsDataList.containsKey(SensorID)) {
					
					// Clearing the list and arming isCreateAPArray before sending lets the first
					// SSID reply start a fresh list; with no replies the list stays null.
					UDPListenerService.accessPointsArrayList = null;
					UDPListenerService.isCreateAPArray = true;
					UDPSenderService.isSendWait = true;
					UDPSenderService.startSendingUDPBroadcast(Model.getSingleton().SCAN_AP_COMMAND);	
					// Ends when the sender thread clears isSendWait, whether the send worked or
					// failed.
					while (UDPSenderService.isSendWait==true) {
					}
					
					if (timer != null) {
						timer.cancel();
					}
					
					timer = new Timer();
					myTimerTask = new MyTimerTask();
					
					MyTimerTask.isScanAPWait = true;
					
					// Replies are collected for a fixed 8000 ms window, waited out by spinning on
					// MyTimerTask.isScanAPWait.
					timer.schedule(myTimerTask, 8000); 
					while (MyTimerTask.isScanAPWait==true) {
					}
					
					
					if (UDPListenerService.accessPointsArrayList != null) {

						return ParseSsidUDP.getString(UDPListenerService.accessPointsArrayList);
						
					} else {
						return Model.getSingleton().NO_ACCESSPOINTS_FOUND;
					}
					
					
				} else {
					return Model.getSingleton().NO_SENSOR_DATA;
				}

			} else {
				return Model.getSingleton().NO_SENSOR_CONNECTED;
			}

		} else {
			return Model.getSingleton().NO_SENSOR_CONNECTED;
		}
		
	}
	
	
	/**
	 * Waits only for the send thread, so INFRA_MODE_STATUS is returned even if sending failed;
	 * failures surface as UDP_ERROR_BROADCAST.
	 */
	public static String ChangeToInfraMode(String SensorID, String mSSID, String mPassword, Boolean isWPA, String mSamplingInMillisecs){
		if (UDPListenerService.isConnected) {

			if (UDPListenerService.sensorsDataList != null) {

				if (UDPListenerService.sensorsDataList.containsKey(SensorID)) {
					
					UDPSenderService.isSendWait = true;
					UDPSenderService.startSendingUDPBroadcast(ConvertToInfra.getCommand(mSSID,mPassword,isWPA,mSamplingInMillisecs));	
					while (UDPSenderService.isSendWait==true) {
					}
					return Model.getSingleton().INFRA_MODE_STATUS;

				} else {
					return Model.getSingleton().NO_SENSOR_DATA;
				}

			} else {
				return Model.getSingleton().NO_SENSOR_CONNECTED;
			}

		} else {
			return Model.getSingleton().NO_SENSOR_CONNECTED;
		}
	}

}
