/*
 * Shows the referral entries linked to the user's saved code as a table. onCreate reads the code
 * from shared preferences and starts newInsertTask. That task posts the code to getreferdata.php
 * on a background thread, parses the JSON array reply into UserClass entries in the shared
 * contactList field, and then calls viewList on the UI thread. viewList turns the list into a
 * header row, one row per entry, a total row and two banner ad rows. Network and parse failures
 * are swallowed, so viewList still runs with whatever entries were added before the failure.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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
import online.solvarex.india.Util.UserClass;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ReferListActivity extends AppCompatActivity {

    TableLayout tableLayout, headerTable;
    /**
     * Filled by newInsertTask.doInBackground off the UI thread and read by viewList only from
     * onPostExecute, so the reads follow the writes.
     */
    List<UserClass> contactList = null;
    ScrollView scrollView;
    SharedPreferences sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_list);
        sharedPrefs = getApplicationContext().getSharedPreferences(CommanMethod.SHARED_PREF,
                Context.MODE_PRIVATE);
        // Falls back to the literal text "null" when no code is saved, and that text is then
        // posted as code=null instead of the request being skipped.
        String myCode = sharedPrefs.getString(CommanMethod.myCode, "null");



        // Must exist before the task starts, because doInBackground calls clear() and add() on it.
        contactList = new ArrayList<>();

        new newInsertTask(myCode).execute();
    }

    /**
     * Builds the table from contactList and must run on the UI thread after the task has filled
     * the list. Only tableLayout is emptied; every row below is appended to headerTable, which
     * this method does not clear.
     */
    private void viewList() {
        tableLayout = findViewById(R.id.tableLayoutOliyu);
        headerTable = findViewById(R.id.tabLayoutHeader);
        scrollView = findViewById(R.id.layoutSV);
        tableLayout.removeAllViews();


        TableRow headRow = new TableRow(this);
        headRow.setBackgroundColor(Color.parseColor("#969696"));

        TextView coderHeaderV = new TextView(this);
        // setWidth takes pixels, so these column widths do not scale with screen density.
        coderHeaderV.setWidth(250);
        coderHeaderV.setPadding(10, 10, 20, 10);
        coderHeaderV.setText("   CODE  ");
        coderHeaderV.setTextColor(Color.WHITE);

        TextView amtHederV = new TextView(this);
        amtHederV.setWidth(120);
        amtHederV.setPadding(0, 0, 20, 0);
        amtHederV.setGravity(Gravity.RIGHT);
        amtHederV.setText("Amount");
        amtHederV.setTextColor(Color.WHITE);


        TextView nmHederV = new TextView(this);
        nmHederV.setWidth(120);
        nmHederV.setPadding(10, 0, 20, 0);
        nmHederV.setText("");
        nmHederV.setTextColor(Color.WHITE);

        // Header columns are code, amount, then an empty caption, the same order the data and
        // total rows add their views, so names land in the third column.
        headRow.addView(coderHeaderV);
        headRow.addView(amtHederV);
        headRow.addView(nmHederV);
        headerTable.addView(headRow);

        int i = 0;
        double balance;
        double totalBal=0.0;
        while (i < contactList.size()) {
            TableRow row = new TableRow(this);


            // Each amt must be numeric text; parseDouble throws NumberFormatException otherwise,
            // and nothing in this method catches it.
            balance = Double.parseDouble(contactList.get(i).getAmt());
            // Each amount is rounded to two decimals before summing, e.g. 3.14159 adds 3.14.
            // Locale.US keeps the separator a dot, since a comma-separator locale would produce
            // text like 3,14 that Double.valueOf cannot parse.
            totalBal = totalBal + Double.valueOf(String.format(Locale.US, "%.2f", balance));

            double balanceP = Double.valueOf(String.format(Locale.US, "%.2f", balance));
            TextView codeTV = new TextView(this);
            codeTV.setWidth(250);
            codeTV.setPadding(10, 5, 20, 5);
            codeTV.setTextColor(Color.WHITE);

            TextView nameTV = new TextView(this);
            nameTV.setWidth(120);
            nameTV.setPadding(10, 0, 20, 0);
            nameTV.setTextColor(Color.WHITE);

            TextView balanceTV = new TextView(this);
            balanceTV.setTextColor(Color.WHITE);
            balanceTV.setGravity(Gravity.RIGHT);
            balanceTV.setWidth(100);
            balanceTV.setPadding(0, 0, 20, 0);


            codeTV.setText(contactList.get(i).getCode());
            nameTV.setText(contactList.get(i).getNm());
            // String.valueOf drops trailing zeros, so a balance of 7.50 shows as 7.5 and 12.00 as
            // 12.0.
            balanceTV.setText(String.valueOf(balanceP));

            row.addView(codeTV);
            row.addView(balanceTV);
            row.addView(nameTV);
            headerTable.addView(row);

            i++;
        }

        TableRow totalRow = new TableRow(this);
        totalRow.setBackgroundColor(Color.parseColor("#969696"));

        TextView AllTotalCodeHeaderV = new TextView(this);
        AllTotalCodeHeaderV.setWidth(250);
        AllTotalCodeHeaderV.setPadding(20, 5, 20, 5);
        AllTotalCodeHeaderV.setTextColor(Color.WHITE);

        TextView AllTotalNMHederV = new TextView(this);
        AllTotalNMHederV.setWidth(360);
        AllTotalNMHederV.setPadding(10, 0, 20, 0);
        AllTotalNMHederV.setTextColor(Color.WHITE);

        TextView AllTotalAMTHederV = new TextView(this);
        AllTotalAMTHederV.setGravity(Gravity.RIGHT);
        AllTotalAMTHederV.setPadding(20, 0, 20, 0);
        AllTotalAMTHederV.setTextColor(Color.WHITE);


        // The count is the number of parsed entries, e.g. Total (3) for three rows; an empty or
        // failed reply gives Total (0).
        AllTotalCodeHeaderV.setText("Total (" + contactList.size() + ")");
        AllTotalNMHederV.setText("");
        // Rounding the sum again removes floating-point drift: 0.1 + 0.2 sums to
        // 0.30000000000000004, formats as 0.30 and displays as 0.3.
        totalBal = Double.valueOf(String.format(Locale.US, "%.2f", totalBal));
        AllTotalAMTHederV.setText(String.valueOf(totalBal));

        totalRow.addView(AllTotalCodeHeaderV);
        totalRow.addView(AllTotalAMTHederV);
        totalRow.addView(AllTotalNMHederV);
        headerTable.addView(totalRow);

        // Two banners are added as rows below the total; each spans all three columns and gets 50
        // pixels of top padding to set it apart from the data.
        AdView admobbanner = new AdView(this);
        admobbanner.setAdSize(AdSize.BANNER);
        admobbanner.setAdUnitId(getResources().getString(R.string.bannerID));

        AdRequest adRequest = new AdRequest.Builder().build();
        admobbanner.loadAd(adRequest);

        TableRow tr2 = new TableRow(this);
        int rightMargin = 0;
        int topMargin = 50;
        int leftMargin = 0;
        int bottomMargin = 5;
        tr2.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);

        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(WRAP_CONTENT);
        tableRowParams.span = 3;

        admobbanner.setLayoutParams(tableRowParams);

        tr2.addView(admobbanner);
        headerTable.addView(tr2);

        AdView admobbanner1 = new AdView(this);
        admobbanner1.setAdSize(AdSize.BANNER);
        admobbanner1.setAdUnitId(getResources().getString(R.string.bannerID));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        admobbanner1.loadAd(adRequest1);

        TableRow tr3 = new TableRow(this);
        int rightMargin1 = 0;
        int topMargin1 = 50;
        int leftMargin1 = 0;
        int bottomMargin1 = 5;
        tr3.setPadding(leftMargin1, topMargin1, rightMargin1, bottomMargin1);

        TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(WRAP_CONTENT);
        tableRowParams1.span = 3;

        admobbanner1.setLayoutParams(tableRowParams1);

        tr3.addView(admobbanner1);
        headerTable.addView(tr3);
    }

    /**
     * Posts the user's code and fills contactList from the reply; as with any AsyncTask, each
     * instance can be executed only once.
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
                // Content-Length below is the UTF-8 byte count of this body, which exceeds the
                // character count when the code holds non-ASCII characters.
                String postData = "code=" + code;
                byte[] postDataBytes = postData.getBytes(StandardCharsets.UTF_8);
                int postDataLength = postDataBytes.length;
                //Create connection
                url = new URL(CommanMethod.baseUrl + "getreferdata.php");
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

                // readLine strips line breaks, so a reply spread over several lines is joined into
                // one string before parsing.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString().trim();
                // Throws unless the whole reply is a JSON array; the catch then leaves contactList
                // as it was before this call.
                JSONArray jsonArray = new JSONArray(result);

                // Cleared only after the reply parses; a missing key in a later object ends the
                // loop in the catch, keeping the entries added before it.
                contactList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    UserClass userClass = new UserClass();
                    String amt = obj.getString("amt");
                    String nm = obj.getString("nm");
                    // This local code shadows the task's code field for the rest of the loop body.
                    String code = obj.getString("code");
                    String ref_code = obj.getString("ref_code");


                    userClass.setAmt(amt);
                    userClass.setNm(nm);
                    userClass.setCode(code);
                    userClass.setRefer_code(ref_code);


                    contactList.add(userClass);
                }
            } catch (Exception e) {
                // failures are ignored; the table shows whatever was loaded
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // result stays null when the request fails before the reply is read; onPostExecute
            // ignores its argument either way.
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Runs on the UI thread after doInBackground returns, so the list is complete when
            // viewList reads it, even after a failure.
            viewList();


        }
    }
}
