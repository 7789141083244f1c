package com.draverio.utils;

import java.util.LinkedHashMap;

public class ParseUDP {
	
	public static LinkedHashMap<String, String> getHashMap(String msg) {
		
		LinkedHashMap<String, String> tempData = new LinkedHashMap<String, String>();
		
		// Every field needs an '=', else indexing [1] throws; an empty value is kept as "". Repeated
		// keys keep the last value but the first position.
		for(String s : msg.split("&")) {
			
            tempData.put(s.split("=", -1)[0], s.split("=", -1)[1]);
        }
		
		return tempData;
	}

}
