/*
 * Turns each incoming Firebase message into a system notification and saves its text. The "msg"
 * data value and a formatted send time go onto an intent for MainActivity, which is wrapped in a
 * one-shot pending intent. The notification is shown under a random id, and the text is then
 * stored in the shared preferences file named in CommanMethod.
 */
package online.solvarex.india.Util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import online.solvarex.india.MainActivity;
import online.solvarex.india.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Date date = new Date(remoteMessage.getSentTime());
        // The pattern gives a 12-hour clock with an AM/PM marker, in the device's default locale
        // and time zone.
        String myDate = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss a").format(date);

        // Only the data map is read, so a message without a "msg" key yields null for the extra,
        // the notification text and the stored value.
        String messageBody = remoteMessage.getData().get("msg");

        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity by finishing the activities above it, instead
        // of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg",messageBody);
        intent.putExtra("time",myDate);
        // One random number from 0 to 59999 serves as both the request code and the notification
        // id, so messages usually get separate notifications, but a repeated number replaces the
        // earlier one.
        int randomPIN = new Random().nextInt(60000);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(getBaseContext(), randomPIN, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle("Online Earning")
                        .setAutoCancel(true)
                        .setContentText(messageBody)
                        .setSmallIcon(R.drawable.logo)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(randomPIN, notificationBuilder.build());

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences
                (CommanMethod.SHARED_PREF, Context.MODE_PRIVATE).edit();

        // Only the latest message is kept, because this overwrites the previous value under "msg".
        editor.putString("msg", messageBody);
        editor.apply();
        editor.commit();
    }

}
