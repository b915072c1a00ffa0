/*
 * Turns messages posted by HttpUtils into HttpCallback calls on the thread that owns this handler.
 */
package com.alsator.wifiwork_android.e;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings("rawtypes")
class ResponseHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be an Object[] with the callback at index 0. For SUCCESS and FAILURE it
		// also needs a String at index 1. Other what values are ignored.
		HttpCallback callback = (HttpCallback) ((Object[])msg.obj)[0];
		
		switch (msg.what) {
		case HttpCallback.START:
			if (callback != null) 
				callback.onStart();
			break;
		case HttpCallback.SUCCESS:
			if (callback != null)
				callback.onSuccess((String)((Object[])msg.obj)[1]);
			break;
		case HttpCallback.FAILURE:
			if (callback != null)
				callback.onFailure((String)((Object[])msg.obj)[1]);
			break;
		}
	}

}
