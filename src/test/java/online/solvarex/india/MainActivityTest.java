/*
 * Checks MainActivity without a server. Clicking each button records an intent for the right
 * screen, and msg and time extras appear in msgTV joined by a newline.
 */
package online.solvarex.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsStartTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // getNextStartedActivity removes the intent it returns, so the second assertion sees only
        // the tree click's intent.
        activity.findViewById(R.id.referBtn).performClick();
        assertEquals(ReferListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.treeBtn).performClick();
        assertEquals(TreeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsPushedMessageAndTime() {
        // The time is passed as a ready string; the activity shows it as received and does no
        // formatting.
        Intent intent = new Intent().putExtra("msg", "Bonus paid").putExtra("time", "01 Aug, 2026 10:00:00 AM");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Bonus paid\n01 Aug, 2026 10:00:00 AM",
                ((TextView) activity.findViewById(R.id.msgTV)).getText().toString());
    }
}
