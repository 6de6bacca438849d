/*
 * Feeds RemoteMessages built from Bundles straight into onMessageReceived. It then inspects the
 * shadow NotificationManager, each notification's tap intent and the shared preferences.
 */
package online.solvarex.india.Util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import online.solvarex.india.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messagePostsNotificationOpeningMainAndIsSaved() {
        // A fixed sent time lets the expected "time" string be computed with the same pattern.
        // Both sides format in the default time zone, so they agree whatever the zone.
        long sent = 1785585600000L;
        Bundle bundle = new Bundle();
        bundle.putLong("google.sent_time", sent);
        bundle.putString("msg", "Bonus paid");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The title is fixed text, and the content text is the message itself.
        assertEquals("Online Earning", shadowOf(notification).getContentTitle());
        assertEquals("Bonus paid", shadowOf(notification).getContentText());

        // getSavedIntent returns the intent wrapped by the PendingIntent, the one MainActivity
        // receives on a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Bonus paid", tap.getStringExtra("msg"));
        // The pattern uses a 12-hour clock with an AM/PM marker, for example "01 Aug, 2026
        // 10:00:00 AM".
        assertEquals(new SimpleDateFormat("dd MMM, yyyy hh:mm:ss a").format(new Date(sent)),
                tap.getStringExtra("time"));
        // The latest message is also kept under key "msg" in CommanMethod.SHARED_PREF.
        assertEquals("Bonus paid", service.getSharedPreferences(CommanMethod.SHARED_PREF, Context.MODE_PRIVATE)
                .getString("msg", null));
    }

    @Test
    public void eachNotificationOpensWithItsOwnMessage() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // These bundles carry no sent time; only the message text matters here.
        for (String msg : new String[] {"First", "Second"}) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            service.onMessageReceived(new RemoteMessage(bundle));
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Each notification's text must match its own intent's "msg" extra. If both
            // notifications carried the same extras, the first would open with "Second".
            assertEquals(shadowOf(notification).getContentText(),
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("msg"));
        }
    }
}
