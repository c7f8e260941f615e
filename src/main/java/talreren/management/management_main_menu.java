/*
 * Serves as the management user's home screen. Each tile or menu choice either opens another
 * screen directly or starts a background worker with a command string. Many choices first show a
 * dialog that collects a college, year, class or section. Most read the user's college list from
 * the FacultyCollegeDetails entry kept on the application object, and several write the picks back
 * to it for the next screen. The activity also listens to Zoom SDK initialisation, login and
 * meeting events. Login results reach it only between onResume and onPause, and a successful login
 * with no meeting in progress starts a meeting and closes this screen.
 */
package talreren.management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.BackgroundWorker;
import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;
import in.co.norrotor.www.talreren.google_maps;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomAuthenticationError;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

import talreren.faculty.FacultyBackgroundWorker;
import talreren.faculty.faculty_timetable;
import talreren.feemanager.FeeManagerBackgroundWorker1;
import talreren.holidays.HolidaysBackgroundWorker;
import talreren.zoom.LoginUserStartMeetingHelper;
import talreren.zoom.UserLoginCallback;
import talreren.zoom.zoomBackGroundWorker;

/**
 * Acts as its own listener for Zoom SDK initialisation, meeting status and login/logout events;
 * the meeting listener is attached through registerMeetingServiceListener and the login listener
 * in onResume.
 */
