/*
 * Shows a class's attendance as a list in one of three modes chosen from the launching intent.
 * With both "SelectedTitle" and "Mode" extras it edits a saved record, with only "SelectedTitle"
 * it shows that record read-only, and with neither it takes fresh attendance. Saved records come
 * from the JSON in getFacultyTotalAttendance, and fresh students come from the "StudentNames"
 * entry of getFacultyAttendanceDetails. Clicks toggle each student between "Y" and "N" in
 * attendanceHashmap, and the footer button turns that map into a report string for
 * FacultyBackgroundWorker. The header reads the same application state that attendance_preparation
 * writes.
 */
package talreren.faculty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class attendance_layout extends AppCompatActivity {
    Button btnSubmitAttendance;
    /**
     * Report entries of the selected record, each "name@Y" or "name@N", sorted case-insensitively.
     * Once a record is parsed this is the fixed-size list from Arrays.asList, so entries can be
     * replaced with set but never added or removed.
     */
    List<String> eachStudentAttendance;
    /**
     * Current mark per student, keyed by the text before '@' (or by StudentFullName in fresh
     * mode), with value "Y" or "N". onClickSubmitAttendance serialises this map, so the map, not
     * the list rows, is what gets submitted.
     */
    HashMap<String,String> attendanceHashmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_layout);
///Overriding native ActionBar with Toolbar
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Class Attendance");
        }
//Making Toolbar back navigation button functional
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed below does nothing, so this arrow is how the user leaves the
                // screen.
                finish();
            }
        });
////store CheckableListView in local variable
        attendanceHashmap = new HashMap<>();
        ListView checkableAttendanceListView = findViewById(R.id.checkableAttendanceListView);

