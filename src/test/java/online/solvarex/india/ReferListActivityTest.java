/*
 * Checks the referral list against EarningServer.DATA. It covers the rows for a stored code, the
 * locale-independent total, and the empty results when no code is stored or the path is not
 * served.
 */
package online.solvarex.india;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.util.List;

import earning.EarningServer;
import online.solvarex.india.Util.CommanMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReferListActivityTest {
    /**
     * Each test assigns its own server before opening the screen, and stop shuts it down after
     * every test.
     */
    EarningServer server;

    @After
    public void stop() {
        server.stop();
    }

    static List<List<String>> open() throws InterruptedException {
        return AppRun.rows(Robolectric.setupActivity(ReferListActivity.class));
    }

    @Test
    public void listsReferralsOfStoredCodeWithRoundedTotalAndAds() throws Exception {
        server = AppRun.serve(EarningServer.DATA, "A100");
        // Expected rows are a header, one row per referral of A100 (code, amount, name), then
        // "Total (2)" with 10.46 + 2.1 = 12.56. Two non-text rows (ads) follow.
        assertEquals(asList(asList("   CODE  ", "Amount", ""), asList("A101", "10.46", "Ravi"),
                asList("A102", "2.1", "Meena"), asList("Total (2)", "12.56", ""), asList("[ad]"), asList("[ad]")),
                open());
    }

    @Test
    @Config(qualifiers = "de")
    public void commaDecimalLanguageShowsTheSameAmounts() throws Exception {
        server = AppRun.serve(EarningServer.DATA, "A100");
        assertEquals(asList("Total (2)", "12.56", ""), open().get(3));
    }

    @Test
    public void noStoredCodeOrUnservedPathGivesEmptyTotal() throws Exception {
        // A null code leaves no code in preferences, and the table still gets a header, a zero
        // total and the ads.
        server = AppRun.serve(EarningServer.DATA, null);
        List<List<String>> empty = asList(asList("   CODE  ", "Amount", ""), asList("Total (0)", "0.0", ""),
                asList("[ad]"), asList("[ad]"));
        assertEquals(empty, open());
        // The server answers unknown paths with 404, and the screen must fall back to the same
        // empty table.
        CommanMethod.baseUrl = server.url() + "missing/";
        assertEquals(empty, open());
    }
}
