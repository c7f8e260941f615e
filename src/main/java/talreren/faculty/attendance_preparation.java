/*
 * Collects the college, class, section, date, time slot and notes for an attendance session. It
 * then either opens attendance_layout in edit mode for an existing record or asks
 * FacultyBackgroundWorker to fetch students for a new one. The faculty's assignments come from one
 * ';'-separated string and fill three parallel lists, so a college's index also picks its classes
 * and sections. With a "SelectedTitle" extra, the fields are preset from that title and the saved
 * record, and onlyFirstTime lets the college listener apply those presets once. The chosen values
 * are stored on the application as the details attendance_layout reads.
 */
package talreren.faculty;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class attendance_preparation extends Activity{
    Spinner collegeSpinner, classSpinner, sectionSpinner, timeSpinner;
    EditText dateEditText, topicsCoveredEditText;
    Calendar dateTime;
    DateFormat dateFormatter, timeFormatter;
    /**
     * The order of the time slots fixes spinner positions 0, 1 and 2, which the hour-based default
     * below relies on.
     */
    List<String> time;
    /**
     * Parts of the selected title split on "::": college, class, section, date and time slot, in
     * that order. Set only in the edit flow.
     */
    String[] attendanceDetails;
    String collegeName;
    Button startAttendance;
    HashMap<String,String> attendanceHashmap;
    /**
     * True only between loading an existing title and the first college selection event. While it
     * is true, the listener restores class, section and time slot from attendanceDetails.
     */
    boolean onlyFirstTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_preparation);
        time = new ArrayList<>();
        List<String> colleges = new ArrayList<>();
        List<String> classes = new ArrayList<>();
        List<String> sections = new ArrayList<>();

        collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        classSpinner = (Spinner) findViewById(R.id.classSpinner);
        sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        dateEditText = (EditText) findViewById(R.id.dateEditView);
        timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
        topicsCoveredEditText = (EditText) findViewById(R.id.topicsCoveredEditView);
        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        timeFormatter = new SimpleDateFormat("HH:mm");

        time.add("Morning");
        time.add("Noon");
        time.add("Evening");
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this,R.layout.spinner_customized2,time);
        timeSpinner.setAdapter(timeAdapter);


////Spinner Code 1-------------------------------------------------
        classSpinner.setEnabled(false);
        sectionSpinner.setEnabled(false);

///////////////
        final String FacultyCollegeDeatils = ((TalreRen)getApplication()).getFaculty().get("FacultyCollegeDetails");
        //// this code will parse the string like this ";FacultyUserId@SAMPLE SCHOOL@2:3:4:5:6:7:8:9:10@a:b:c:d:e:f:g:h:i:j"
        if(FacultyCollegeDeatils.length()>1) {
            // substring(1) drops the leading ';'. Each record splits on '@' into user id, college,
            // colon-separated classes and colon-separated sections, and needs at least four parts
            // or index 3 is out of range. The three lists grow together, so one index addresses
            // all of them.
            String[] Colleges = FacultyCollegeDeatils.substring(1).split(";");
            for (int i = 0; i < Colleges.length; i++){
                String[] collegeClassSectionSeparated = Colleges[i].split("@");
                colleges.add(collegeClassSectionSeparated[1]);
                classes.add(collegeClassSectionSeparated[2]);
                sections.add(collegeClassSectionSeparated[3]);
            }
        }
        // With no records the activity closes here, before any spinner or listener is set up.
        if(colleges.isEmpty()){
            Toast.makeText(this,"Sorry, No classes are assigned to you..",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if(getIntent().hasExtra("SelectedTitle")){
            String SelectedTitle = getIntent().getStringExtra("SelectedTitle");
            onlyFirstTime = true;

            String topicsCovered ="";
            try{
                JSONObject myJsonObject = new JSONObject(((TalreRen)getApplication()).getFacultyTotalAttendance());
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                for (int i = 0; i < myJsonArray.length(); i++){
                    JSONObject myJsonObject1 = myJsonArray.getJSONObject(i);
                    String attendanceTitle = myJsonObject1.getString("Title");
                    Log.i("INFO","attendanceTitle is "+ attendanceTitle);
                    // The first record with this title fills the notes field, and setting i to the
                    // length ends the loop.
                    if(attendanceTitle.equals(SelectedTitle)){
                        topicsCovered = myJsonObject1.getString("TopicsCovered");
                        Log.i("INFO","topicsCovered is "+topicsCovered);
                        topicsCoveredEditText.setText(topicsCovered);
                        i=myJsonArray.length();
                    }
                }

                attendanceDetails = SelectedTitle.split("::");

                dateEditText.setText(attendanceDetails[3]);

                // The title holds the college as a value of the getCollege map, while the spinner
                // lists the key side, so the matching key is kept for selecting the spinner item.
                // If several values match, the last key wins.
                for (Map.Entry<String, String> entry : ((TalreRen)getApplication()).getCollege().entrySet()){
                    if(entry.getValue().equals(attendanceDetails[0])){
                        collegeName=entry.getKey();
                    }
                }
                // The date picker opens at the saved date.
                dateTime.setTime(dateFormatter.parse(attendanceDetails[3]));
            }catch (JSONException | ParseException e){
                // A JSON or date parse failure is only logged, and fields set before the failure
                // stay filled.
                e.printStackTrace();
            }

            startAttendance = (Button) findViewById(R.id.buttonStartAttendance);
            startAttendance.setText("EDIT ATTENDANCE");
        }else{
            dateTime = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            dateEditText.setText(dateFormat.format(dateTime.getTime()));
            Calendar mCalendar = Calendar.getInstance();
            // At 14:30, for example, hour is 14, so "Noon" (position 1) is preselected; before 12
            // gives "Morning" and 18 or later gives "Evening".
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);///--set the default value of time spinner based on present time
            if(hour<12){
                timeSpinner.setSelection(0);
            }else if(hour>=12 && hour<18){
                timeSpinner.setSelection(1);
            }else if(hour>=18){
                timeSpinner.setSelection(2);
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_customized2,colleges);
        collegeSpinner.setAdapter(arrayAdapter);
        if(onlyFirstTime){collegeSpinner.setSelection(colleges.indexOf(collegeName));}

        AdapterView.OnItemSelectedListener OnItemSelectedListener =  new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {

                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);

                String[] indClasses = classes.get(i).split(":");
                ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_customized2,indClasses);
                classSpinner.setAdapter(classAdapter);
                if(onlyFirstTime){classSpinner.setSelection(new ArrayList<>(Arrays.asList(indClasses)).indexOf(attendanceDetails[1]));}
                final String[] indSections = sections.get(i).split(":");
                ArrayAdapter<String> sectionAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_customized2,indSections);
                sectionSpinner.setAdapter(sectionAdapter);

                if(onlyFirstTime){
                    sectionSpinner.setSelection(new ArrayList<>(Arrays.asList(indSections)).indexOf(attendanceDetails[2]));
                    timeSpinner.setSelection(time.indexOf(attendanceDetails[4]));
                }
                // Cleared after the first call, so later college changes keep the spinners'
                // defaults instead of re-applying the saved title.
                onlyFirstTime = false;

            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
        collegeSpinner.setOnItemSelectedListener(OnItemSelectedListener);

        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDate();
            }
        });
    }
