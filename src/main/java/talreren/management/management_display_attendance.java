/*
 * Lists the titles of the faculty attendance records for the date passed in the "SelectedDate"
 * extra, and opens attendance_layout for the title the user taps. The records come from the JSON
 * string returned by the application object's getFacultyTotalAttendance, not from a new request.
 * Its "server_response" array is scanned, and each entry whose "Date" text equals the selected
 * date adds its "Title".
 */
package talreren.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.ChaptersCustomAdapter;
import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.faculty.attendance_layout;

public class management_display_attendance extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_display_attendance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Students Attendance");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra the date stays empty, and only entries whose "Date" is the empty
        // string match.
        String selectedDate = "";
        if (getIntent().hasExtra("SelectedDate")) {
            selectedDate = getIntent().getExtras().getString("SelectedDate");
        }
        Log.i("INFO", "selected date is: " + selectedDate);
        final ListView lvFacultyAttendance = findViewById(R.id.lvDsiplayFacultyAttendance);
        String jsonData = ((TalreRen) getApplication()).getFacultyTotalAttendance();
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonArray = jsonObject.getJSONArray("server_response");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // This is an exact string comparison, so the extra must use the same date format
                // as the stored "Date" values; matching titles keep the array's order, and
                // duplicates are kept.
                if (object.getString("Date").equals(selectedDate)) {
                    list.add(object.getString("Title"));
                }
            }
            String[] attendanceTitle = list.toArray(new String[0]);
            ChaptersCustomAdapter attendanceAdapter = new ChaptersCustomAdapter(this, attendanceTitle);
            lvFacultyAttendance.setAdapter(attendanceAdapter);
            lvFacultyAttendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's item is taken as the title string and passed on as the
                    // "SelectedTitle" extra.
                    String value = (String) lvFacultyAttendance.getItemAtPosition(position);
                    showSelectedClassAttendance(value);
                }
            });
        } catch (JSONException e) {
            // A parse error, or a missing "server_response" array, is only logged, which leaves
            // the list with no adapter and no click handling.
            e.printStackTrace();
        }
    }

    private void showSelectedClassAttendance(String selectedTitle) {
        Intent intent = new Intent(management_display_attendance.this, attendance_layout.class);
        intent.putExtra("SelectedTitle", selectedTitle);
        startActivity(intent);
    }
}
