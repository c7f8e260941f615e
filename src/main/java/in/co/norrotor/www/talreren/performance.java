/*
 * Results screen whose header and menu depend on the app-wide login mode and selected menu option.
 * With menu option "R" and login mode "F" or "M", the header names the selected student; otherwise
 * it greets the logged-in user. Modes other than "S" get a student profile menu. Its delete item
 * works only for mode "M" and asks for confirmation before a background worker deletes the
 * profile. Button handlers start workers by command string. Back clears the menu option, and
 * onDestroy also copies a stored faculty user id back into the user id.
 */
package in.co.norrotor.www.talreren;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import talreren.faculty.FacultyBackgroundWorker;
import talreren.student.StudentAttendanceBackgroundWorker;

public class performance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // Now get your support action bar
        ActionBar supportActionBar = getSupportActionBar();

        // Show the back arrow
        if(supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle("Results");
        }

        // Get the first name..
        TextView txtUser = (TextView)findViewById(R.id.TextViewWelcomeUser);
        int userNameLength;
        SpannableStringBuilder str;
        ForegroundColorSpan foregroundGreen;
        StyleSpan bold;
        if (((TalreRen)getApplication()).getSelectedMenuOption().equals("R")){
            if (((TalreRen)getApplication()).getLoginMode().equals("F") || ((TalreRen)getApplication()).getLoginMode().equals("M")){
                userNameLength = ((TalreRen)getApplication()).getStudentDetails().get("StudentName").length();
                str = new SpannableStringBuilder("Student Name: " + ((TalreRen)getApplication()).getStudentDetails().get("StudentName"));
                foregroundGreen = new ForegroundColorSpan(Color.rgb(0, 128, 0));
                bold = new StyleSpan(Typeface.BOLD);
                // "Student Name: " is 14 characters, so a six-letter name spans 14 to 20.
                str.setSpan(foregroundGreen, 14, userNameLength+14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                str.setSpan(bold, 14, userNameLength + 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }else{
                userNameLength = ((TalreRen)getApplication()).getUserFirstName().length();

                str = new SpannableStringBuilder("Welcome " + ((TalreRen)getApplication()).getUserFirstName());
                foregroundGreen = new ForegroundColorSpan(Color.rgb(0, 128, 0));
                bold = new StyleSpan(Typeface.BOLD);
                // "Welcome " is 8 characters, so the name span starts at index 8.
                str.setSpan(foregroundGreen, 8, userNameLength + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                str.setSpan(bold, 8, userNameLength + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }else{
            userNameLength = ((TalreRen)getApplication()).getUserFirstName().length();

            str = new SpannableStringBuilder("Welcome " + ((TalreRen)getApplication()).getUserFirstName());
            foregroundGreen = new ForegroundColorSpan(Color.rgb(0, 128, 0));
            bold = new StyleSpan(Typeface.BOLD);
            str.setSpan(foregroundGreen, 8, userNameLength + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(bold, 8, userNameLength + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        txtUser.setText(str);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Mode "S" gets no menu items; returning true still lets the menu show.
        if (!((TalreRen)getApplicationContext()).getLoginMode().equals("S")){
            getMenuInflater().inflate(R.menu.student_profile, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.studentprofile){
            String selectedStudentId = ((TalreRen)getApplication()).getStudentDetails().get("StudentUserId");
            new FacultyBackgroundWorker(this).execute("fetchstudentprofile", selectedStudentId);
        }

        if (item.getItemId() == R.id.deleteprofile){
            // check the loginmode of the user first..
            if (((TalreRen)getApplicationContext()).getLoginMode().equals("M")){
                // Selected student id
                final String selectedStudentUserId = ((TalreRen)getApplication()).getStudentDetails().get("StudentUserId");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle( "Alert" );
                // setCancelable(false) means back or an outside tap cannot close the dialog; the
                // user must pick Yes or No.
                builder.setMessage("This operation is irreversible. \n\n Press 'Yes' to continue else 'No'").setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                //execute delete background worker
                                new StudentAttendanceBackgroundWorker(performance.this).execute("deleteprofile", selectedStudentUserId);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            }else{
                Toast.makeText(this, "Sorry, you don't have access..", Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickPUMarks(View v){
        // Fetch Data
        new BackgroundWorker1(this).execute("fetchindividualexams");
    }

    public void onClickLiveExamResult(View v){
        // Set the exam mode to live exam review
        ((TalreRen)getApplication()).setExamMode("liveexamreview");
        new BackgroundWorker(this).execute("liveexamresult");
    }

    public void onClickStudentAttendance(View v){
        new StudentAttendanceBackgroundWorker(performance.this).execute("fetchstudentattendance");
    }

    public void onClickFeedback(View v){
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the menu option is then cleared.
        super.onBackPressed();
        ((TalreRen)getApplication()).setSelectedMenuOption("");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String facultyUserId = ((TalreRen)getApplication()).getFacultyUserId();
        // A non-empty faculty id is copied back into the user id. The menu option is cleared again
        // in every case, which also covers leaving through the toolbar arrow, since that path
        // skips onBackPressed.
        if (facultyUserId != "" && !facultyUserId.isEmpty()){
            ((TalreRen)getApplication()).setUserId(facultyUserId);
        }
        ((TalreRen)getApplication()).setSelectedMenuOption("");
    }

}
