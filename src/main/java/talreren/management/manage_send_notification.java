/*
 * Composes a notification for the students or faculty of one college and class, then starts
 * sending it. The college and class options come from the signed-in faculty's
 * "FacultyCollegeDetails" string; choosing a college fills the class spinner. Choosing a class or
 * toggling a check box sets the SendToFaculty and SendToParents flags in a HashMap taken from the
 * TalreRen application. onClickGo checks the subject and body, adds the college, class, date, text
 * and sender to that map, and stores the map back on the application. It then asks
 * ManagementBackgroundWorker to run "fetchphonenumbers" for the chosen college and class.
 */
package talreren.management;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class manage_send_notification extends Activity{

    Spinner classSpinner, collegeSpinner;
    CheckBox studentCheckBox, facultyCheckBox;
    EditText headerEditText, bodyEditText;
    /**
     * Obtained from the application object; the listeners here write the send flags into it, and
     * onClickGo stores it back with setNotification.
     */
    HashMap<String, String> notificationsHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_send_notification);

        notificationsHashMap = ((TalreRen)this.getApplicationContext()).getNotification();

        // Parallel lists: index i of each holds the college name, its ":"-separated classes and
        // its ":"-separated sections, all from the same detail entry.
        final List<String> collegeList = new ArrayList<String>();

        final List<String> classList = new ArrayList<String>();

        final List<String> sectionList = new ArrayList<String>();

        collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);

        classSpinner = (Spinner) findViewById(R.id.classSpinner);

        studentCheckBox = (CheckBox) findViewById(R.id.studentsCheckBox);

        facultyCheckBox = (CheckBox) findViewById(R.id.facultyCheckBox);

        headerEditText = (EditText) findViewById(R.id.messageHeaderEditText);

        bodyEditText = (EditText) findViewById(R.id.messageBodyEditText);

        // Default initializations
        notificationsHashMap.put("SendToFaculty", "N");
        // Setting all three flags here keeps values left in the shared map by an earlier
        // notification from carrying over.
        notificationsHashMap.put("SendToStudents", "N");
        notificationsHashMap.put("SendToParents", "N");

        // Stays disabled until the college spinner reports a selection and fills it.
        classSpinner.setEnabled(false);

        String facultyCollegeDetails = ((TalreRen) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // The first character is dropped before splitting on ";". Each entry is then split on "@"
        // and only fields 1 to 3 are used, so "x@C1@8:9@A:B" gives college "C1", classes "8:9" and
        // sections "A:B". An entry with fewer than four fields throws
        // ArrayIndexOutOfBoundsException.
        facultyCollegeDetails = facultyCollegeDetails.substring(1);
        String[] facultyCollegeDetailsArray = facultyCollegeDetails.split(";");
        for (int i = 0; i < facultyCollegeDetailsArray.length; i++) {
            String[] collegeDetails = facultyCollegeDetailsArray[i].split("@");
            collegeList.add(collegeDetails[1]);
            classList.add(collegeDetails[2]);
            sectionList.add(collegeDetails[3]);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, collegeList);

        collegeSpinner.setAdapter(dataAdapter);

        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                classSpinner.setEnabled(true);
                // i matches the parallel lists because the college adapter was built from
                // collegeList in the same order. Classes "8:9" become the choices 8, 9, All
                // Standards and Faculty.
                String[] allClasses = classList.get(i).split(":");
                List<String> classListArray = new ArrayList<String>(Arrays.asList(allClasses));
                classListArray.add("All Standards");
                classListArray.add("Faculty");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinner_customized2, classListArray);
                classSpinner.setAdapter(dataAdapter);

                String[] allSections = sectionList.get(i).split(":");
                List<String> sectionListArray = new ArrayList<String>(Arrays.asList(allSections));
                sectionListArray.add("All Sections");
                sectionListArray.add("Faculty");
                ArrayAdapter<String> sectionDataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinner_customized2, sectionListArray);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Picking "Faculty" sends to faculty only. Any other choice checks the student box,
                // sets SendToParents and clears SendToFaculty, and leaves SendToStudents unchanged.
                if (classSpinner.getSelectedItem().toString().equals("Faculty")) {
                    studentCheckBox.setEnabled(false);
                    studentCheckBox.setChecked(false);
                    facultyCheckBox.setChecked(true);
                    facultyCheckBox.setEnabled(true);
                    notificationsHashMap.put("SendToFaculty", "Y");
                    notificationsHashMap.put("SendToStudents", "N");
                    notificationsHashMap.put("SendToParents", "N");
                } else if (classSpinner.getSelectedItem().toString().equals("All Standards")) {
                    studentCheckBox.setEnabled(true);
                    studentCheckBox.setChecked(true);
                    facultyCheckBox.setChecked(false);
                    facultyCheckBox.setEnabled(false);
                    notificationsHashMap.put("SendToFaculty", "N");
                    notificationsHashMap.put("SendToParents", "Y");
                } else {
                    facultyCheckBox.setChecked(false);
                    facultyCheckBox.setEnabled(false);
                    studentCheckBox.setEnabled(true);
                    studentCheckBox.setChecked(true);
                    notificationsHashMap.put("SendToFaculty", "N");
                    notificationsHashMap.put("SendToParents", "Y");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        studentCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The student box drives SendToParents, not SendToStudents; SendToStudents is
                // written only by the defaults and by the Faculty choice.
                if (studentCheckBox.isChecked()) {
                    notificationsHashMap.put("SendToParents", "Y");
                }
                else{
                    notificationsHashMap.put("SendToParents", "N");
                }

            }
        });

        facultyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (facultyCheckBox.isChecked()) {
                    notificationsHashMap.put("SendToFaculty", "Y");
                }
                else{
                    notificationsHashMap.put("SendToFaculty", "N");
                }

            }
        });
    }

    public void onClickGo(View v){

        // The subject is checked before the body, so each tap reports at most one empty field.
        if(headerEditText.getText().toString().isEmpty() || headerEditText.getText().toString().equals("")){
            headerEditText.setError("Mandatory");
            Toast.makeText(this, "Subject is mandatory", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(bodyEditText.getText().toString().isEmpty() || bodyEditText.getText().toString().equals("")){
            bodyEditText.setError("Mandatory");
            Toast.makeText(this, "Message Body is mandatory", Toast.LENGTH_SHORT).show();
            return;
        }


        notificationsHashMap.put("StudentCollege", collegeSpinner.getSelectedItem().toString());
        notificationsHashMap.put("StudentClass", classSpinner.getSelectedItem().toString());
        // Stamped from the device clock as dd-MM-yyyy in the default time zone.
        notificationsHashMap.put("Date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        notificationsHashMap.put("Header", headerEditText.getText().toString());
        notificationsHashMap.put("Body", bodyEditText.getText().toString());
        notificationsHashMap.put("SentBy", ((TalreRen) this.getApplication()).getUserFirstName());
        ((TalreRen) this.getApplication()).setNotification(notificationsHashMap);
        // The worker is given only the college and class; the rest of the message travels in the
        // map stored on the application just before.
        new ManagementBackgroundWorker(this).execute("fetchphonenumbers", collegeSpinner.getSelectedItem().toString(),
                classSpinner.getSelectedItem().toString());
    }
}
