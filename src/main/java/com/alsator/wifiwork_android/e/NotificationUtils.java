/*
 * Posts, updates and removes notifications through NotificationManager. Posting again with the
 * same id replaces the notification in place, which is how DownloadThread swaps its progress
 * notice for the error notice.
 */
package com.alsator.wifiwork_android.e;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {
	
	public static void showNotification(Context context, String title, String content, int drawable, int id){
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		.setContentTitle(title).setContentText(content).setSmallIcon(drawable);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id, mBuilder.build());
	}
	
	public static void cancelNotification(Context context, int id){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(id);
	}
	
	/**
	 * The true third argument to setProgress makes the bar indeterminate, so the percentage in
	 * content is the only visible progress. setAutoCancel(false) keeps the notice when it is
	 * tapped.
	 */
	public static void showProgressNotification(Context context, String title, String content, int totalProgress, int progress, int drawable, int id){
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		.setContentTitle(title)
		.setAutoCancel(false)
		.setContentText(content)
		.setProgress(totalProgress, progress, true).setSmallIcon(drawable);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id, mBuilder.build());
	}
	
}
