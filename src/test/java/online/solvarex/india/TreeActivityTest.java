package online.solvarex.india;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import earning.EarningServer;
import online.solvarex.india.Util.CommanMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreeActivityTest {
    EarningServer server;
    TreeActivity activity;

    @Before
    public void open() throws Exception {
        server = new EarningServer(EarningServer.DATA);
        CommanMethod.urlUrl = server.url();
        RuntimeEnvironment.getApplication().getSharedPreferences(CommanMethod.SHARED_PREF, 0).edit()
                .putString(CommanMethod.myCode, "A100").commit();
        activity = Robolectric.setupActivity(TreeActivity.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsMembersAndAmountsPerLevel() throws Exception {
        assertEquals(asList(asList("LAVEL", "MEMBER", "Amount"), asList("1", "2", "12.56 $"),
                asList("2", "2", "4.75 $"), asList("3", "1", "0.75 $"), asList("Total", "", "18.06 $")),
                AppRun.rows(activity));
    }

    @Test
    public void backShowsInterstitialAndFinishesWhenItCloses() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
