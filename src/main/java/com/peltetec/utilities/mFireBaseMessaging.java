/*
 * Turns each incoming Firebase message into a system notification titled with the app name, whose
 * text lines come from the last value of the data payload split on carriage returns. A static
 * counter gives each notification its own id, so new messages add notifications instead of
 * replacing earlier ones. Failures in building or posting are caught and passed to
 * ControllerLog.sendMessage rather than thrown out of the service.
 */
package com.peltetec.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collection;

public class mFireBaseMessaging extends FirebaseMessagingService {

    /**
     * Static, so the id is shared by every instance in the process; it starts at 0 until init()
     * sets it to 1.
     */
    private static int notif_ref;

    public static void init() {
        // Calling init() again resets ids to 1, and later messages then replace notifications that
        // have the same ids.
        notif_ref = 1;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Declared outside the try so the second block can use them; if the first block fails, the
        // second fails with NullPointerException, which is logged as well.
        Notification.Builder notification = null;
        NotificationManager notificationManager = null;
        String messagebody = null;
        try {
            notification = new Notification.Builder(getApplication());
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            messagebody = "";
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        try {
            // the last value of the data payload is used as the message body
            Collection<String> list = message.getData().values();
            // Which value counts as the last depends on the payload map's iteration order; with an
            // empty payload the body stays "".
            for (String str : list)
                messagebody = str;
            // An empty body still splits into one empty string, so the notification has one blank
            // line; "Paid\rRef 12" gives two lines, "Paid" and "Ref 12".
            notificationManager.notify(notif_ref, getDefaultNotification(notification, getString(R.string.app_name), messagebody.split("\r")));
            // Incremented only after notify returns, so a message that fails does not use up an
            // id.
            notif_ref++;
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    private Notification getDefaultNotification(Notification.Builder builder, String Title, String[] Text) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Text[0] is the collapsed text, and every element also becomes a line of the expanded
        // inbox view.
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(Title)
                .setVibrate(new long[]{500L, 500L, 500L, 500L, 500L, 500L, 500L})
                .setSound(sound)
                .setContentText(Text[0])
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
                .setPriority(Notification.PRIORITY_MAX);

        Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
        inboxStyle.setBigContentTitle(Title);
        for (String str : Text)
            inboxStyle.addLine(str);
        // The inbox style set here replaces the single content text when the notification is
        // expanded.
        builder.setStyle(inboxStyle);

        return builder.build();
    }

    private long[] getPatternCustom() {
        // A new array is created on each call, so a caller can change the result without affecting
        // later calls.
        long patternCustom[] = {100L, 150L, 100L, 300L, 100L, 300L, 100L, 100L, 100L, 300L, 100L, 550L, 100L, 575L, 100L, 450L, 100L, 400L, 100L, 500L, 100L, 300L, 80L, 330L, 100L, 150L, 100L, 300L, 100L, 200L, 80L, 200L, 50L, 150L, 100L, 300L, 80L, 150L, 50L, 350L, 80L, 300L, 80L, 150L, 80L, 150L, 80L, 500L, 100L, 450L, 100L, 400L, 100L, 500L, 100L, 300L, 80L, 330L, 100L, 150L, 100L, 300L, 100L, 200L, 80L, 200L, 50L, 150L, 100L, 300L, 80L, 150L, 50L, 350L, 80L, 300L, 80L, 150L, 80L, 150L, 80L, 500L, 100L, 300L, 100L, 100L, 100L, 150L, 100L, 150L, 150L, 300L, 150L, 300L, 100L, 150L, 100L, 150L, 100L, 300L, 100L, 150L, 100L, 100L, 100L, 220L, 100L, 300L, 100L, 100L, 100L, 150L, 100L, 150L, 150L, 300L, 200L, 300L, 80L, 300L, 80L, 150L, 80L, 300L, 100L, 300L, 100L, 300L, 100L, 100L, 100L, 150L, 100L, 150L, 150L, 300L, 150L, 300L, 100L, 150L, 100L, 150L, 100L, 300L, 100L, 150L, 100L, 100L, 100L, 420L, 100L, 450L, 100L, 420L, 100L, 360L, 100L, 300L, 100L, 300L, 100L, 150L, 100L, 300L, 100L, 300L, 100L, 100L, 100L, 150L, 100L, 150L, 150L, 300L, 150L, 300L, 100L, 150L, 100L, 150L, 100L, 300L, 100L, 150L, 100L, 100L, 100L, 220L, 100L, 300L, 100L, 100L, 100L, 150L, 100L, 150L, 150L, 300L, 200L, 300L, 80L, 300L, 80L, 150L, 80L, 300L, 100L, 300L, 100L, 300L, 100L, 100L, 100L, 150L, 100L, 150L, 150L, 300L, 150L, 300L, 100L, 150L, 100L, 150L, 100L, 300L, 100L, 150L, 100L, 100L, 100L, 420L, 100L, 450L, 100L, 420L, 100L, 360L, 100L, 300L, 100L, 300L, 100L, 150L, 100L, 300L, 60L, 150L, 80L, 300L, 60L, 350L, 80L, 150L, 80L, 350L, 80L, 150L, 80L, 300L, 80L, 150L, 80L, 600L, 60L, 150L, 80L, 300L, 60L, 350L, 80L, 150L, 80L, 150L, 80L, 550L, 80L, 325L, 80L, 600L, 60L, 150L, 80L, 300L, 60L, 350L, 80L, 150L, 80L, 350L, 80L, 150L, 80L, 300L, 80L, 150L, 80L, 600L, 100L, 150L, 100L, 300L, 100L, 300L, 100L, 100L, 100L, 300L, 100L, 550L, 100L, 575L};
        return patternCustom;
    }
}
