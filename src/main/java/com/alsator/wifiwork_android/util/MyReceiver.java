package com.alsator.wifiwork_android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.activities.MainActivity;
import com.alsator.wifiwork_android.activities.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * Expects a non-null bundle. Keys equal to the two checked constants are read as int and
	 * boolean, and every other value is read as a string.
	 */
	private static String bundleToString(Bundle paramBundle) {
		StringBuilder localStringBuilder = new StringBuilder();
		for (String str : paramBundle.keySet()) {
			if (str.equals(cn.jpush.android.api.c.y))
				localStringBuilder.append("\nkey:" + str + ", value:" + paramBundle.getInt(str));
			else if (str.equals(cn.jpush.android.api.c.l_2))
				localStringBuilder.append("\nkey:" + str + ", value:" + paramBundle.getBoolean(str));
			else
				localStringBuilder.append("\nkey:" + str + ", value:" + paramBundle.getString(str));

		}
		return localStringBuilder.toString();
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		Bundle extras = paramIntent.getExtras();
		Log.d("JPush", "[MyReceiver] onReceive - " + paramIntent.getAction()
				+ ", extras: " + bundleToString(extras));

		// Each action is matched against a constant. Anything not listed falls through to a single
		// log line.
		if (cn.jpush.android.api.c.b.equals(paramIntent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收Registration Id : "
					+ extras.getString(cn.jpush.android.api.c.m));
		} else if (cn.jpush.android.api.c.f.equals(paramIntent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: "
					+ extras.getString(cn.jpush.android.api.c.u));
		} else if (cn.jpush.android.api.c.g.equals(paramIntent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + extras.getInt(cn.jpush.android.api.c.y));
		} else if (cn.jpush.android.api.c.h_2.equals(paramIntent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			Intent localIntent = new Intent();
			extras.getString("cn.jpush.android.ALERT", "");
			// A missing extra gives an empty string, which JSONObject rejects with JSONException.
			// The catch then skips starting any activity.
			String extraJson = extras.getString("cn.jpush.android.EXTRA", "");
			try {
				JSONObject pushJson = new JSONObject(
						extraJson);
				// -1 marks a missing or non-numeric field. An activity starts only when both type
				// and id are present.
				int type = pushJson.optInt("type", -1);
				int id = pushJson.optInt("id", -1);
				if ((type != -1) && (id != -1)) {
					// When the cache reports not loaded, MainActivity gets the push extras.
					// Otherwise SplashActivity starts with none of them.
					if ((!AccountCache.getInstance()
							.isLoaded())
							&& (AccountCache
									.getInstance() != null)) {
						localIntent.setClass(
								paramContext,
								MainActivity.class);
						// These keys are added to the received extras bundle itself, so the intent
						// carries the push fields plus Action_type and Approval_Id.
						extras.putInt(
								"Action_type", type);
						extras.putInt(
								"Approval_Id", id);
						localIntent.putExtras(extras);
						localIntent.setFlags(335544320);
					} else {
						localIntent = new Intent(paramContext, SplashActivity.class);
						localIntent.setFlags(268435456);
					}

					paramContext.startActivity(localIntent);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (cn.jpush.android.api.c.F.equals(paramIntent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ extras.getString(cn.jpush.android.api.c.x));

		} else if (cn.jpush.android.api.c.a_3.equals(paramIntent
				.getAction())) {
			boolean connected = paramIntent.getBooleanExtra(
					cn.jpush.android.api.c.l_2,
					false);
			Log.w("JPush", "[MyReceiver]" + paramIntent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - "
					+ paramIntent.getAction());
		}
	}
}
