package com.draverio.utils;

public class SensorKey {
	
	public static String decode(String mUDP_SK) {
		
		// The sensor key arrives XOR-masked with a fixed value
		long SK = Long.parseLong(mUDP_SK) ^ 0x174B703E;
		
		return String.valueOf(SK);
		
	}

}
