/*
 * Polls a server for the latest transaction on a timer and posts a notification when it changes.
 * The first onStartCommand schedules the polling task at a fixed rate, starting at once. Each run
 * sends the user and account ids as JSON, reads the first TransactionList entry, and compares its
 * Transaction value with the one kept in UserSession. A new value triggers a notification built by
 * getDefaultNotification and replaces the stored value. onDestroy cancels the timer, which stops
 * further runs.
 */
package com.peltetec.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.peltetec.services.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNotification extends Service {
	
	private Timer timer = new Timer();
	private boolean scheduled = false;

	/**
	 * Period in milliseconds for scheduleAtFixedRate, so a poll runs every 10 seconds.
	 */
	static final int UPDATE_INTERVAL = 10000;

	/**
	 * Used as the notification id and raised after each post, so each new transaction gets its own
	 * notification instead of replacing the last one.
	 */
	int notif_ref = 1;

	private void doSomethingRepeatedly() {
		// Only the first onStartCommand schedules the task, so repeated starts do not poll more
		// than once per interval.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {

				Notification.Builder builder = new Notification.Builder(
						getApplication());
				NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

				String idcta = "1000000000019615";
				JSONObject json = new JSONObject();
				long accountId = Long.parseLong(idcta);

				String description = "";
				String trans = "";

				try {
					json.put("UserId", UserSession.UserId);
					json.put("AccountId", accountId);
					JSONObject jsonObject = ClxApi.makeRequest(Constants.URL_SERVER
							+ "/CLXAPI/UserServices/Transactions/RecentsDetail",
							json);
					// Only entry 0 is read; an empty list throws JSONException, caught below, so
					// that run posts nothing.
					description = jsonObject.getJSONArray("TransactionList")
							.getJSONObject(0).getString("Description");
					trans = jsonObject.getJSONArray("TransactionList")
							.getJSONObject(0).getString("Transaction");

					// "NoValue" means nothing was stored yet, so the first poll only records the
					// current transaction without notifying.
					if (UserSession.getlastTrans().equals("NoValue"))
						UserSession.setlastTrans(trans);
					else {
						if (!UserSession.getlastTrans().equals(trans)) {
							notifManager.notify(
									notif_ref,
									getDefaultNotification(builder, "Peltetec",
											("Texto" + "\r" + "con" + "\r" + description).split("\r")));			
							notif_ref++;
							UserSession.setlastTrans(trans);
							
						}
					}

				} catch (JSONException e) {
					// The exception is only printed; the timer stays scheduled and tries again at
					// the next interval.
					e.printStackTrace();
				}
			}

		}, 0, UPDATE_INTERVAL);
	}

	private Notification getDefaultNotification(Notification.Builder builder,
			String Title, String[] Text) {
		builder.setSmallIcon(R.drawable.card).setContentTitle(Title)
				.setVibrate(new long[] { 500, 500, 500, 500, 500, 500, 500 })
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
				.setPriority(Notification.PRIORITY_MAX);

		Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
		inboxStyle.setBigContentTitle(Title);

		for (String str : Text) {
			inboxStyle.addLine(str);
		}
		builder.setStyle(inboxStyle);
		return builder.build();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Toast.makeText(this, "Trabajando...", Toast.LENGTH_SHORT).show();
		// Returning null means binding clients get no interface; the service works only when
		// started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Toast.makeText(this, "Iniciando...", Toast.LENGTH_SHORT).show();
		if (!scheduled) {
			scheduled = true;
			doSomethingRepeatedly();
		}
		// START_STICKY lets the system recreate the service after it is killed; the new instance
		// starts with scheduled false and schedules polling again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		Toast.makeText(this, "Terminando...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public boolean bindService(Intent service, ServiceConnection conn,
			int flags) {
		return super.bindService(service, conn, flags);
	}

}