////---------After the attendance is loaded and if the SelectedClassTitle is present as Intent, it means the Faculty is here to edit attendance
        if(getIntent().hasExtra("SelectedTitle")){
            // The header goes in here, before any setAdapter call below, because older Android
            // releases accept header views only before an adapter is set.
            if(getIntent().hasExtra("Mode")){
                showAttendanceListViewHeader(checkableAttendanceListView, "Edit");
            }else {
                showAttendanceListViewHeader(checkableAttendanceListView, "View");
            }
   ///1. updated attendance list would be fetched. Then string would be manipulated to store values in it.
   ///2. Then set adapter for the customcheckable adapter to be displayed.

            String facultyTotalAttendance = ((TalreRen)getApplication()).getFacultyTotalAttendance();
            // Stays empty if no record's Title equals the selected title; the adapter below then
            // gets an empty array.
            eachStudentAttendance = new ArrayList<>();
            try{
                JSONObject myJsonObject = new JSONObject(facultyTotalAttendance);
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                List<String> students = new ArrayList<String>();
                for (int i = 0; i < myJsonArray.length(); i++){
                    JSONObject myJsonObject1 = myJsonArray.getJSONObject(i);
                    if(myJsonObject1.getString("Title").equals(getIntent().getStringExtra("SelectedTitle"))){

                        ///Logic for parsing the attendance report of the selected class
                        String AttendanceReport = myJsonObject1.getString("AttendanceReport");
                        // onClickSubmitAttendance puts ';' before every entry, so the first
                        // character is dropped before splitting. For example ";A@Y;B@N" becomes
                        // "A@Y;B@N" and then ["A@Y","B@N"]. A report of length 0 or 1 has no
                        // entries, so the user is told and the return skips all adapter setup.
                        if(AttendanceReport.length()>1) {
                            AttendanceReport = AttendanceReport.substring(1);
                        }
                        else{
                            Toast.makeText(this,"No students present in the selected class..",Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        eachStudentAttendance = Arrays.asList(AttendanceReport.split(";"));
                        ////sorted student names and their attendance into eachStudentAttendance, ignoring case
                        Collections.sort(eachStudentAttendance, String.CASE_INSENSITIVE_ORDER);
                        // Setting i to the array length ends the loop at the first matching title,
                        // so later records with the same title are ignored.
                        i=myJsonArray.length();
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }


////////////----if Faculty is in Edit Mode
            if(getIntent().hasExtra("Mode")){
                // The adapter gets a snapshot array, so every later change to the list is shown by
                // building and setting a new adapter, as the click handler does.
                AttendanceCustomAdapter attendanceCustomAdapter = new AttendanceCustomAdapter(this, eachStudentAttendance.toArray(new String[eachStudentAttendance.size()]), getIntent().getStringExtra("Mode"));
                checkableAttendanceListView.setAdapter(attendanceCustomAdapter);


                ////-----------------Now the functionality is added for UNcheck when user selects it.
///// object of checkableListView is fetched and for the sameCheckableCustomAdapter is used.
                ////-----------------------These variables are fetched from already loaded eachStudentAttendance.
                ////-----------------------The data sent from server has substring ; and these are now parsed by this code.
                for(String nameRollNumberAttendance : eachStudentAttendance){
                    // Every entry must contain '@', or index 1 is out of range; for "A@N" the map
                    // gets A -> N.
                    String[] NameRollNumberAttendanceSeparated = nameRollNumberAttendance.split("@");
                    attendanceHashmap.put(NameRollNumberAttendanceSeparated[0],NameRollNumberAttendanceSeparated[1]);
                }
                checkableAttendanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                        // The header is a LinearLayout, not a TextView, so header clicks fail this
                        // check and do nothing. The list position is never used, so the header's
                        // one-row offset does not matter.
                        if(view instanceof TextView){
                            final String SelectedStudent = ((TextView) view).getText().toString();
                            // Row text is split at its first space, and everything after that
                            // space becomes the map key, so the adapter's rows must read "<prefix>
                            // <key>". For example "x A B" gives key "A B".
                            String[] SelectedStudentArray = SelectedStudent.split(" ",2);
                            Log.i("INFO","setOnItemClickListener is selected");
                            // For an "N" student, the exact entry "key@N" is found, replaced by
                            // "key@Y" and re-bound through a new adapter so the row redraws, and
                            // the map gets "Y"; the else branch does the reverse. List and map
                            // must change together, because the list drives the display and the
                            // map drives submission.
                            if(attendanceHashmap.get(SelectedStudentArray[1]).toString().equals("N")){
                                int i =  eachStudentAttendance.indexOf(SelectedStudentArray[1]+"@"+"N");
                                eachStudentAttendance.set(i,SelectedStudentArray[1]+"@"+"Y");
                                AttendanceCustomAdapter attendanceCustomAdapter1 = new AttendanceCustomAdapter(attendance_layout.this, eachStudentAttendance.toArray(new String[eachStudentAttendance.size()]), getIntent().getStringExtra("Mode"));
                                checkableAttendanceListView.setAdapter(attendanceCustomAdapter1);
                                Log.i("INFO","setOnItemClickListener is selected. setting Y");
                                attendanceHashmap.put(SelectedStudentArray[1],"Y");
                            }else{
                                int i =  eachStudentAttendance.indexOf(SelectedStudentArray[1]+"@"+"Y");
                                eachStudentAttendance.set(i,SelectedStudentArray[1]+"@"+"N");
                                AttendanceCustomAdapter attendanceCustomAdapter1 = new AttendanceCustomAdapter(attendance_layout.this, eachStudentAttendance.toArray(new String[eachStudentAttendance.size()]), getIntent().getStringExtra("Mode"));
                                checkableAttendanceListView.setAdapter(attendanceCustomAdapter1);
                                Log.i("INFO","setOnItemClickListener is selected. setting N");
                                attendanceHashmap.put(SelectedStudentArray[1],"N");
                            }
                        }
                    }
                });

                btnSubmitAttendance = new Button(this);
                btnSubmitAttendance.setText("SUBMIT ATTENDANCE");
                checkableAttendanceListView.addFooterView(btnSubmitAttendance);
                btnSubmitAttendance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickSubmitAttendance(v);
                    }
                });

        ////////ELSE if faculty is in view mode
            }else{
                AttendanceCustomAdapter attendanceCustomAdapter = new AttendanceCustomAdapter(this, eachStudentAttendance.toArray(new String[eachStudentAttendance.size()]), "ViewMode");
                checkableAttendanceListView.setAdapter(attendanceCustomAdapter);
            }

        ////---------If there's no title, then new ATTENDANCE is COMING into the picture
        }else{
            // With no saved title the attendance is new, so the header shows the values just
            // chosen in attendance_preparation.
            showAttendanceListViewHeader(checkableAttendanceListView, "Edit");

            // Multiple-choice mode lets many rows stay checked at once and toggles a row's checked
            // state on each click.
            checkableAttendanceListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // Expected to hold JSON whose "server_response" array gives each student's
            // StudentFullName and ParentPhoneNumber.
            final String studentNamesJsonString = ((TalreRen)getApplication()).getFacultyAttendanceDetails().get("StudentNames");
            List<String> studentNames;
            studentNames = new ArrayList<String>();
            try{
                JSONObject myJsonObject = new JSONObject(studentNamesJsonString);
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                HashMap<String, String> studentNumber = new HashMap<>();
                for (int i = 0; i < myJsonArray.length(); i++){
                    JSONObject myJsonObject1 = myJsonArray.getJSONObject(i);

                    studentNames.add(myJsonObject1.getString("StudentFullName"));
                    // Every student starts present ("Y"), matching the rows checked below. A
                    // repeated StudentFullName shares one map entry, so it is submitted once.
                    attendanceHashmap.put(myJsonObject1.getString("StudentFullName"),"Y");
                    Log.i("INFO","Student name is"+myJsonObject1.getString("StudentFullName")+ "number is"+myJsonObject1.getString("ParentPhoneNumber"));
                    studentNumber.put(myJsonObject1.getString("StudentFullName"), myJsonObject1.getString("ParentPhoneNumber"));
                }
                ((TalreRen)getApplication()).setStudentContactDetails(studentNumber);
            }catch (JSONException e){
                e.printStackTrace();
            }

            btnSubmitAttendance = new Button(this);
            btnSubmitAttendance.setText("SUBMIT ATTENDANCE");
            checkableAttendanceListView.addFooterView(btnSubmitAttendance);
            btnSubmitAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubmitAttendance(v);
                }
            });

            AttendanceCustomAdapter attendanceCustomAdapter = new AttendanceCustomAdapter(this, studentNames.toArray(new String[studentNames.size()]), "FreshMode");
            checkableAttendanceListView.setAdapter(attendanceCustomAdapter);

            // Positions include the header at 0, so students sit at 1 through getCount() and the
            // inclusive bound reaches the last one. For example, 3 students means positions 0 to 3
            // are marked.
            for(int i=0;i<=attendanceCustomAdapter.getCount();i++){
                checkableAttendanceListView.setItemChecked(i,true);
            }

            checkableAttendanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id){
                    if(view instanceof TextView){
                        final String SelectedStudent = ((TextView) view).getText().toString();
                        Log.i("INFO","SelectedStudent is "+SelectedStudent);
                        // The key rule is the same as in edit mode. Here only the map flips,
                        // because the multiple-choice list already toggles the row's check mark.
                        String[] SelectedStudentArray = SelectedStudent.split(" ",2);
                        Log.i("INFO","SelectedStudentArray is"+SelectedStudentArray[1]);
                        if(attendanceHashmap.get(SelectedStudentArray[1]).equals("N")){
                            attendanceHashmap.put(SelectedStudentArray[1],"Y");
                        }else{
                            attendanceHashmap.put(SelectedStudentArray[1],"N");
                        }

                    }
                }
            });

        }


    }




    /**
     * Serialises attendanceHashmap as repeated ";key@value", so {A=Y, B=N} gives ";A@Y;B@N" in
     * HashMap iteration order. This is the shape onCreate parses back with substring(1) and split.
     * An empty map leaves the string empty, so a toast replaces the submission. The report is
     * written into the shared details map before the worker starts, and "Mode" chooses an update
     * of the selected title over a new save.
     */
    private void onClickSubmitAttendance(View view){
        String AttendanceValueString = "";
        for (Map.Entry<String,String> entry : attendanceHashmap.entrySet()) {
            AttendanceValueString = AttendanceValueString + ";"+ entry.getKey()+"@"+entry.getValue();
        }
        if(AttendanceValueString.length()>1){
            Log.i("INFO","attendance string value is "+AttendanceValueString);
            HashMap<String,String> attendanceDetails = ((TalreRen)getApplication()).getFacultyAttendanceDetails();
            attendanceDetails.put("AttendanceReport",AttendanceValueString);
            ((TalreRen)getApplication()).setFacultyAttendanceDetails(attendanceDetails);
            Log.i("INFO","AttendanceReport is "+ ((TalreRen)getApplication()).getFacultyAttendanceDetails().get("AttendanceReport"));
            if(getIntent().hasExtra("Mode")){
                new FacultyBackgroundWorker(this).execute("updateattendance",getIntent().getStringExtra("SelectedTitle"));
            }else{
                new FacultyBackgroundWorker(this).execute("saveattendance");
            }
        }else{
            Toast.makeText(this,"No students are registered in the selected class. Register students before taking attendance.",Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Inflates the header, attaches it to the list and fills its six labels. "Edit" reads the
     * details map set by attendance_preparation. "View" splits the selected title on "::" and
     * looks up TopicsCovered by matching Title in the total attendance JSON. Any other mode, or a
     * title without exactly five parts, leaves the labels as the layout defines them.
     */
    private void showAttendanceListViewHeader(ListView lvAttendance, String mode){
        //set up the Header
        Log.i("INFO","Coming inside showAttendanceListViewHeader. mode is "+ mode);
        LayoutInflater layoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout header = (LinearLayout) layoutInflater.inflate(R.layout.attendance_listview_header,null,false);
        lvAttendance.addHeaderView(header);
        TextView collegeNameTextView = header.findViewById(R.id.collegeNameTextView);
        TextView classNameTextView = header.findViewById(R.id.classNameTextView);
        TextView sectionNameTextView = header.findViewById(R.id.sectionNameTextView);
        TextView dateTextView = header.findViewById(R.id.dateTextView);
        TextView timeTextView = header.findViewById(R.id.timeTextView);
        TextView topicsCoveredTextView = header.findViewById(R.id.topicsCoveredTextView);
        ///If the mode is Edit, then the values needs to be shown
        if(mode.equals("Edit")){
            Log.i("INFO","Coming inside Edit if loop.");
            collegeNameTextView.setText("College :"+((TalreRen)getApplication()).getFacultyAttendanceDetails().get("CollegeName"));
            classNameTextView.setText("Class :"+((TalreRen)getApplication()).getFacultyAttendanceDetails().get("ClassName"));
            sectionNameTextView.setText("Section :"+((TalreRen)getApplication()).getFacultyAttendanceDetails().get("SectionName"));
            dateTextView.setText("Date :"+((TalreRen)getApplication()).getFacultyAttendanceDetails().get("Date"));
            timeTextView.setText("Time :"+((TalreRen)getApplication()).getFacultyAttendanceDetails().get("Time"));
            topicsCoveredTextView.setText("Notes :"+((TalreRen)getApplication()).getFacultyAttendanceDetails().get("TopicsCovered"));
        }else if(mode.equals("View")){
            Log.i("INFO","Coming inside view if loop.");
            String title = getIntent().getStringExtra("SelectedTitle");
            String topicsCovered = "";
            String[] attendanceData = title.split("::");
            try{
                JSONObject myJsonObject = new JSONObject(((TalreRen)getApplication()).getFacultyTotalAttendance());
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                for (int i = 0; i < myJsonArray.length(); i++){
                    JSONObject myJsonObject1 = myJsonArray.getJSONObject(i);
                    String attendanceTitle = myJsonObject1.getString("Title");
                    Log.i("INFO1","attendanceTitle is"+ attendanceTitle);
                    if(attendanceTitle.equals(title)){
                        topicsCovered = myJsonObject1.getString("TopicsCovered");
                        Log.i("INFO1","topicsCovered is"+topicsCovered);
                        i=myJsonArray.length();
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            // Parts are used in order: college, class, section, date and time slot. For example
            // "C::X::S::D::T" shows C, X, S, D and T.
            if (attendanceData.length==5){
                Log.i("INFO","Coming inside attendanceData.length==5");
                collegeNameTextView.setText("College:"+attendanceData[0]);
                classNameTextView.setText("Class:"+attendanceData[1]);
                sectionNameTextView.setText("Section:"+attendanceData[2]);
                dateTextView.setText("Date:"+attendanceData[3]);
                timeTextView.setText("From:"+attendanceData[4]);
                topicsCoveredTextView.setText("Notes :"+topicsCovered);
            }

        }


    }

    /**
     * The empty body means the system back action does nothing on this screen.
     */
    @Override
    public void onBackPressed(){
        ////kept blank so that back button is disabled for this activity.
    }

}
