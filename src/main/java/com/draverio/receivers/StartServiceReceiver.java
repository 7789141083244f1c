/*
 * Starts or stops UDPListenerService when it receives the com.draverio.MY_INTENT broadcast that
 * ICelsius sends, following its isStart extra.
 */
package com.draverio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draverio.services.UDPListenerService;

public class StartServiceReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals("com.draverio.MY_INTENT")) {
				
				// A missing isStart extra counts as a start request.
				Boolean isStart = intent.getBooleanExtra("isStart", true);
			    Intent myIntent = new Intent(context, UDPListenerService.class);
			    
			    if(isStart){
			    	context.startService(myIntent);
			    }else{
			    	context.stopService(myIntent);
			    }
				
		}
		

	}
}
