/*
 * Runs the faculty home screen: it greets the user by first name, then routes menu items and
 * button taps either to another screen or to a background worker started with a command string and
 * its arguments. Two paths read the application object's FacultyCollegeDetails string, split it
 * into per-field lists and fill dialog spinners from its first entry before sending the chosen
 * values on. Values that later steps depend on, such as the academic year or the picked student
 * details, are stored on the application object before the next screen or worker starts, so those
 * setters must run first.
 */
package talreren.faculty;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import talreren.management.ManagementBackgroundWorker;
import talreren.zoom.zoomBackGroundWorker;

/**
 * The public onClick methods each take a single View, the signature Android requires for handlers
 * named in a layout's onClick attribute.
 */
public class faculty_main_menu extends AppCompatActivity {
    AlertDialog AttendanceDialog;
    HashMap<String, String> puMarksHashMap;

    /**
     * Makes the toolbar the action bar with an up arrow, then builds the styled welcome line from
     * the application's stored first name.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_faculty_main_menu);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.my_toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //Highlighting the user's first name after "Welcome " in bold green
        TextView tv=(TextView)findViewById(R.id.TextViewWelcomeUser);
        int len=((TalreRen)getApplication()).getUserFirstName().length();
        SpannableStringBuilder str = new SpannableStringBuilder("Welcome "+((TalreRen)getApplication()).getUserFirstName());
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0,128,0));
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // Both spans start at offset 8, the length of "Welcome ", and end at 8 plus the name
        // length, so they cover only the name; a four-letter name is styled from 8 to 12.
        str.setSpan(fcs, 8, 8+len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(bss, 8, 8+len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(str);
        // The navigation icon just finishes this activity, returning to whatever screen is below
        // it, rather than opening a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.faculty_main, menu);
        return true;
    }

    /**
     * Each id is tested in its own if statement, and the matching item starts its action; the
     * profile item sends the same request as onClickMyProfile.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.myprofile) {
            String user_id = ((TalreRen)getApplication()).getUserId_2();
            FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(this);
            backgroundWorker.execute(new String[]{"fetchstudentprofile", user_id});
        }

        if (item.getItemId() == R.id.changepassword) {
            this.initiateChangePassword();
        }

        if (item.getItemId() == R.id.newUserRegistration) {
            this.initiateNewUserRegistration();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The OK button is wired only after the dialog is shown, so a mismatch sets an error and keeps
     * the dialog open instead of closing it.
     */
    private void initiateChangePassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.alertdialog_changepassword, null);
        final EditText enterExistingPassword = (EditText)promptView.findViewById(R.id.editTextEnterExistingPassword);
        final EditText enterNewPassword = (EditText)promptView.findViewById(R.id.editTextEnterNewPassword);
        final EditText reEnterNewPassword = (EditText)promptView.findViewById(R.id.editTextReEnterNewPassword);
        builder.setView(promptView);
        builder.setPositiveButton(android.R.string.ok, null);
        final AlertDialog dialog = builder.create();
        View.OnClickListener myListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Only the two new-password fields are compared, after trimming; the existing
                // password is not checked here and goes straight into the request.
                if (!enterNewPassword.getText().toString().trim().equals(reEnterNewPassword.getText().toString().trim())) {
                    reEnterNewPassword.setError("Password and Confirm Password do not match");
                } else {
                    // The keyboard is hidden before dismissing so it does not stay up over the menu.
                    InputMethodManager manager = (InputMethodManager)faculty_main_menu.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(reEnterNewPassword.getWindowToken(), 0);
                    dialog.dismiss();
                    ((TalreRen)faculty_main_menu.this.getApplication()).setShowWaitingWindow(false);
                    // The values are trimmed again here, so leading or trailing spaces in any
                    // field never reach the request.
                    faculty_main_menu.this.changePassword(enterExistingPassword.getText().toString().trim(), enterNewPassword.getText().toString().trim());
                }
            }
        };
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                // The button exists only once the dialog is shown, hence the wiring in onShow.
                // Setting its click listener replaces the default dismiss.
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(myListener);
            }
        });
        dialog.show();
    }

    /**
     * The worker receives its arguments by position: the command name first, then the existing
     * password, then the new one.
     */
    private void changePassword(String existingPassword, String newPassword) {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute(new String[]{"changepassword", existingPassword, newPassword});
    }
    public void onClickDrive(View view){

    }
    /**
     * The academic year is stored on the application object before the attendance screen is
     * started.
     */
    public void onClickAttendance(View view) {
        ((TalreRen)this.getApplication()).setSelectedAcademicYear("2020-21");
        Intent intent = new Intent(this, faculty_attendance.class);
        this.startActivity(intent);
    }
    /**
     * The management worker gets only the command name; no faculty or class details are sent with
     * it.
     */
    public void onClickDiary(View view){
        ManagementBackgroundWorker backgroundWorker = new ManagementBackgroundWorker(this);
        backgroundWorker.execute(new String[]{"fetchdiary"});
    }

    /**
     * Parses the faculty's assignments, asks for a class and a subject, and on OK requests the
     * live meetings for that pair on today's date.
     */
    public void onClickLiveClasses(View view) {
        int i;
        List<String> collegeList = new ArrayList();
        List<String> classList = new ArrayList();
        List<String> subjectList = new ArrayList();
        String facultyCollegeDetails = ((TalreRen)this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // The first character is dropped and the rest is split into ';' entries whose '@' fields
        // 1, 2 and 3 hold college, class and subject; ";0@CollegeA@XI:XII@Physics:Maths" yields
        // class "XI:XII" and subject "Physics:Maths". A string of length 0 or 1 adds nothing and
        // ends at the toast.
        if (facultyCollegeDetails.length() > 1) {
            facultyCollegeDetails = facultyCollegeDetails.substring(1);
            String[] facultyCollegeDetailsArr = facultyCollegeDetails.split(";");
            for (i = 0; i < facultyCollegeDetailsArr.length; i++) {
                String[] facultyCollegeDetailsArr2 = facultyCollegeDetailsArr[i].split("@");
                collegeList.add(facultyCollegeDetailsArr2[1]);
                classList.add(facultyCollegeDetailsArr2[2]);
                subjectList.add(facultyCollegeDetailsArr2[3]);
            }
        }
        if (classList.isEmpty()) {
            Toast.makeText(this, "Sorry, No classes are assigned to you..", Toast.LENGTH_SHORT).show();
            return;
        }
        View promptView = LayoutInflater.from(this).inflate(R.layout.alertdialog_spinnerclass, null);
        // The layout's collegeSpinner and classSpinner views are used here to show classes and
        // subjects respectively.
        final Spinner classSpinner = (Spinner) promptView.findViewById(R.id.collegeSpinner);
        final Spinner subjectSpinner = (Spinner) promptView.findViewById(R.id.classSpinner);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String collegeClass = classSpinner.getSelectedItem().toString();
                String subject = subjectSpinner.getSelectedItem().toString();
                // Today's date is formatted as two-digit day, two-digit month and four-digit year
                // joined by slashes, in the device's default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                String date = sdf.format(new Date());
                // The meeting request takes its arguments in the order command, class, subject,
                // date.
                new zoomBackGroundWorker(faculty_main_menu.this).execute("fetchzoommeetings",collegeClass,subject,date);
            }
        });
        builder.setView(promptView);
        final AlertDialog dialog = builder.create();
        // Only the first assignment entry feeds the spinners; its ':'-separated values become the
        // items, so "XI:XII" gives two class choices.
        String classArr[] = classList.get(0).split(":");
        String subjecArr[] = subjectList.get(0).split(":");
        ArrayAdapter classSpinnerArrayAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.spinner_customized, classArr);
        ArrayAdapter subjectSpinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_customized, subjecArr);
        classSpinner.setAdapter(classSpinnerArrayAdapter);
        subjectSpinner.setAdapter(subjectSpinnerArrayAdapter);
        dialog.show();
    }

    /**
     * Sends the same profile request, with the stored user id, as the options-menu item does.
     */
    public void onClickMyProfile(View view) {
        String user_id = ((TalreRen)getApplication()).getUserId_2();
        FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(this);
        backgroundWorker.execute(new String[]{"fetchstudentprofile", user_id});
    }

    /**
     * Only the pumarks command is sent; no class or exam is picked on this screen.
     */
    public void onClickPUMarks(View view) {
        FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(this);
        backgroundWorker.execute(new String[]{"pumarks"});
    }

    /**
     * Opens the shared student picker in progress mode.
     */
    public void onClickProgressReport(View view) {
        this.studentSelection("progress");
    }

    public void onClickTimeTable(View view) {
        Intent intent = new Intent(this, faculty_timetable.class);
        this.startActivity(intent);
    }

    public void onClickTranslator(View view) {

    }
    public void onClickEtymology(View view){

    }

    public void onClickVideos(View view) {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute(new String[]{"listofvideos"});
    }

    /**
     * Registration begins by fetching college details through the general worker; no dialog is
     * shown here.
     */
    private void initiateNewUserRegistration() {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute(new String[]{"fetchcollegedetails"});
    }

    /**
     * Shows a picker for financial year, college, class and section built from the faculty's
     * assignments and acts on OK according to mode; only "progress" starts a request, and any
     * other mode just closes the dialog.
     */
    private void studentSelection(String mode) {
        List<String> collegeList = new ArrayList();
        List<String> classList = new ArrayList();
        List<String> sectionList = new ArrayList();
        List<String> financialYearList = new ArrayList();
        // The year choices are fixed in code at three values, listed in this order.
        financialYearList.add(0, "2020-21");
        financialYearList.add(1, "2021-22");
        financialYearList.add(2, "2022-23");
        final String facultyCollegeDetails = ((TalreRen)this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // The parsing matches onClickLiveClasses, except that field 3 is read as the section
        // rather than the subject.
        if (facultyCollegeDetails.length() > 1) {
            String fcd = facultyCollegeDetails.substring(1);
            Log.i("INFO", "Faculty College Details are " + fcd);
            String[] facultyCollegeDetailsChunk = fcd.split(";");

            for(int i = 0; i < facultyCollegeDetailsChunk.length; ++i) {
                String[] facultyCollegeDetailsChunkInline = facultyCollegeDetailsChunk[i].split("@");
                collegeList.add(facultyCollegeDetailsChunkInline[1]);
                classList.add(facultyCollegeDetailsChunkInline[2]);
                sectionList.add(facultyCollegeDetailsChunkInline[3]);
            }
        }
        // The empty check uses the college list, which grows in step with the class and section
        // lists.
        if (collegeList.isEmpty()) {
            Toast.makeText(this, "Sorry, No classes are assigned to you..", Toast.LENGTH_SHORT).show();
            return;
        }

        View promptView = LayoutInflater.from(this).inflate(R.layout.alertdialog_spinners, null);
        final Spinner financialYearSpinner = (Spinner)promptView.findViewById(R.id.financialYear);
        final Spinner collegeSpinner = (Spinner)promptView.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner)promptView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner)promptView.findViewById(R.id.sectionSpinner);
        ArrayAdapter finacialYearSpinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_customized, financialYearList);
        financialYearSpinner.setAdapter(finacialYearSpinnerArrayAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String financialYear = financialYearSpinner.getSelectedItem().toString();
                String college = collegeSpinner.getSelectedItem().toString();
                String fClass = classSpinner.getSelectedItem().toString();
                String section = sectionSpinner.getSelectedItem().toString();
                // Progress mode stores the menu option and the full selection on the application
                // object before the worker starts, so they are already set when the student fetch
                // runs.
                if (mode.equals("progress")) {
                    ((TalreRen)faculty_main_menu.this.getApplication()).setSelectedMenuOption("R");
                    HashMap<String, String> hashMap =new HashMap();
                    hashMap.put("SelectedFinancialYear",financialYear);
                    hashMap.put("StudentCollege",college);
                    hashMap.put("StudentClass",fClass);
                    hashMap.put("StudentSection",section);
                    ((TalreRen)faculty_main_menu.this.getApplication()).setStudentDetails(hashMap);
                    FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(faculty_main_menu.this);
                    // Only college, class and section are sent; the financial year reaches later
                    // steps only through the stored student details.
                    backgroundWorker.execute(new String[]{"fetchstudents", college, fClass, section});
                }
            }
        });
        builder.setView(promptView);
        final AlertDialog dialog = builder.create();
        // As in the live-classes picker, only the first entry's ':'-separated values fill the
        // college, class and section spinners.
        String[] collegeArr = collegeList.get(0).split(":");
        String[] cArr = classList.get(0).split(":");
        String[] sArr = sectionList.get(0).split(":");
        ArrayAdapter collegeSpinnerArrayAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.spinner_customized, collegeArr);
        ArrayAdapter classSpinnerArrayAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.spinner_customized, cArr);
        ArrayAdapter sectionSpinnerArrayAdapter = new ArrayAdapter(this.getApplicationContext(), R.layout.spinner_customized, sArr);
        collegeSpinner.setAdapter(collegeSpinnerArrayAdapter);
        classSpinner.setAdapter(classSpinnerArrayAdapter);
        sectionSpinner.setAdapter(sectionSpinnerArrayAdapter);
        dialog.show();
    }
}
