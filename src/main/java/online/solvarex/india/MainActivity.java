/*
 * Launcher screen. When it is started with a "msg" extra, as the notification's tap intent
 * supplies, it writes that message and the "time" extra into msgTV. Each of its two buttons starts
 * one list screen.
 */
package online.solvarex.india;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The launcher: shows the pushed message when opened from its notification, and opens the two lists.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        // Without a "msg" extra, msgTV keeps its layout text. If "msg" is present but "time" is
        // missing, getStringExtra gives null and the concatenation shows the word "null".
        if (intent.hasExtra("msg")) {
            ((TextView) findViewById(R.id.msgTV)).setText(intent.getStringExtra("msg") + "\n"
                    + intent.getStringExtra("time"));
        }
        // Every click builds a fresh Intent and leaves this activity running underneath, so back
        // returns here.
        findViewById(R.id.referBtn).setOnClickListener(
                v -> startActivity(new Intent(this, ReferListActivity.class)));
        findViewById(R.id.treeBtn).setOnClickListener(
                v -> startActivity(new Intent(this, TreeActivity.class)));
    }
}
