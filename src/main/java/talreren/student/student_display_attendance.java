/*
 * Lists the signed-in student's attendance for one date. Each record on that date whose report
 * contains the student's entry becomes a list row with its title and a present or absent mark. The
 * date comes from the SelectedDate intent extra. The student's name and the attendance JSON come
 * from the application object's student details map. Titles keep record order in a list, marks sit
 * in a map keyed by title, and both are handed to StudentAttendanceCustomAdapter.
 */
package talreren.student;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class student_display_attendance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_display_attendance);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String SelectedDate = "";
        if( getIntent().hasExtra("SelectedDate") )
            SelectedDate = getIntent().getExtras().getString("SelectedDate");

        Log.i("INFO", "selected date is: "+SelectedDate);

        ListView lv;

        lv = (ListView) findViewById(R.id.lvDsiplayStudentAttendance);

        Log.i("INFO", "Student Attendent Details are: " + ((TalreRen) getApplication()).getStudentDetails().get("StudentAttendanceDetails"));

        String studentAttendanceInfo = ((TalreRen) getApplication()).getStudentDetails().get("StudentAttendanceDetails");
        HashMap<String, String> displayAttendanceHashMap = new HashMap<String, String>();

        try {
            // If parsing fails at any point, the catch skips setAdapter and the list shows
            // nothing.
            JSONObject jsonRootObject = new JSONObject(studentAttendanceInfo);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.getJSONArray("server_response");

            List<String> titles = new ArrayList<String>();

            for(int i=0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String date = jsonObject.getString("Date");
                // Dates are compared as exact strings, so the extra must use the same format as
                // the records' Date field.
                if (date.equals(SelectedDate)) {
                    String title = jsonObject.getString("Title");
                    String attendanceReport = jsonObject.getString("AttendanceReport");

                    // the student's own entry is ";Name@" and the character after it holds the Y/N
                    // mark; a record without it is not listed
                    int student_index = attendanceReport.indexOf(";" + ((TalreRen) getApplication()).getStudentDetails().get("StudentName") + "@");
                    if (student_index == -1)
                        continue;
                    titles.add(title);
                    // The one-character substring just after ";", the name and "@" is the mark.
                    // For the name "Ravi" found at index 5, it is the character at 5 + 4 + 2 = 11.
                    String mark = attendanceReport.substring(student_index + ((TalreRen) getApplication()).getStudentDetails().get("StudentName").length() + 2, student_index + ((TalreRen) getApplication()).getStudentDetails().get("StudentName").length() + 3);
                    // Any character other than Y is stored as N.
                    if (mark.equals("Y")) {
                        // A later record with the same title overwrites the earlier mark in the
                        // map.
                        displayAttendanceHashMap.put(title, "Y");
                    } else {
                        displayAttendanceHashMap.put(title, "N");
                    }
                }
            }

            // The array keeps record order, which sets the row order in the list.
            String[] list = titles.toArray(new String[0]);

            StudentAttendanceCustomAdapter adapter = new StudentAttendanceCustomAdapter(this, list, displayAttendanceHashMap);
            lv.setAdapter(adapter);

        } catch (JSONException e) {e.printStackTrace();}
    }
}
