/*
 * Turns each incoming Firebase Cloud Messaging notification into a system notification that opens
 * WebViewActivity. The message title is both the notification title and the page path. It is
 * combined with the login id saved in shared preferences to build the URL the activity receives as
 * the "URL" extra.
 */
package pritevo.central.publicschool.samastipur.bihar.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pritevo.central.publicschool.samastipur.bihar.R;
import pritevo.central.publicschool.samastipur.bihar.activity.WebViewActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationCompat.Builder mBuilder;
    NotificationManager mNotifyManager;
    PendingIntent pendingintent;
    /**
     * Seeded from the low 32 bits of the clock and incremented before each notification. This
     * gives every message handled by one service instance its own request code and notification
     * id, so earlier notifications are not replaced.
     */
    private int uniqueId = (int) System.currentTimeMillis();

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        showNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
    }

    private void showNotification(String message, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Falls back to an empty id when nothing is stored under "loginid".
        String loginInfo = getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).getString("loginid", "");
        Log.d("FirebaseService", "https://school-service.example/mw/user/" + title + "?LoginId=" + loginInfo);
        intent.putExtra("URL", "https://school-service.example/mw/user/" + title + "?LoginId=" + loginInfo);
        intent.putExtra("TITLE", title);
        // CLEAR_TOP reuses an existing WebViewActivity in the task and closes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Needed because the activity is started from a service, not from an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets the intent be sent only once. The distinct request code keeps each
        // message's PendingIntent separate, so one message's URL extra does not overwrite
        // another's.
        pendingintent = PendingIntent.getActivity(this, ++uniqueId, intent, PendingIntent.FLAG_ONE_SHOT);
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(title)
                .setContentText(message)
                .setColor(getResources().getColor(R.color.gray))
                .setSmallIcon(R.drawable.monogram)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingintent)
                .setAutoCancel(true);
        // Uses the same incremented uniqueId as the PendingIntent request code.
        mNotifyManager.notify(uniqueId, mBuilder.build());
    }
}
