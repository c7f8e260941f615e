/*
 * Shows one attendance session as a read-only list of per-student entries under a header with that
 * session's details. The session is chosen by the "SelectedTitle" extra, matched against the
 * "Title" of each record in the response stored on the application object, which
 * management_attendance's fetch sets. The header splits the title on "::" and adds the matching
 * record's TopicsCovered, while the list shows the record's AttendanceReport entries. Without that
 * extra the screen shows the toolbar and an empty list with no adapter.
 */
package talreren.management;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.faculty.AttendanceCustomAdapter;

public class management_attendance_layout extends AppCompatActivity {
    Button btnSubmitAttendance;
    HashMap<String, String> attendanceHashmap;
    /**
     * Entries shown in the list, one per student, sorted; empty until a matching record is found.
     */
    List<String> eachStudentAttendance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance_layout);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //working on the behaviour of toolbar when back button in toolbar is clicked- STARTS
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        attendanceHashmap = new HashMap<>();
        ListView list = (ListView) findViewById(R.id.checkableAttendanceListView);
        if (getIntent().hasExtra("SelectedTitle")) {
            // The header is added before the adapter is set, the order older ListView versions
            // require for header views.
            showAttendanceListViewHeader(list, "View");
            String firstJsonAttendanceResponse = ((TalreRen) getApplication()).getFacultyTotalAttendance();
            eachStudentAttendance = new ArrayList<>();
            try {
                JSONObject jsonObjects = new JSONObject(firstJsonAttendanceResponse);
                JSONArray attendanceJsonArray = new JSONArray();
                String attendance = "";
                attendanceJsonArray = jsonObjects.getJSONArray("server_response");
                List<String> attendanceReportEntry = new ArrayList<String>();
                for (int i = 0; i < attendanceJsonArray.length(); i++) {
                    JSONObject jsonObject = attendanceJsonArray.getJSONObject(i);
                    if (jsonObject.getString("Title").equals(getIntent().getStringExtra("SelectedTitle"))) {
                        // The first character of the report is dropped and the rest split on ";":
                        // ";A@Y;B@N" gives "A@Y" and "B@N". An empty report makes substring throw
                        // IndexOutOfBoundsException, which the catch below handles.
                        attendance = jsonObject.getString("AttendanceReport").substring(1);
                        attendanceReportEntry = Arrays.asList(attendance.split(";"));
                        // Sorts the fixed-size list in place ignoring case, so "alice@Y" comes
                        // before "Bob@N".
                        Collections.sort(attendanceReportEntry, String.CASE_INSENSITIVE_ORDER);
                        eachStudentAttendance = attendanceReportEntry;
                        // Setting the index to the length ends the loop at the first match; later
                        // records with the same title are ignored.
                        i = attendanceJsonArray.length();
                    }
                }
            } catch (JSONException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // With no matching title, a JSON error before a match or an empty report, the list
            // stays empty and the adapter gets an empty array.
            list.setAdapter(new AttendanceCustomAdapter(management_attendance_layout.this, eachStudentAttendance.toArray(new String[eachStudentAttendance.size()]), "ViewMode"));
        }
    }

    /**
     * Adds the header to the list; its texts are filled only in "View" mode and otherwise keep the
     * layout's defaults.
     */
    private void showAttendanceListViewHeader(ListView list, String mode) {
        LayoutInflater inflatorInit = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout llInit = (LinearLayout) inflatorInit.inflate(R.layout.attendance_listview_header, null, false);
        list.addHeaderView(llInit);
        TextView tvCollegeInit;
        TextView tvClassInit;
        TextView tvSectionInit;
        TextView tvDateInit;
        TextView tvTimeInit;
        TextView tvTopicsInit;
        tvCollegeInit = (TextView) llInit.findViewById(R.id.collegeNameTextView);
        tvClassInit = (TextView) llInit.findViewById(R.id.classNameTextView);
        tvSectionInit = (TextView) llInit.findViewById(R.id.sectionNameTextView);
        tvDateInit = (TextView) llInit.findViewById(R.id.dateTextView);
        tvTimeInit = (TextView) llInit.findViewById(R.id.timeTextView);
        tvTopicsInit = (TextView) llInit.findViewById(R.id.topicsCoveredTextView);
        if (mode.equals("View")) {
            String attendanceTitle = getIntent().getStringExtra("SelectedTitle");
            // The title is read again from the intent; the caller has already checked that the
            // extra exists.
            String[] attenadnceDetails = attendanceTitle.split("::");
            String topicsCovered = "";
            try {
                JSONObject jsonObjects = new JSONObject(((TalreRen) this.getApplication()).getFacultyTotalAttendance());
                JSONArray attendanceJsonArray = new JSONArray();
                attendanceJsonArray = jsonObjects.getJSONArray("server_response");
                for (int i = 0; i < attendanceJsonArray.length(); i++) {
                    JSONObject jsonObject = attendanceJsonArray.getJSONObject(i);
                    String title = jsonObject.getString("Title");
                    Log.i("INFO1", "attendanceTitle is" + title);
                    if (title.equals(attendanceTitle)) {
                        topicsCovered = jsonObject.getString("TopicsCovered");
                        Log.i("INFO1", "topicsCovered is" + topicsCovered);
                        // Stops at the first matching title, as in onCreate.
                        i = attendanceJsonArray.length();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Title format: college::class::section::date::time
            if (attenadnceDetails.length == 5) {
                tvCollegeInit.setText("College:" + attenadnceDetails[0]);
                tvClassInit.setText("Class:" + attenadnceDetails[1]);
                tvSectionInit.setText("Section:" + attenadnceDetails[2]);
                tvDateInit.setText("Date:" + attenadnceDetails[3]);
                tvTimeInit.setText("From:" + attenadnceDetails[4]);
                // If the JSON could not be read or no title matched, topicsCovered stays empty and
                // the line reads "Notes :". A title with other than five parts leaves all header
                // texts at their defaults.
                tvTopicsInit.setText("Notes :" + topicsCovered);
            }
        }
    }
}
