/*
 * Shows per-level amounts for the user's saved code as a table, with a banner and an interstitial
 * ad. onCreate reads the code from shared preferences, starts loading both ads, and runs
 * newInsertTask. That task posts the code to l.php in the background, parses the JSON array reply
 * into TreeClass entries in contactList, and calls viewList on the UI thread. viewList adds a
 * header row, one row per level and a summed total row. Pressing back shows the interstitial if it
 * has loaded and finishes the activity when the ad is closed; otherwise back behaves normally.
 */
package online.solvarex.india;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import online.solvarex.india.Util.CommanMethod;
import online.solvarex.india.Util.TreeClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreeActivity extends AppCompatActivity {
    SharedPreferences sharedPrefs;
    TableLayout tableLayout, headerTable;
    List<TreeClass> contactList = null;
    ScrollView scrollView;
    private AdView mAdView3, mAdView4;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree);
        sharedPrefs = getApplicationContext().getSharedPreferences(CommanMethod.SHARED_PREF, Context.MODE_PRIVATE);
        // Defaults to the text "null" when no code is saved, and that text is then posted as the
        // code.
        String myCode = sharedPrefs.getString(CommanMethod.myCode, "null");

        mAdView3 = findViewById(R.id.adView3);
        CommanMethod.loadBannerAds(mAdView3);
        // The interstitial starts loading here so it may be ready by the time onBackPressed checks
        // isLoaded(); if it has not loaded by then, back works as usual.
        interstitial = new InterstitialAd(TreeActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitialID2));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        // Created before the task runs because doInBackground clears and fills it.
        contactList = new ArrayList<>();

        new newInsertTask(myCode).execute();
    }

    /**
     * Builds rows from contactList on the UI thread. tableLayout is emptied, but the rows go into
     * headerTable, which this method does not clear.
     */
    private void viewList() {
        tableLayout = findViewById(R.id.tableLayoutOliyu);
        headerTable = findViewById(R.id.tabLayoutHeader);
        scrollView = findViewById(R.id.layoutSV);
        tableLayout.removeAllViews();


        TableRow headRow = new TableRow(this);
        headRow.setBackgroundColor(Color.parseColor("#969696"));

        TextView coderHeaderV = new TextView(this);
        coderHeaderV.setWidth(150);
        coderHeaderV.setPadding(10, 10, 20, 10);
        coderHeaderV.setText("LAVEL");
        coderHeaderV.setTextColor(Color.WHITE);
        coderHeaderV.setGravity(Gravity.CENTER);

        TextView amtHederV = new TextView(this);
        amtHederV.setWidth(220);
        amtHederV.setPadding(0, 0, 20, 0);
        amtHederV.setGravity(Gravity.RIGHT);
        amtHederV.setText("Amount");
        amtHederV.setTextColor(Color.WHITE);


        TextView nmHederV = new TextView(this);
        nmHederV.setWidth(120);
        nmHederV.setPadding(10, 0, 20, 0);
        nmHederV.setText("MEMBER");
        nmHederV.setTextColor(Color.WHITE);
        nmHederV.setGravity(Gravity.CENTER);

        // Header order is level, member, amount, and the data and total rows add their views in
        // that same order.
        headRow.addView(coderHeaderV);
        headRow.addView(nmHederV);
        headRow.addView(amtHederV);
        headerTable.addView(headRow);

        int i = 0;
        double balance;
        double totalBal = 0.0;
        while (i < contactList.size()) {
            TableRow row = new TableRow(this);


            // amt must be numeric text; a non-number throws NumberFormatException here with no
            // catch around it.
            balance = Double.parseDouble(contactList.get(i).getAmt());
            // Each amount is rounded to two decimals before summing, e.g. 3.14159 adds 3.14.
            // Locale.US keeps a dot separator so that Double.valueOf can read the formatted text
            // back.
            totalBal = totalBal + Double.valueOf(String.format(Locale.US, "%.2f", balance));

            double balanceP = Double.valueOf(String.format(Locale.US, "%.2f", balance));
            TextView codeTV = new TextView(this);
            codeTV.setWidth(100);
            codeTV.setPadding(10, 5, 20, 5);
            codeTV.setTextColor(Color.WHITE);
            codeTV.setGravity(Gravity.CENTER);

            TextView nameTV = new TextView(this);
            nameTV.setWidth(220);
            nameTV.setPadding(10, 0, 20, 0);
            nameTV.setTextColor(Color.WHITE);
            nameTV.setGravity(Gravity.CENTER);

            TextView balanceTV = new TextView(this);
            balanceTV.setTextColor(Color.WHITE);
            balanceTV.setGravity(Gravity.RIGHT);
            balanceTV.setWidth(100);
            balanceTV.setPadding(0, 0, 20, 0);


            // The member column shows the reply's total field as given, not a value computed here.
            codeTV.setText(contactList.get(i).getLavel());
            nameTV.setText(contactList.get(i).getTotal());
            // Concatenating a double drops trailing zeros, so 5.50 is shown as 5.5 $.
            balanceTV.setText(balanceP + " $");

            row.addView(codeTV);
            row.addView(nameTV);
            row.addView(balanceTV);
            headerTable.addView(row);

            i++;
        }

        TableRow totalRow = new TableRow(this);
        totalRow.setBackgroundColor(Color.parseColor("#969696"));

        TextView AllTotalCodeHeaderV = new TextView(this);
        AllTotalCodeHeaderV.setWidth(100);
        AllTotalCodeHeaderV.setPadding(20, 5, 20, 5);
        AllTotalCodeHeaderV.setTextColor(Color.WHITE);
        AllTotalCodeHeaderV.setGravity(Gravity.CENTER);

        TextView AllTotalNMHederV = new TextView(this);
        AllTotalNMHederV.setWidth(220);
        AllTotalNMHederV.setPadding(10, 0, 20, 0);
        AllTotalNMHederV.setTextColor(Color.WHITE);

        TextView AllTotalAMTHederV = new TextView(this);
        AllTotalAMTHederV.setGravity(Gravity.RIGHT);
        AllTotalAMTHederV.setPadding(20, 0, 20, 0);
        AllTotalAMTHederV.setTextColor(Color.WHITE);


        AllTotalCodeHeaderV.setText("Total");
        AllTotalNMHederV.setText("");
        // Rounding the sum again clears floating drift: 0.1 + 0.2 gives 0.30000000000000004,
        // formats as 0.30 and shows as 0.3 $. With no entries the row shows 0.0 $.
        totalBal = Double.valueOf(String.format(Locale.US, "%.2f", totalBal));
        AllTotalAMTHederV.setText(totalBal + " $");

        totalRow.addView(AllTotalCodeHeaderV);
        totalRow.addView(AllTotalNMHederV);
        totalRow.addView(AllTotalAMTHederV);
        headerTable.addView(totalRow);
    }

    /**
     * Posts the code and fills contactList from the reply; each AsyncTask instance can be executed
     * only once.
     */
    class newInsertTask extends AsyncTask<Void, Void, String> {
        String result;
        String code;

        public newInsertTask(String code) {
            this.code = code;
        }

        @Override
        protected String doInBackground(Void... voids) {
            URL url;
            HttpURLConnection connection = null;
            try {
                // Content-Length below uses the UTF-8 byte count of this body, not its character
                // count.
                String postData = "code=" + code;
                byte[] postDataBytes = postData.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;
                //Create connection
                url = new URL(CommanMethod.baseUrl + "l.php");
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                connection.setUseCaches(false);
                try (DataOutputStream wr = new DataOutputStream(connection.getOutputStream())) {
                    wr.write(postDataBytes);
                }

                //Get Response
                StringBuilder response = new StringBuilder();
                InputStream is = new BufferedInputStream(connection.getInputStream());
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;

                // Lines are joined without separators before the reply is parsed.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString().trim();
                // Any reply that is not a JSON array throws here, so contactList is left unchanged
                // and the table shows only the header and total rows.
                JSONArray jsonArray = new JSONArray(result);
                // Cleared only after parsing succeeds; a missing key in a later object ends the
                // loop in the catch, keeping the entries added before it.
                contactList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    TreeClass treeClass = new TreeClass();
                    String lavel = obj.getString("lavel");
                    String total = obj.getString("total");
                    String amt = obj.getString("amt");


                    treeClass.setLavel(lavel);
                    treeClass.setTotal(total);
                    treeClass.setAmt(amt);


                    contactList.add(treeClass);
                }
            } catch (Exception e) {
                // failures are ignored; the table shows whatever was loaded
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // result is null when the request fails before the reply is read; onPostExecute does
            // not use it.
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Runs after doInBackground returns, so viewList sees the finished list even when the
            // task failed.
            viewList();
        }
    }

    @Override
    public void onBackPressed() {
        // When the ad is shown, closing it finishes the activity through the listener, which
        // replaces the default back handling; the listener is attached right after show() returns.
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
