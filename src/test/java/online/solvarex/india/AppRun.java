/*
 * Drives the app end to end under Robolectric and prints its screens as text. serve starts
 * EarningServer, points CommanMethod.baseUrl at it and stores the user's code. run can push a
 * message through MyFirebaseMessagingService and take the posted notification's tap intent as the
 * start intent. It then builds MainActivity and, for a chosen screen, clicks that button and
 * builds the activity it started. rows is also used by the screen tests to read their tables.
 */
package online.solvarex.india;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import earning.EarningServer;
import online.solvarex.india.Util.CommanMethod;
import online.solvarex.india.Util.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test): mvn -B -q test -Dtest=AppRun -Dcode=A100 -Dscreen=tree [-Dmsg=TEXT] [-Ddata=FILE].
 * Serves the earning server's replacement, opens the app from its launcher and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // data defaults to EarningServer.DATA. A missing code property passes null, so no code is
        // stored.
        EarningServer server = serve(System.getProperty("data", EarningServer.DATA), System.getProperty("code"));
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent resolves to MainActivity, the same start a user gets from the home
        // screen.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String msg = System.getProperty("msg");
        if (msg != null) {
            Bundle message = new Bundle();
            // The service test shows that the "time" extra is formatted from this sent time.
            message.putLong("google.sent_time", System.currentTimeMillis());
            message.putString("msg", msg);
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fresh application has posted only this one notification, so get(0) is its
            // notification. Opening with its saved intent reproduces a tap, carrying the msg and
            // time extras.
            start = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Only msgTV is read; the bracketed button labels are fixed text, not taken from the
        // views.
        System.out.println("MainActivity: " + ((TextView) main.findViewById(R.id.msgTV)).getText()
                + " [Refer List] [Tree]");

        String screen = System.getProperty("screen");
        if (screen != null) {
            // Any screen value other than "refer", for example "tree" or a typo, opens the tree
            // screen.
            main.findViewById("refer".equals(screen) ? R.id.referBtn : R.id.treeBtn).performClick();
            // Robolectric records the started intent instead of launching it, so the activity is
            // built here from that intent's component class name.
            Intent next = shadowOf(main).getNextStartedActivity();
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println(activity.getClass().getSimpleName() + ":");
            for (List<String> row : rows(activity)) {
                System.out.println(String.join(" | ", row));
            }
            // On back, the tree screen shows the stub interstitial, which posts its close callback
            // to the main looper. idle runs that callback, and only then does the activity finish.
            if (activity instanceof TreeActivity) {
                activity.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("back pressed; finished: " + activity.isFinishing());
            }
        }
        server.stop();
    }

    /** Starts the earning server's replacement, points the app at it and, when given, stores the user's code. */
    static EarningServer serve(String data, String code) throws IOException {
        EarningServer server = new EarningServer(data);
        // baseUrl is static, so every later request in this JVM goes to this server until it is
        // reassigned.
        CommanMethod.baseUrl = server.url();
        if (code != null) {
            // commit writes synchronously, so the code is stored before the screen reads it.
            RuntimeEnvironment.getApplication()
                    .getSharedPreferences(CommanMethod.SHARED_PREF, Context.MODE_PRIVATE).edit()
                    .putString(CommanMethod.myCode, code).commit();
        }
        return server;
    }

    /** Waits for the screen's table to be drawn, then gives each row's cells: a TextView's text, else "[ad]". */
    static List<List<String>> rows(Activity activity) throws InterruptedException {
        TableLayout table = activity.findViewById(R.id.tabLayoutHeader);
        // Polls for up to 1000 × 10 ms, about 10 seconds, running posted main-thread work each
        // time. If the table is still empty, an empty list is returned rather than an error.
        for (int i = 0; i < 1000 && table.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            // Each table child is cast to ViewGroup. A cell that is not a TextView, such as a
            // banner, becomes "[ad]".
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                cells.add(cell instanceof TextView ? ((TextView) cell).getText().toString() : "[ad]");
            }
            rows.add(cells);
        }
        return rows;
    }
}
