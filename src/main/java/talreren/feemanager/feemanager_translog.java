/*
 * Renders transaction-log entries supplied through the launching Intent; nothing is fetched here.
 * The header shows the financial year and date-range extras. The JSON string under "translog"
 * becomes one six-column row per TransLog entry, numbered from 1.
 */
package talreren.feemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class feemanager_translog extends AppCompatActivity {

    TextView financialYearTextView;
    TextView fromDateTextView;
    TextView toDateTextView;
    TableLayout transLogTableLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_translog);
        financialYearTextView = (TextView) findViewById(R.id.financialYearTextView);
        fromDateTextView = (TextView) findViewById(R.id.fromDateTextView);
        toDateTextView = (TextView) findViewById(R.id.toDateTextView);
        transLogTableLayout = (TableLayout) findViewById(R.id.transLogTableView);

        // A missing extra is shown as " :null", because string concatenation renders a null
        // reference as "null".
        financialYearTextView.setText(" :"+getIntent().getStringExtra("financialyear"));
        fromDateTextView.setText(" :"+getIntent().getStringExtra("fromdate"));
        toDateTextView.setText(" :"+getIntent().getStringExtra("todate"));

        Toolbar t = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(t);
        t.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expected to be a JSON object with a TransLog array. Any JSON error means no rows are
        // added.
        String jsonResult = getIntent().getStringExtra("translog");
        JSONObject myJsonObject = null;

        try {
            myJsonObject = new JSONObject(jsonResult);
            JSONArray jsonArray = myJsonObject.getJSONArray("TransLog");
            for(int count=0;count<jsonArray.length();count++)
            {
                JSONObject JO = jsonArray.getJSONObject(count);
                TableRow tableRow = new TableRow(this);
                TextView counterTextView = new TextView(this);
                // The serial number is the array index plus one, so the first entry shows 1.
                counterTextView.setText(Integer.toString(count+1));
                counterTextView.setGravity(Gravity.CENTER);
                counterTextView.setPadding(5,5,5,5);
                tableRow.addView(counterTextView);

                TextView dateTextView = new TextView(this);
                String timeStamp =  JO.getString("TimeStamp");
                // Only the first ten characters of TimeStamp are shown. A shorter value throws
                // StringIndexOutOfBoundsException, which the JSONException handler does not catch.
                dateTextView.setText(timeStamp.substring(0, 10));
                dateTextView.setGravity(Gravity.START);
                dateTextView.setPadding(5,5,5,5);
                tableRow.addView(dateTextView);

                TextView nameTextView = new TextView(this);
                // getString throws JSONException when a key is missing. That ends the loop and
                // leaves only the earlier rows in the table.
                nameTextView.setText(JO.getString("Name"));
                nameTextView.setGravity(Gravity.START);
                nameTextView.setPadding(5,5,5,5);
                tableRow.addView(nameTextView);

                TextView standardTextView = new TextView(this);
                standardTextView.setText(JO.getString("Standard"));
                standardTextView.setGravity(Gravity.START);
                standardTextView.setPadding(5,5,5,5);
                tableRow.addView(standardTextView);

                TextView activityTextView = new TextView(this);
                activityTextView.setText(JO.getString("Activity"));
                activityTextView.setGravity(Gravity.START);
                activityTextView.setPadding(5,5,5,5);
                tableRow.addView(activityTextView);

                TextView updatedByTextView = new TextView(this);
                updatedByTextView.setText(JO.getString("UpdatedBy"));
                updatedByTextView.setGravity(Gravity.START);
                updatedByTextView.setPadding(5,5,5,5);
                tableRow.addView(updatedByTextView);

                transLogTableLayout.addView(tableRow);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
