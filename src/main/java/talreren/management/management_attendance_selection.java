/*
 * Builds the attendance filter screen: a fixed list of financial years, plus college, class and
 * section choices parsed from the faculty's stored college details, then sends all four choices to
 * management_attendance. The college, class and section lists are parallel, with one entry per
 * college record, so picking a college at a position loads that same position's class and section
 * lists into the two dependent spinners. onClickGo reads the class and section spinners, which
 * only get adapters once a college has been picked.
 */
package talreren.management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class management_attendance_selection extends Activity {
    Spinner collegeSpinner, classSpinner;
    Spinner sectionSpinner, financialSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance_selection);
        List<String> colleges = new ArrayList<>();
        List<String> classes = new ArrayList<>();
        List<String> sections = new ArrayList<>();
        List<String> year = new ArrayList<>();
        collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        classSpinner = (Spinner) findViewById(R.id.classSpinner);
        sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        financialSpinner = (Spinner) findViewById(R.id.financialYearSpinner);
        // Class and section stay disabled until a college is picked, since they have no adapter
        // before then.
        classSpinner.setEnabled(false);
        sectionSpinner.setEnabled(false);
        String facultyCollegeDetails = ((TalreRen) getApplication()).getFaculty().get("FacultyCollegeDetails");
        facultyCollegeDetails = facultyCollegeDetails.substring(1); //remove ";" in first location
        String[] college = facultyCollegeDetails.split(";");
        // The years are fixed here, newest first, so position 0 is the default choice.
        year.add(0, "2019-20");
        year.add(1, "2018-19");
        year.add(2, "2017-18");
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, year);
        financialSpinner.setAdapter(yearAdapter);
        // Each ";"-separated record is split on "@": field 0 is ignored, and fields 1, 2 and 3
        // give the college name, its ":"-separated classes and its ":"-separated sections. For
        // example, record "7@XYZ@I:II@A:B" adds college XYZ, classes "I:II" and sections "A:B".
        for(int i=0; i<college.length; i++){
            String[] collegeDetails = college[i].split("@");
            colleges.add(collegeDetails[1]);
            classes.add(collegeDetails[2]);
            sections.add(collegeDetails[3]);
        }
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, colleges);
        collegeSpinner.setAdapter(collegeAdapter);
        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);
                String[] studentClasses = classes.get(position).split(":");
                ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_customized2, studentClasses);
                classSpinner.setAdapter(classAdapter);
                String[] studentSections = sections.get(position).split(":");
                List<String> sectionList = new ArrayList<>(Arrays.asList(studentSections));
                // "All Sections" is appended after the college's own sections, so it is always the
                // last choice.
                sectionList.add("All Sections");
                ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized2, sectionList);
                sectionSpinner.setAdapter(sectionAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    public void onClickGo(View view) {
        Intent intent = new Intent(this, management_attendance.class);
        ((TalreRen)getApplication()).setSelectedAcademicYear(financialSpinner.getSelectedItem().toString());
        intent.putExtra("SelectedFinancialYear",financialSpinner.getSelectedItem().toString());
        intent.putExtra("StudentCollege", collegeSpinner.getSelectedItem().toString());
        intent.putExtra("StudentClass", classSpinner.getSelectedItem().toString());
        intent.putExtra("StudentSection", sectionSpinner.getSelectedItem().toString());
        startActivity(intent);
    }
}