////Opens a date picker starting at the currently chosen date
    private void updateDate(){
        new DatePickerDialog(attendance_preparation.this, dateSetListener, dateTime.get(Calendar.YEAR),dateTime.get(Calendar.MONTH),dateTime.get(Calendar.DATE)).show();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
        public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth){
            // DatePicker and Calendar both number months from 0, so month passes through
            // unchanged.
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateEditText();
        }
    };

    private void updateDateEditText(){
        dateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }

    /**
     * Copies every input into a fresh map that replaces the application's attendance details, and
     * attendance_layout later adds "AttendanceReport" to that map. When the date field is empty
     * nothing is stored and nothing starts. In the edit flow the title is forwarded with Mode
     * "EditMode"; otherwise the worker is asked to "fetchstudents".
     */
    public void onClickStartAttendance(View view){
        attendanceHashmap = new HashMap<String,String>();
        attendanceHashmap.put("CollegeName",collegeSpinner.getSelectedItem().toString());
        attendanceHashmap.put("ClassName",classSpinner.getSelectedItem().toString());
        attendanceHashmap.put("SectionName",sectionSpinner.getSelectedItem().toString());
        if(dateEditText.getText().toString().isEmpty() || dateEditText.getText().toString().equals("")){
            dateEditText.setError("Mandatory");
            Toast.makeText(this,"Date is mandatory",Toast.LENGTH_SHORT).show();
        }else {
            attendanceHashmap.put("Date",dateEditText.getText().toString());
            attendanceHashmap.put("Time",timeSpinner.getSelectedItem().toString());
            attendanceHashmap.put("TopicsCovered",topicsCoveredEditText.getText().toString());
            ((TalreRen)getApplication()).setFacultyAttendanceDetails(attendanceHashmap);
            ////If there is no SelectedClassTitle Intent, it means user has clicked on TakeAttendanceTab. So this flow should go via fetching students and then into take attendance
            if(this.getIntent().hasExtra("SelectedTitle")){
                Intent takeAttendance = new Intent(this, attendance_layout.class);
                takeAttendance.putExtra("SelectedTitle",getIntent().getStringExtra("SelectedTitle"));
                takeAttendance.putExtra("Mode","EditMode");
                startActivity(takeAttendance);
            }else{
                new FacultyBackgroundWorker(this).execute("fetchstudents");
            }

        }

    }
}
