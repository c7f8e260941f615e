/*
 * Shows a table of per-student present and absent counts over a date range for one section. It
 * reads StartDate, EndDate and StudentSection from the intent, as sent by management_attendance's
 * range dialog, and shows them above the table. prepareStudentList then scans the attendance
 * records stored on the application object, keeps those dated within the range and tallies each
 * "name@Y" or "name@N" entry of their AttendanceReport into attendanceHashMap. onCreate turns each
 * map entry into a Student numbered from 1 and hands the list to the table view.
 */
package talreren.management;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class management_attendance_range extends AppCompatActivity {
    TextView tvSection;
    TextView tvFromDate;
    TextView tvToDate;
    /**
     * Raw range bounds as received, expected in dd-MM-yyyy form.
     */
    String StartDate, EndDate;
    /**
     * These three hold the parsed response, its record array and the current record; they are used
     * only inside prepareStudentList.
     */
    JSONArray myJsonArray;
    JSONObject myJsonObject;
    JSONObject JO;
    /**
     * Keyed by the text before "@" in each report entry, so two entries with the same name share
     * one tally.
     */
    HashMap<String, ArrayList<Integer>> attendanceHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance_range);
        tvSection = (TextView) findViewById(R.id.textViewSection);
        tvFromDate = (TextView) findViewById(R.id.textViewFromDate);
        tvToDate = (TextView) findViewById(R.id.textViewToDate);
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
        SortableStudentTableView studentTableView = (SortableStudentTableView) findViewById(R.id.tableView);
        // Calling toString on the extra accepts the CharSequence the range dialog sends; a missing
        // StartDate or EndDate extra throws here.
        StartDate = getIntent().getExtras().get("StartDate").toString();
        EndDate = getIntent().getExtras().get("EndDate").toString();
        tvSection.setText(" :" + getIntent().getExtras().get("StudentSection"));
        tvFromDate.setText(" :" + getIntent().getExtras().get("StartDate"));
        tvToDate.setText(" :" + getIntent().getExtras().get("EndDate"));
        // Must run before the loop below, which reads the map this method creates.
        prepareStudentList();
        List<Student> studentList = new ArrayList<>();
        int count = 1;
        // HashMap iteration order is unspecified, so the numbers given by count follow neither
        // names nor record order.
        for (Map.Entry<String, ArrayList<Integer>> entry : attendanceHashMap.entrySet()) {
            // Index 0 becomes the present count and index 1 the absent count.
            Student studentObject = new Student(count, entry.getKey(), entry.getValue().get(0), entry.getValue().get(1));
            studentList.add(studentObject);
            count++;
        }
        if (null != studentTableView) {
            studentTableView.setDataAdapter(new StudentTableDataAdapter(this, studentList, studentTableView));
        }
    }

    // Counts present (index 0) and absent (index 1) days per student within the chosen date range
    private void prepareStudentList() {
        attendanceHashMap = new HashMap<>();
        try {
            // Reads the response that management_attendance stored when its fetch ran.
            myJsonObject = new JSONObject(((TalreRen) this.getApplication()).getFacultyTotalAttendance());
            myJsonArray = myJsonObject.getJSONArray("server_response");
            // SimpleDateFormat is lenient by default, so an out-of-range day such as "32-01-2018"
            // rolls over to 1 February 2018 instead of failing.
            SimpleDateFormat sdfStart = new SimpleDateFormat("dd-MM-yyyy");
            Date startDate = sdfStart.parse(StartDate);
            SimpleDateFormat sdfEnd = new SimpleDateFormat("dd-MM-yyyy");
            Date endDate = sdfEnd.parse(EndDate);
            // A ParseException or JSONException on any record ends the loop. Counts gathered so
            // far are kept and shown, with a message that the data is incomplete.
            for (int k = 0; k < myJsonArray.length(); k++) {
                JO = myJsonArray.getJSONObject(k);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Date attendanceDate = sdf.parse(JO.getString("Date"));
                // Both ends are inclusive: a start of 01-03-2018 and an end of 05-03-2018 include
                // records dated 01-03-2018 and 05-03-2018. A record without students counts nothing.
                if (!startDate.after(attendanceDate) && !endDate.before(attendanceDate)
                        && JO.getString("AttendanceReport").length() > 1) {
                    String[] currentDateAttendance = JO.getString("AttendanceReport").substring(1).split(";");
                    for (String studentAttendance : currentDateAttendance) {
                        // An entry "A@Y" splits into the key "A" and the mark "Y".
                        String[] studentAttendanceArray = studentAttendance.split("@");
                        if (attendanceHashMap.containsKey(studentAttendanceArray[0])) {
                            ArrayList<Integer> studentAttendanceTemp = attendanceHashMap.get(studentAttendanceArray[0]);
                            // For a student already in the map, "Y" adds one to present and any
                            // other mark adds one to absent; the list is changed in place, so the
                            // put below stores the same object again.
                            if (studentAttendanceArray[1].equals("Y")) {
                                studentAttendanceTemp.set(0, studentAttendanceTemp.get(0) + 1);
                                studentAttendanceTemp.set(1, studentAttendanceTemp.get(1));
                            } else {
                                studentAttendanceTemp.set(1, studentAttendanceTemp.get(1) + 1);
                                studentAttendanceTemp.set(0, studentAttendanceTemp.get(0));
                            }
                            attendanceHashMap.put(studentAttendanceArray[0], studentAttendanceTemp);
                        } else {
                            // The first entry seen for a student starts a list holding two zeros.
                            ArrayList<Integer> studentAttendanceTemp = new ArrayList<>(2);
                            studentAttendanceTemp.add(0);
                            studentAttendanceTemp.add(0);
                            if (studentAttendanceArray[1].equals("Y")) {
                                studentAttendanceTemp.add(0, 1);
                            } else if (studentAttendanceArray[1].equals("N")) {
                                studentAttendanceTemp.add(1, 1);
                            }
                            attendanceHashMap.put(studentAttendanceArray[0], studentAttendanceTemp);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors and date parse errors show the same message; whatever was tallied before
            // the error stays in the map.
            e.printStackTrace();
            Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
        }
    }
}
