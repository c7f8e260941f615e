/*
 * Lets a faculty member pick a college, class and section and request that timetable. onCreate
 * parses the faculty's college details string from TalreRen into parallel lists, ends the screen
 * if there are none, and fills the spinners. onClickTimeTable works only when the device is
 * online. It stores the three selections in TalreRen's timetable details and starts
 * StudentAttendanceBackgroundWorker with "fetchtimetable".
 */
package talreren.faculty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import talreren.student.StudentAttendanceBackgroundWorker;

public class faculty_timetable extends Activity
{

    /**
     * Rebuilt on every click and handed to TalreRen, so earlier selections are not kept here.
     */
    HashMap<String,String> timeTableHashmap;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_timetable);
        List<String> collegeList = new ArrayList<>();
        List<String> classList = new ArrayList<>();
        List<String> sectionList = new ArrayList<>();
        Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        String FacultyCollegeDetails = ((TalreRen)getApplication()).getFaculty().get("FacultyCollegeDetails");
        // The first character of the details string is skipped, and entries are split on ';' then
        // '@'. Fields 1 to 3 give the college name, the colon-joined classes and the colon-joined
        // sections. A string of length 0 or 1 yields no entries.
        if(FacultyCollegeDetails.length()>1)
        {
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
            String[] collegeDetails = FacultyCollegeDetails.split(";");
            for(int i=0;i<collegeDetails.length;i++)
            {
                String[] collegeDetailsList = collegeDetails[i].split("@");
                //FacultyUserId@CollgeName@standard:standard:@section:section:
                collegeList.add(collegeDetailsList[1]);
                classList.add(collegeDetailsList[2]);
                sectionList.add(collegeDetailsList[3]);
            }
        }
        // Without the return, classList.get(0) below would throw on an empty list, because finish
        // alone does not stop onCreate.
        if(classList.isEmpty())
        {
            Toast.makeText(faculty_timetable.this, "Sorry, No classes are assigned to you..", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(faculty_timetable.this, R.layout.spinner_customized2 , collegeList );
        collegeSpinner.setAdapter(collegeAdapter);
        // Class and section choices are filled once, from the first college entry only.
        String[] ClassDetailsList = classList.get(0).toString().split(":");
        List<String> classStringList = new ArrayList<String>(Arrays.asList(ClassDetailsList));
        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(faculty_timetable.this.getApplicationContext(), R.layout.spinner_customized2,classStringList);
        classSpinner.setAdapter(classAdapter);
        String[] SectionDetailsList = sectionList.get(0).toString().split(":");
        List<String> sectionStringList = new ArrayList<String>(Arrays.asList(SectionDetailsList));
        ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(faculty_timetable.this.getApplicationContext(), R.layout.spinner_customized2,sectionStringList);
        sectionSpinner.setAdapter(sectionAdapter);
    }
    public void onClickTimeTable(View view)
    {
        Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        // When offline, nothing is stored and no task starts; the user only sees a toast.
        if(StaticVariables.isConnectedToInternet(faculty_timetable.this)) {
            timeTableHashmap = new HashMap<String, String>();
            timeTableHashmap.put("College", collegeSpinner.getSelectedItem().toString());
            timeTableHashmap.put("Standard", classSpinner.getSelectedItem().toString());
            timeTableHashmap.put("Section", sectionSpinner.getSelectedItem().toString());
            ((TalreRen) getApplication()).setTimeTableDetails(timeTableHashmap);
            StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(faculty_timetable.this);
            // Only the operation name is passed to execute, so the selection reaches the task
            // through the map stored just before. That store must come first.
            studentAttendanceBackgroundWorker.execute("fetchtimetable");
        }
        else
        {
            Toast.makeText(faculty_timetable.this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }
    }
}
