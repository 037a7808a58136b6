/*
 * Posts a new inbox-style notification every six seconds on a timer thread, from the first start
 * command until the service is destroyed. onStartCommand schedules the repeating task once, each
 * run builds its notification through getDefaultNotification, and onDestroy cancels the timer.
 */
package com.peltetec.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {
	/**
	 * One timer thread serves the whole service, and onDestroy cancels it.
	 */
	private Timer timer = new Timer();
	private boolean scheduled = false;
	static final int UPDATE_INTERVAL = 6000; // in miliseconds  
	/**
	 * Incremented after each post so every notification gets its own id (1, 2, 3 and so on) and
	 * stacks instead of replacing the previous one.
	 */
	int notif_ref = 1;

	private void doSomethingRepeatedly() {
		// Starts with no delay. Only the first onStartCommand schedules the task, so repeated
		// starts do not multiply the posts.
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// do something with Notifications.
				@SuppressWarnings("deprecation")
				Notification.Builder myNotification = new Notification.Builder(getApplication());
				NotificationManager notifManager= (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
				// Splitting at carriage returns yields three strings, each of which becomes one
				// inbox line.
				String s = "Texto\rcon\rformato.";
				notifManager.notify(notif_ref, getDefaultNotification(myNotification, "Peltetec", s.split("\r")));
				notif_ref = notif_ref + 1;
			}
		}, 0, UPDATE_INTERVAL);
	}

	/**
	 * Title is used for both the collapsed and expanded headings, and each element of Text becomes
	 * one line, in order.
	 */
	private Notification getDefaultNotification(Notification.Builder builder, String Title, String[] Text) {
		// The vibration pattern alternates wait and vibrate periods of 500 ms. The content intent
		// wraps an empty Intent, and auto-cancel removes the notification when it is tapped.
		builder.setSmallIcon(R.drawable.card)
		.setContentTitle(Title)
		.setVibrate(new long[]{500, 500, 500, 500, 500, 500, 500})
		.setAutoCancel(true)
		.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
		.setPriority(Notification.PRIORITY_MAX)
		;
		
		Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
		inboxStyle.setBigContentTitle(Title);
		
		for(String s : Text)
			inboxStyle.addLine(s);
		
		builder.setStyle(inboxStyle);

		return builder.build();
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if (!scheduled) {
			scheduled = true;
			doSomethingRepeatedly();
		}
		// START_STICKY asks the system to recreate the service after it is killed; the new
		// instance starts with scheduled false and schedules again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			// Cancelling stops future runs of the task and lets the timer thread end.
			timer.cancel();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		return super.bindService(service, conn, flags);
	}
}
