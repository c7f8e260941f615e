/*
 * Lets a faculty member pick a college, class and section assigned to them, then starts a student
 * fetch for that choice. onCreate parses the faculty's college details string from TalreRen into
 * three parallel lists, one entry per college. The college spinner's listener refills the class
 * and section spinners from the entries at the same position. onClickGo checks all three
 * selections, stores the class in a new student-details map on TalreRen and runs
 * FacultyBackgroundWorker with "fetchstudents".
 */
package talreren.faculty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class faculty_student_search extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_student_search);
        List<String> collegeList = new ArrayList<>();
        // classList and sectionList share indexes with collegeList. Each item stays a colon-joined
        // string and is split only when its college is chosen.
        final List<String> classList = new ArrayList<>();
        final List<String> sectionList = new ArrayList<>();
        final Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        // Stays disabled until the college spinner reports a selection.
        classSpinner.setEnabled(false);
        String FacultyCollegeDetails = ((TalreRen)getApplication()).getFaculty().get("FacultyCollegeDetails");
        // A value of length 0 or 1 yields no entries, which leaves every spinner empty, so
        // onClickGo shows its prompt.
        if(FacultyCollegeDetails.length()>1)
        {
            // The first character is skipped before splitting. For example, ";u1@C1@10:11:@A:B:"
            // becomes one entry with college C1, classes "10:11:" and sections "A:B:".
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
            String[] collegeDetails = FacultyCollegeDetails.split(";");
            for(int i=0;i<collegeDetails.length;i++)
            {
                String[] collegeDetailsList = collegeDetails[i].split("@");
                //FacultyUserId@CollgeName@standard:standard:@section:section:
                collegeList.add(collegeDetailsList[1].toString());
                classList.add(collegeDetailsList[2].toString());
                sectionList.add(collegeDetailsList[3].toString());
            }
        }
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(faculty_student_search.this, R.layout.spinner_customized2 , collegeList );
        collegeSpinner.setAdapter(collegeAdapter);

        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                classSpinner.setEnabled(true);
                // split drops trailing empty strings, so "10:11:" gives the two classes 10 and 11.
                String[] ClassDetailsList = classList.get(position).toString().split(":");
                List<String> classStringList = new ArrayList<String>(Arrays.asList(ClassDetailsList));
                ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(faculty_student_search.this.getApplicationContext(), R.layout.spinner_customized2,classStringList);
                classSpinner.setAdapter(classAdapter);

                String[] SectionDetailsList = sectionList.get(position).toString().split(":");
                List<String> sectionStringList = new ArrayList<String>(Arrays.asList(SectionDetailsList));
                ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(faculty_student_search.this.getApplicationContext(), R.layout.spinner_customized2,sectionStringList);
                sectionSpinner.setAdapter(sectionAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }

        });
    }

    public void onClickGo(View view)
    {
        Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        // getSelectedItem returns null when a spinner has no items, which happens when the details
        // string held no entries.
        if(collegeSpinner.getSelectedItem()==null || classSpinner.getSelectedItem()==null || sectionSpinner.getSelectedItem()==null)
        {
            Toast.makeText(faculty_student_search.this,"Please select college, class and section..",Toast.LENGTH_SHORT).show();
            return;
        }


        // A fresh map replaces whatever student details TalreRen held. faculty_student_selection
        // later adds StudentUserId and StudentName to the map it gets back from TalreRen.
        HashMap<String,String> studentDetails = new HashMap<String,String>();
        studentDetails.put("StudentClass", classSpinner.getSelectedItem().toString());
        ((TalreRen)getApplication()).setStudentDetails(studentDetails);
        FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_student_search.this);
        facultyBackgroundWorker.execute("fetchstudents", collegeSpinner.getSelectedItem().toString(), classSpinner.getSelectedItem().toString(), sectionSpinner.getSelectedItem().toString());

    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
