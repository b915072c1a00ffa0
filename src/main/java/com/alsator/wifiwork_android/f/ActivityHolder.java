/*
 * Keeps an Activity through a WeakReference, so holding it does not keep the Activity alive.
 * isActivityAlive is false once the Activity has been collected or is finishing.
 */
package com.alsator.wifiwork_android.f;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
	private WeakReference<Activity> activityRef;

	public ActivityHolder(Activity activity) {
		activityRef = new WeakReference<>(activity);
	}

	public Activity getActivity() {
		return activityRef != null ? activityRef.get() : null;
	}

	public boolean isActivityAlive() {
		Activity activity = getActivity();
		return activity != null && !activity.isFinishing();
	}

}
