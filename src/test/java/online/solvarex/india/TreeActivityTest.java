/*
 * Before each test, starts the server with code A100 and opens TreeActivity. The tests check the
 * per-level rows, the grand total under a comma-decimal locale, and that back finishes the screen
 * only after the interstitial closes.
 */
package online.solvarex.india;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import earning.EarningServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TreeActivityTest {
    EarningServer server;
    TreeActivity activity;

    @Before
    public void open() throws Exception {
        server = AppRun.serve(EarningServer.DATA, "A100");
        activity = Robolectric.setupActivity(TreeActivity.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsMembersAndAmountsPerLevel() throws Exception {
        // One row per referral depth with member count and amount. The total is 12.56 + 4.75 +
        // 0.75 = 18.06, and its member cell is left empty.
        assertEquals(asList(asList("LAVEL", "MEMBER", "Amount"), asList("1", "2", "12.56 $"),
                asList("2", "2", "4.75 $"), asList("3", "1", "0.75 $"), asList("Total", "", "18.06 $")),
                AppRun.rows(activity));
    }

    @Test
    @Config(qualifiers = "de")
    public void commaDecimalLanguageShowsTheSameAmounts() throws Exception {
        assertEquals(asList("Total", "", "18.06 $"), AppRun.rows(activity).get(4));
    }

    @Test
    public void backShowsInterstitialAndFinishesWhenItCloses() {
        activity.onBackPressed();
        // Right after back the screen is still open, because finishing waits for the ad's close
        // callback.
        assertFalse(activity.isFinishing());
        // Runs the close callback that the stub interstitial posted, which then finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
