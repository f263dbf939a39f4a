package com.brimemex.dialog;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

/**
 * Wraps a single notification id. Each fire call reuses the same builder, so it replaces the
 * earlier notification with this id.
 */
public class Notification {

	private Context context;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private int id;

	public Notification(Context cont, int id, int logoId, String title) {

		this.context = cont;
		this.notificationBuilder = new NotificationCompat.Builder(this.context);
		this.notificationBuilder.setSmallIcon(logoId);
		this.notificationBuilder.setContentTitle(title);
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.id = id;
	}

	/**
	 * Opening the notification starts intentClass with the parent stack of fromClass behind it, so
	 * Back leads through that stack. Request code 0 with FLAG_UPDATE_CURRENT means later calls
	 * update the same pending intent.
	 */
	public int fireRegularNotification(String message, Class intentClass,
			Class fromClass) {
		this.notificationBuilder.setContentText(message);

		// Builds the back stack for the Activity to start
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(fromClass);

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(new Intent(context, intentClass));
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder.setContentIntent(resultPendingIntent);

		// Builds the notification and issues it.
		notificationManager.notify(this.id, notificationBuilder.build());
		return this.id;
	}

	/**
	 * Starts intentClass with no back stack. It shares request code 0, so extras from a later call
	 * replace earlier ones.
	 */
	public int fireSpecificNotification(String message, Class intentClass) {
		notificationBuilder.setContentText(message);

		Intent intent = new Intent(this.context, intentClass);
		PendingIntent pIntent = PendingIntent.getActivity(this.context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(pIntent);

		notificationManager.notify(this.id, notificationBuilder.build());
		return this.id;
	}

}