public class management_main_menu extends AppCompatActivity implements MeetingServiceListener,
        ZoomSDKInitializeListener, UserLoginCallback.ZoomDemoAuthenticationListener,
        View.OnClickListener{

    List<String> colleges = new ArrayList<>();
    List<String> financialYear = new ArrayList<>();

    /**
     * Set by the fee manager dialog's OK button to the id that the application's college map gives
     * for the chosen college name.
     */
    String selectedCollegeId;
    AlertDialog AttendanceDialog;
    /**
     * Filled only by the "marks" branch of studentSelection and then handed to the application
     * through setPUMarks.
     */
    HashMap<String, String> puMarksHashMap;

    /**
     * Taken once when the activity is constructed; the login callback uses it to reach the meeting
     * service.
     */
    ZoomSDK zoomSDK = ZoomSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_main_menu);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView welcomeTextView = findViewById(R.id.TextViewWelcomeUser);
        // The name's length decides where the highlight ends, so it must come from the same value
        // that is appended to the greeting below.
        int first_name_length = ((TalreRen)getApplication()).getUserFirstName().length();

        SpannableStringBuilder str = new SpannableStringBuilder("Welcome " + ((TalreRen)getApplication()).getUserFirstName());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0,128,0));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // "Welcome " is eight characters long, so the name starts at index 8; for a four-letter
        // name end_index is 12 and the spans cover indices 8 to 12, exactly the name.
        int end_index = first_name_length + 8;
        // Green colour and bold are both applied to the name part only, leaving the word Welcome
        // plain.
        str.setSpan(foregroundColorSpan, 8, end_index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan( boldSpan, 8, end_index, Spannable.SPAN_INCLUSIVE_INCLUSIVE );

        welcomeTextView.setText(str);

        // The toolbar's up arrow just finishes this activity.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.management_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each check is a separate if, and every path still falls through to the superclass
        // handler, whose result is returned.
        if (item.getItemId() == R.id.myprofile) {
            // Passes null because onClickMyProfile does not use its view argument.
            onClickMyProfile(null);
        }
        if (item.getItemId() == R.id.changepassword) {
            initiateChangePassword();
        }
        if (item.getItemId() == R.id.newUserRegistration) {
            initiateNewUserRegistration();
        }
        if (item.getItemId() == R.id.facultyManagement) {
            // This item opens nothing itself; it only starts the faculty list fetch in the
            // background.
            new ManagementBackgroundWorker(management_main_menu.this).execute("fetchfacultylist");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {

        Log.i("INFO","Coming inside onMeetingStatusChanged");

        // Only a failure caused by an incompatible client version produces a message here.
        if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED
                && errorCode == MeetingError.MEETING_ERROR_CLIENT_INCOMPATIBLE) {
            Toast.makeText(this, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
        }

        if (meetingStatus != MeetingStatus.MEETING_STATUS_IDLE) {
            if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED) {
            }
        }

    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {

        Log.i("INFO", "onZoomSDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        // Meeting events are subscribed to only after the SDK reports successful initialisation;
        // on failure the error codes are shown instead.
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Initialize Zoom SDK successfully.", Toast.LENGTH_LONG).show();
            registerMeetingServiceListener();
        }
    }

    private void registerMeetingServiceListener() {

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        MeetingService meetingService = zoomSDK.getMeetingService();
        // If the SDK has no meeting service yet, the call does nothing; onResume and a successful
        // initialisation both call this method again.
        if (meetingService != null) {
            meetingService.addListener(this);
        }
    }

    public void onClickMyProfile(View view) {

        // The profile request uses the application's second user id accessor, passed as the
        // worker's second argument.
        String user_id = ((TalreRen)getApplication()).getUserId_2();
        // Initiate background thread to retrieve the profile details of the student/faculty
        new FacultyBackgroundWorker(this).execute("fetchstudentprofile", user_id);

    }

    public void onClickHolidays(View view) {

        // Initiate background thread to retrieve the college holidays
        new HolidaysBackgroundWorker(this).execute("fetchholidays");

    }

    /**
     * Only the college details are requested here; the dialog for registration is not built on
     * this screen.
     */
    private void initiateNewUserRegistration() {
        // Initiate background thread to retrieve the colleges available
        new BackgroundWorker(this).execute("fetchcollegedetails");
    }

    /**
     * Builds a three-field dialog: existing password, new password and the new password again.
     */
    private void initiateChangePassword() {

        final AlertDialog.Builder passwordDialog = new AlertDialog.Builder(management_main_menu.this);
        LayoutInflater inflater = LayoutInflater.from(management_main_menu.this);
        View subView = inflater.inflate(R.layout.alertdialog_changepassword, null);

        final EditText enterExistingPasswordEditText = (EditText)subView.findViewById(R.id.editTextEnterExistingPassword);
        final EditText enterNewPasswordEditText = (EditText)subView.findViewById(R.id.editTextEnterNewPassword);
        final EditText reEnterPasswordEditText = (EditText)subView.findViewById(R.id.editTextReEnterNewPassword);

        passwordDialog.setView(subView);
        // Registering OK with no listener only creates the button; the validating handler replaces
        // its click listener once the dialog is shown.
        passwordDialog.setPositiveButton(android.R.string.ok, null);
        final AlertDialog d = passwordDialog.create();

        View.OnClickListener myListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are trimmed before comparing, so surrounding spaces never cause a
                // mismatch; on a mismatch only the confirmation field shows the error.
                if (!(enterNewPasswordEditText.getText().toString().trim()).equals(reEnterPasswordEditText.getText().toString().trim())) {
                    reEnterPasswordEditText.setError("Password and Confirm Password do not match");
                }
                else {

                    // The keyboard is hidden using the confirmation field's window token before
                    // the dialog that owns that field is dismissed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reEnterPasswordEditText.getWindowToken(), 0);
                    d.dismiss();
                    ((TalreRen)getApplication()).setShowWaitingWindow(false);
                    // The trimmed existing and new passwords are sent; the confirmation value is
                    // not, since it has just been matched against the new one.
                    changePassword(enterExistingPasswordEditText.getText().toString().trim(), enterNewPasswordEditText.getText().toString().trim());

                }
            }
        };

        // Attach the listener after showing so the dialog stays open on mismatch
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(myListener);
            }
        });
        d.show();
    }

    private void changePassword(String old_password, String new_password) {
        // The old and new passwords go to the shared background worker under the "changepassword"
        // command.
        new BackgroundWorker(this).execute("changepassword", old_password, new_password);
    }

    public void onClickAttendance(View view) {

        // Attendance uses the shared selection dialog; the chosen values reach
        // management_attendance as intent extras.
        studentSelection("attendance");

    }

    public void onClickPUMarks(View view) {

        // Runs the PU marks command directly, without the selection dialog that studentSelection
        // offers for the "marks" type.
        new FacultyBackgroundWorker(this).execute("pumarks");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    public void onClickTrackMyBus(View view) {

        // Opens the map screen with no extras.
        startActivity(new Intent(management_main_menu.this, google_maps.class));
    }

    public void onClickVideos(View view) {

        // The video list is fetched by the shared background worker.
        new BackgroundWorker(this).execute("listofvideos");
    }

    @Override
    public void onZoomSDKLoginResult(long result) {

        // Success leads either to a new meeting or, if one is already active, to rejoining it or
        // offering to leave it; any other result only shows its code.
        if(result == ZoomAuthenticationError.ZOOM_AUTH_ERROR_SUCCESS) {

            Toast.makeText(this, "Login successfully", Toast.LENGTH_SHORT).show();
            MeetingService meetingService = zoomSDK.getMeetingService();
            // A non-idle status means the SDK already has a meeting in progress, so a new one is
            // not started.
            if(meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {

                long meetingNo = 0;
                try {
                    // The meeting number is held as a string, the form startMeetingWithNumber
                    // takes below; parsing turns it into the long the SDK reports for the current
                    // meeting.
                    meetingNo = Long.parseLong("83602703908");
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "Invalid meeting number: " + "83602703908", Toast.LENGTH_LONG).show();
                    return;
                }

                // If the active meeting has the same number, the user is taken back into it
                // instead of starting it again.
                if(meetingService.getCurrentRtcMeetingNumber() == meetingNo) {
                    meetingService.returnToMeeting(this);
                } else {
                    new android.app.AlertDialog.Builder(this)
                            .setMessage("Do you want to leave current meeting and start another?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing Yes only leaves the current meeting; this handler
                                    // starts no new meeting.
                                    meetingService.leaveCurrentMeeting(false);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
                // Returning here keeps this activity open and still registered for login results.
                return;
            }

            // With no meeting in progress the meeting is started, this activity stops listening
            // for login results and then closes itself.
            LoginUserStartMeetingHelper.getInstance().startMeetingWithNumber(this, "83602703908");
            UserLoginCallback.getInstance().removeListener(this);
            finish();
        } else {
            Toast.makeText(this, "Login failed result code = " + result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onZoomSDKLogoutResult(long result) {

        if(result == ZoomAuthenticationError.ZOOM_AUTH_ERROR_SUCCESS) {
            Toast.makeText(this, "Logout successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Logout failed result code = " + result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onZoomIdentityExpired() {

    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    public void onClickDrive(View view) { }

    public void onClickFacultyManagement(View view) {

        // The staff punch calendar of one of the user's colleges, picked by name as in onClickFeeManager
        final String[] colleges = ((TalreRen)(getApplication())).getFaculty().get("FacultyCollegeDetails").substring(1).split(";");
        // The array is rewritten in place. The leading character is dropped, the rest is split on
        // semicolons, and each entry is replaced by its second @-separated field, the college
        // name. For example, ";1@Alpha@6@A;2@Beta@7@B" becomes {"Alpha", "Beta"}.
        for (int u =0; u<colleges.length; u++) {
            colleges[u] = colleges[u].split("@")[1];
        }
        new AlertDialog.Builder(management_main_menu.this).setTitle("Select College").setItems(colleges, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(management_main_menu.this, management_biometric_attendance.class);
                // which is the tapped row's index, so the name at that index is mapped back to a
                // college id through the application's college map.
                intent.putExtra("CollegeId", ((TalreRen)getApplication()).getCollege().get(colleges[which]));
                startActivity(intent);
            }
        }).show();
    }

    public void onClickFeeManager(View view) {

        ((TalreRen)getApplication()).setSelectedMenuOption("FM");  // Management Fee Manager

        List<String> colleges = new ArrayList<>();
        List<String> financial_years = new ArrayList<>();

        String facultyCollegeDetails = ((TalreRen)(getApplication())).getFaculty().get("FacultyCollegeDetails");
        // Drops the first character before splitting into entries, the same parsing as in
        // onClickFacultyManagement.
        facultyCollegeDetails = facultyCollegeDetails.substring(1);
        Log.i("INFO", "Faculty College Details are " + facultyCollegeDetails);
        String[] college_array = facultyCollegeDetails.split(";");
        for (int u =0; u<college_array.length; u++) {
            String eachIndividual = college_array[u];
            String[] eachCollege = eachIndividual.split("@");
            // Field 1 of each @-separated entry is the college name; the other fields are not used
            // here.
            colleges.add(eachCollege[1]);
        }



        LayoutInflater inflater = LayoutInflater.from(management_main_menu.this);
        View subView = inflater.inflate(R.layout.alertdialog_spinners, null);

        final Spinner financialSpinner = (Spinner)subView.findViewById(R.id.financialYear);
        final Spinner collegeSpinner = (Spinner)subView.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner)subView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner)subView.findViewById(R.id.sectionSpinner);


        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(management_main_menu.this);
        // On OK, the chosen name is turned into an id through the application's college map. The
        // id, name and year are all stored on the application before the fee structure request
        // starts, so they are in place for whatever runs after the worker.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Click on the OK button
                String selectedCollegeName = collegeSpinner.getSelectedItem().toString();
                String selectedAcademicYear = financialSpinner.getSelectedItem().toString();
                selectedCollegeId = ((TalreRen)getApplication()).getCollege().get(selectedCollegeName);

                ((TalreRen)getApplication()).setSelectedCollegeId(selectedCollegeId);
                ((TalreRen)getApplication()).setSelectedCollegeName(selectedCollegeName);
                ((TalreRen)getApplication()).setSelectedAcademicYear(selectedAcademicYear);

                new FeeManagerBackgroundWorker1(management_main_menu.this).execute("feestructure", selectedCollegeId, selectedAcademicYear);
            }
        });
        alertDialogBuilder.setView(subView);

        // Create an AlertDialog object
        final AlertDialog dialog = alertDialogBuilder.create();

        ArrayAdapter<String> college_adapter = new ArrayAdapter<>(management_main_menu.this, R.layout.spinner_customized, colleges);

        // Years are fixed in code, and the first one is the spinner's initial choice.
        financial_years.add(0, "2020-21");
        financial_years.add(1, "2021-22");
        financial_years.add(2, "2022-23");
        ArrayAdapter<String> financial_adapter = new ArrayAdapter<>(management_main_menu.this, R.layout.spinner_customized, financial_years);

        collegeSpinner.setAdapter(college_adapter);
        financialSpinner.setAdapter(financial_adapter);

        // This dialog layout is shared with studentSelection; only college and year are read on
        // OK, so the class and section spinners are hidden.
        classSpinner.setVisibility(View.GONE);
        sectionSpinner.setVisibility(View.GONE);

        dialog.show();

    }

    public void onClickNotifications(View view) {

        // Collects every college name of the user and sends them all in one request;
        // management_notifications resets the selected menu option to empty when it is destroyed.
        List<String> colleges = new ArrayList<>();
        ((TalreRen)getApplication()).setSelectedMenuOption("N");  // Management Notifications

        String facultyCollegeDetails = ((TalreRen)(getApplication())).getFaculty().get("FacultyCollegeDetails");
        facultyCollegeDetails = facultyCollegeDetails.substring(1);
        String[] college_array = facultyCollegeDetails.split(";");
        for (int u =0; u<college_array.length; u++) {
            String eachIndividual = college_array[u];
            String[] eachCollege = eachIndividual.split("@");
            colleges.add(eachCollege[1]);
        }

        // Names are joined with @: each is prefixed with one, and then the first @ is cut. For
        // example, [Alpha, Beta] gives "@Alpha@Beta" and then "Alpha@Beta".
        String all_colleges = "";
        for (String course : colleges) {
            all_colleges += "@" + course;
        }
        all_colleges = all_colleges.substring(1);

        new ManagementBackgroundWorker(management_main_menu.this).execute("retrievenotification", all_colleges);
    }

    public void onClickProgressReport(View view) {

        studentSelection("progress");

    }

    public void onClickTimeTable(View view) {

        // The timetable screen is opened with no extras.
        startActivity(new Intent(management_main_menu.this, faculty_timetable.class));
    }

    public void onClickExpenses(View view) {

        // The year is fixed, so every expenses request asks for 2017-18.
        String selectedYear = "2017-18";
        new ManagementBackgroundWorker(management_main_menu.this).execute("retrieveexpenses", selectedYear);
    }

    public void onClickLiveClasses(View view) {
        List<String> facultyCollegesList = new ArrayList<>();
        List<String> facultyClassesList = new ArrayList<>();
        List<String> facultySubjectsList = new ArrayList<>();



        // Get the details of the Subjects the Faculty is taking Classes for.
        String facultyCollegeDetails = ((TalreRen)(getApplication())).getFaculty().get("FacultyCollegeDetails");
        // A value of one character or less has nothing left once the leading character is dropped,
        // and all three lists stay empty.
        if(facultyCollegeDetails.length() > 1){
            String temp = facultyCollegeDetails.substring(1);
            String[] student_study_each_college = temp.split(";");

            for (int i = 0; i < student_study_each_college.length; i++){

                String[] student_study = student_study_each_college[i].split("@");
                // From each entry, field 1 is the college, field 2 a colon-separated class list
                // and field 3 a colon-separated subject list.
                facultyCollegesList.add(student_study[1]);
                facultyClassesList.add(student_study[2]);
                facultySubjectsList.add(student_study[3]);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(management_main_menu.this);
        View subView = inflater.inflate(R.layout.alertdialog_spinnerclass, null);

        // The class list is shown in the view with id collegeSpinner and the subject list in the
        // one with id classSpinner of the alertdialog_spinnerclass layout.
        final Spinner classSpinner = (Spinner)subView.findViewById(R.id.collegeSpinner);
        final Spinner subjectSpinner = (Spinner)subView.findViewById(R.id.classSpinner);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(management_main_menu.this);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Click on the OK button
                String selectedFacultyStandard = classSpinner.getSelectedItem().toString();
                String selectedFacultySubject = subjectSpinner.getSelectedItem().toString();

                // Today's date, formatted as two-digit day, two-digit month and four-digit year
                // with slashes, is sent with the chosen class and subject under the
                // fetchzoommeetings command.
                String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

                new zoomBackGroundWorker(management_main_menu.this).execute("fetchzoommeetings", selectedFacultyStandard, selectedFacultySubject, date);
            }
        });
        alertDialogBuilder.setView(subView);

        // Create an AlertDialog object
        final AlertDialog dialog = alertDialogBuilder.create();

        // Only the first college entry fills the spinners; for example, a class field "6:7" gives
        // the choices 6 and 7. At least one entry is needed, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        String[] classes = (facultyClassesList.get(0)).split(":");
        String[] subjects = (facultySubjectsList.get(0)).split(":");

        ArrayAdapter<String> class_adapter = new ArrayAdapter<>(management_main_menu.this.getApplicationContext(), R.layout.spinner_customized, classes);
        ArrayAdapter<String> subject_adapter = new ArrayAdapter<>(management_main_menu.this, R.layout.spinner_customized, subjects);

        classSpinner.setAdapter(class_adapter);
        subjectSpinner.setAdapter(subject_adapter);

        dialog.show();
    }

    /**
     * Shows the year, college, class and section dialog and acts on type when OK is pressed.
     * "marks" stores the picks for the PU marks request, "attendance" opens management_attendance
     * with them as extras, and "progress" stores them and fetches the students. Any other type
     * does nothing on OK.
     */
    private void studentSelection(final String type) {

        List<String> colleges = new ArrayList<>();
        List<String> classes = new ArrayList<>();
        List<String> sections = new ArrayList<>();
        List<String> financial_years = new ArrayList<>();

        // The same fixed year list as in the fee manager dialog.
        financial_years.add(0, "2020-21");
        financial_years.add(1, "2021-22");
        financial_years.add(2, "2022-23");

        // Get the details of the Subjects the Faculty is taking Classes for.
        String facultyCollegeDetails = ((TalreRen)(getApplication())).getFaculty().get("FacultyCollegeDetails");
        if(facultyCollegeDetails.length() > 1){
            facultyCollegeDetails = facultyCollegeDetails.substring(1);
            Log.i("INFO", "Faculty College Details are " + facultyCollegeDetails);
            String[] college_array = facultyCollegeDetails.split(";");
            for (int u =0; u<college_array.length; u++) {
                String eachIndividual = college_array[u];
                String[] eachCollege = eachIndividual.split("@");
                colleges.add(eachCollege[1]);
                // In this reading, field 2 holds the classes and field 3 the sections, each
                // colon-separated.
                classes.add(eachCollege[2]);
                sections.add(eachCollege[3]);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(management_main_menu.this);
        View subView = inflater.inflate(R.layout.alertdialog_spinners, null);

        final Spinner financialSpinner = (Spinner)subView.findViewById(R.id.financialYear);
        final Spinner collegeSpinner = (Spinner)subView.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner)subView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner)subView.findViewById(R.id.sectionSpinner);

        ArrayAdapter<String> year_adapter = new ArrayAdapter<>(management_main_menu.this, R.layout.spinner_customized, financial_years);
        financialSpinner.setAdapter(year_adapter);


        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(management_main_menu.this);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Click on the OK button
                String selectedFinancialYear = financialSpinner.getSelectedItem().toString();
                String selectedCollege = collegeSpinner.getSelectedItem().toString();
                String selectedClass = classSpinner.getSelectedItem().toString();
                String selectedSection = sectionSpinner.getSelectedItem().toString();

                if(type.equals("marks")){

                    puMarksHashMap = new HashMap<>();
                    puMarksHashMap.put("SelectedYear", selectedFinancialYear);
                    puMarksHashMap.put("StudentCollege", selectedCollege);
                    puMarksHashMap.put("StudentClass", selectedClass);
                    puMarksHashMap.put("StudentSection", selectedSection);

                    ((TalreRen)getApplication()).setPUMarks(puMarksHashMap);

                    new FacultyBackgroundWorker(management_main_menu.this).execute("pumarks");
                }
                else if(type.equals("attendance")){

                    // The year is both stored on the application and passed as an extra; college,
                    // class and section travel only as extras.
                    Intent attendance_intent = new Intent(management_main_menu.this, management_attendance.class);
                    ((TalreRen)getApplication()).setSelectedAcademicYear(selectedFinancialYear);
                    attendance_intent.putExtra("SelectedFinancialYear", selectedFinancialYear);
                    attendance_intent.putExtra("StudentCollege", selectedCollege);
                    attendance_intent.putExtra("StudentClass", selectedClass);
                    attendance_intent.putExtra("StudentSection", selectedSection);
                    startActivity(attendance_intent);
                }
                else if(type.equals("progress")){

                    ((TalreRen)getApplication()).setSelectedMenuOption("R");  // Management Progress Report
                    // Progress picks are stored under SelectedFinancialYear, while the marks map
                    // uses SelectedYear; the fetch itself receives only college, class and
                    // section.
                    HashMap<String, String> progressHashMap = new HashMap<>();
                    progressHashMap.put("SelectedFinancialYear",selectedFinancialYear);
                    progressHashMap.put("StudentCollege",selectedCollege);
                    progressHashMap.put("StudentClass", selectedClass);
                    progressHashMap.put("StudentSection", selectedSection);

                    ((TalreRen)getApplication()).setStudentDetails(progressHashMap);

                    new FacultyBackgroundWorker(management_main_menu.this).execute("fetchstudents", selectedCollege, selectedClass, selectedSection);
                }
            }
        });
        alertDialogBuilder.setView(subView);

        // Create an AlertDialog object
        final AlertDialog dialog = alertDialogBuilder.create();

        // Only the first entry is used. Its college name is split on colons too, so a single name
        // gives one choice, while "6:7" in the class field gives two. With no entries, get(0)
        // throws IndexOutOfBoundsException.
        String[] college = (colleges.get(0)).split(":");
        String[] classroom = (classes.get(0)).split(":");
        String[] section = (sections.get(0)).split(":");


        // These adapters use the application context, while the year adapter above uses the
        // activity.
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_customized, college);
        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_customized, classroom);
        ArrayAdapter<String> sectionAdapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_customized, section);

        collegeSpinner.setAdapter(collegeAdapter);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);

        dialog.show();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Login callbacks reach this screen only while it is in the foreground, because onPause
        // removes the listener again.
        UserLoginCallback.getInstance().addListener(management_main_menu.this);
        // the live classes initialise the SDK: hear its meetings from then on
        registerMeetingServiceListener();
    }

    @Override
    protected void onPause() {

        super.onPause();
        UserLoginCallback.getInstance().removeListener(management_main_menu.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The meeting listener is removed here rather than in onPause, so meeting status changes
        // still arrive while another screen is in front.
        if(ZoomSDK.getInstance().getMeetingService() != null) {
            ZoomSDK.getInstance().getMeetingService().removeListener(this);
        }
    }
}
