/*
 * Shows one table row per person, with check-in and check-out times for the date passed as the
 * "SelectedDate" extra. The biometric JSON from the TalreRen application holds a "totalattendance"
 * array. Each entry's "Dates" string carries a leading character and then a ";"-separated list of
 * "dd-MM-yyyy HH:mm:ss" punches. Punches on the selected day are collected and sorted; the
 * earliest becomes check-in and the latest check-out. A person with no punch that day is marked
 * "A" in both columns.
 */
package talreren.management;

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
import in.co.norrotor.www.talreren.TalreRen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class biometric_display_attendance extends AppCompatActivity {

    TableLayout biometricAttendanceTableLayout;
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_display_attendance);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        biometricAttendanceTableLayout = (TableLayout) findViewById(R.id.biometricTableLayout);

        String biometricAttendanceDetails = ((TalreRen)this.getApplication()).getBiometricAttendance();
        try {
            myJsonObject = new JSONObject(biometricAttendanceDetails);
            myJsonArray = myJsonObject.getJSONArray("totalattendance");
            // The same pattern parses each punch and formats it back. So characters 0 to 10 of a
            // punch are the date compared with SelectedDate, and characters 11 to 16 of the
            // formatted output are the HH:mm part.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String dates = null;
            JSONObject jsonObject = null;
            // Reused for every person and cleared at the end of each row, so times never carry
            // over from one person to the next.
            ArrayList<Date> arrayList = new ArrayList<Date>();
            for(int i=0; i<myJsonArray.length(); i++){
                jsonObject = myJsonArray.getJSONObject(i);
                String datesText = jsonObject.getString("Dates");
                TableRow row = new TableRow(this);
                TextView nameTextView = new TextView(this);
                TextView checkInTextView = new TextView(this);
                TextView checkOutTextView = new TextView(this);
                nameTextView.setText(jsonObject.getString("Name"));
                nameTextView.setClickable(true);
                // Needs at least two characters because the first one is dropped before splitting;
                // a one-character string yields no punches and an "A" row.
                if(datesText.length() > 1 && !datesText.isEmpty()) {
                    dates = datesText.substring(1);
                    String[] dateSplitted = dates.split(";");
                    for(String datesplit : dateSplitted){
                        String actualDate = datesplit.substring(0, 10);
                        // The extra must use the same dd-MM-yyyy form to match. A punch that fails
                        // to parse is logged and skipped.
                        if(actualDate.equals(getIntent().getExtras().getString("SelectedDate"))) {
                            try {
                                Date date = sdf.parse(datesplit);
                                arrayList.add(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                Collections.sort(arrayList);
                if(arrayList.size() > 0) {
                    // With punches at 09:15:42 and 17:05:10, check-in shows "09:15" and check-out
                    // "17:05". A single punch shows the same time in both columns.
                    checkInTextView.setText(sdf.format(arrayList.get(0)).substring(11, 16) + "     ");
                    checkInTextView.setPadding(20, 5, 10,5);
                    checkOutTextView.setText(sdf.format(arrayList.get(arrayList.size() - 1)).substring(11, 16)+ " ");
                    checkOutTextView.setPadding(10, 5, 10,5);
                }
                else {
                    checkInTextView.setText("A");
                    checkInTextView.setGravity(Gravity.CENTER);
                    checkOutTextView.setText("A");
                    checkOutTextView.setGravity(Gravity.CENTER);
                }

                row.addView(nameTextView);
                row.addView(checkInTextView);
                row.addView(checkOutTextView);
                biometricAttendanceTableLayout.addView(row);
                arrayList.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
