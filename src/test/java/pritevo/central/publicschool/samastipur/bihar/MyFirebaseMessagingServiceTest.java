/*
 * Drives MyFirebaseMessagingService as the push service would, by calling onMessageReceived
 * directly, and then reads the posted notifications through Robolectric's NotificationManager
 * shadow. Each notification's content intent is checked to open WebViewActivity on the page named
 * by the message title, for the login id stored in the FCM_STUD_LOGIN preferences.
 */
package pritevo.central.publicschool.samastipur.bihar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritevo.central.publicschool.samastipur.bihar.activity.WebViewActivity;
import pritevo.central.publicschool.samastipur.bihar.service.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushMessageShowsNotificationThatOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses commit rather than apply, so the id is stored synchronously before the service
        // reads it.
        app.getSharedPreferences("FCM_STUD_LOGIN", 0).edit().putString("loginid", "9876543210").commit();

        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("notice", "School closed tomorrow"));

        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("notice", shadowOf(notification).getContentTitle());
        assertEquals("School closed tomorrow", shadowOf(notification).getContentText());
        assertEquals(R.drawable.monogram, notification.getSmallIcon().getResId());

        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The page path comes from the message title (notice), and LoginId comes from the stored
        // id 9876543210.
        assertEquals("https://school-service.example/mw/user/notice?LoginId=9876543210", opened.getStringExtra("URL"));
        assertEquals("notice", opened.getStringExtra("TITLE"));
    }

    @Test
    public void eachPushKeepsItsOwnNotificationAndPage() {
        Application app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("notice", "School closed tomorrow"));
        // Two messages with different titles must give two notifications. If they shared a
        // notification id, the second would replace the first. If they shared one PendingIntent,
        // the first could open the second's page.
        service.onMessageReceived(new RemoteMessage("fees", "Fees due"));

        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, notifications.size());
        for (Notification notification : notifications) {
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            // Each notification's intent carries its own title, so a tap opens the page that this
            // notification announced.
            assertEquals(shadowOf(notification).getContentTitle(), opened.getStringExtra("TITLE"));
        }
    }
}
