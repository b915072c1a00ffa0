/*
 * Receives JPush broadcasts, logs each one with its extras, and acts only when the user opens a
 * notification. For that action it parses the JSON extra for a type and an id and, when both are
 * present, starts MainActivity with them or, depending on AccountCache, starts SplashActivity. The
 * other actions (registration, custom message, notification arrival, rich push callback,
 * connection change) are only logged.
 */
package com.alsator.wifiwork_android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.SplashActivity;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Notification ids are stored as ints and the connection flag as a boolean, so those
			// keys are read with the matching getter; every other key is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE))
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			else
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));

		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + bundleToString(extras));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收Registration Id : "
					+ extras.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: "
					+ extras.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			Intent startIntent = new Intent();
			extras.getString("cn.jpush.android.ALERT", "");
			// The custom payload arrives as a JSON string under this key; an empty or malformed
			// value makes the JSONObject constructor throw, and nothing is started.
			String extraJson = extras.getString("cn.jpush.android.EXTRA", "");
			try {
				JSONObject pushJson = new JSONObject(
						extraJson);
				int type = pushJson.optInt("type", -1);
				int id = pushJson.optInt("id", -1);
				// Both fields default to -1 when absent, so a payload lacking either one is
				// ignored.
				if ((type != -1) && (id != -1)) {
					// While the app has not been exited, MainActivity gets the push extras.
					// Otherwise SplashActivity starts with none of them.
					if ((!AccountCache.getInstance()
							.isExited())
							&& (AccountCache
									.getInstance() != null)) {
						startIntent.setClass(
								context,
								MainActivity.class);
						// The received extras are reused, so MainActivity gets the original push
						// keys plus Action_type and Approval_Id.
						extras.putInt(
								"Action_type", type);
						extras.putInt(
								"Approval_Id", id);
						startIntent.putExtras(extras);
						// NEW_TASK is required to start an activity from a receiver's context;
						// CLEAR_TOP removes any activities above an existing MainActivity in that
						// task.
						startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					} else {
						startIntent = new Intent(context, SplashActivity.class);
						startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}

					context.startActivity(startIntent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ extras.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// The connection state is read from the intent itself and defaults to false when
			// absent.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE,
					false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}
}
