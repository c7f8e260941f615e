/*
 * Student main menu. It greets the user by the first name held in the TalreRen application object
 * and sends each button tap either to a new screen or to a background worker started with a
 * command string and arguments. Several handlers first store app-wide values, such as menu option,
 * exam mode or time table details, before starting the screen or worker. The toolbar arrow is the
 * way out: it clears the user name and menu option, while the hardware back key does nothing.
 * Changing the password opens a dialog that checks that the two new entries match before handing
 * them to a worker.
 */
package in.co.norrotor.www.talreren;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import talreren.faculty.FacultyBackgroundWorker;
import talreren.management.ManagementBackgroundWorker;
import talreren.student.StudentAttendanceBackgroundWorker;
import talreren.zoom.zoomBackGroundWorker;

public class main_menu1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // Now get your support action bar
        ActionBar supportActionBar = getSupportActionBar();

        // Show the back arrow
        if(supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        // Get the first name..
        TextView txtUser = (TextView)findViewById(R.id.TextViewWelcomeUser);

        String userName = ((TalreRen)getApplication()).getUserFirstName();
        int userNameLength = userName.length();

        // "Welcome " is 8 characters, so the name starts at index 8; a five-letter name spans 8 to
        // 13. Both spans are inclusive, so text inserted at their edges would also be green and
        // bold.
        SpannableStringBuilder str = new SpannableStringBuilder("Welcome " + ((TalreRen)getApplication()).getUserFirstName());
        ForegroundColorSpan foregroundGreen = new ForegroundColorSpan(Color.rgb(0, 128, 0));
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        str.setSpan(foregroundGreen, 8, userNameLength + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        str.setSpan(bold, 8, userNameLength + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtUser.setText(str);

        // The toolbar arrow clears the first name and menu option in the application object before
        // closing the menu.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TalreRen)getApplication()).setUserFirstName("");
                ((TalreRen)getApplication()).setSelectedMenuOption("");
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The profile is fetched through the faculty worker using the id from getUserId_2.
        if (item.getItemId() == R.id.myprofile){
            String userId = ((TalreRen)getApplication()).getUserId_2();
            new FacultyBackgroundWorker(this).execute("fetchstudentprofile", userId);
        }

        if (item.getItemId() == R.id.changepassword){
           initiateChangePassword();
        }

        // Both ids are checked separately, and every item is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty on purpose in effect: the back key does nothing here, so the toolbar arrow is the only
     * exit that clears state.
     */
    @Override
    public void onBackPressed() {

    }

    public void onClickDiary(View v){
        new ManagementBackgroundWorker(this).execute("fetchdiary");
    }

    public void onClickLiveClasses(View v){

        final String pattern = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Today's date is formatted as two-digit day and month and four-digit year, separated by
        // slashes.
        String reportDate = simpleDateFormat.format(new Date());
        String standard = ((TalreRen)getApplication()).getStudentDetails().get("StudentClass");
        String section = ((TalreRen)getApplication()).getStudentDetails().get("StudentSection");

        // Arguments follow the command in the order class, section, date.
        new zoomBackGroundWorker(this).execute("fetchzoommeetings", standard, section, reportDate);
    }

    public void onClickGallery(View v){
    }

    public void onClickTranslator(View v){
    }

    public void onClickEtymology(View v){
    }

    public void onClickTimeTable(View v){
        // Check the network connection...
        if (StaticVariables.isConnectedToInternet(this)){
            // Store the collegeclassSection in Talreren class
            HashMap<String, String> timeTableDetails = new HashMap<>();
            // College, class and section are copied into a new map stored app-wide before the
            // worker runs.
            timeTableDetails.put("College", ((TalreRen)getApplication()).getStudentDetails().get("StudentCollege"));
            timeTableDetails.put("Standard", ((TalreRen)getApplication()).getStudentDetails().get("StudentClass"));
            timeTableDetails.put("Section", ((TalreRen)getApplication()).getStudentDetails().get("StudentSection"));
            ((TalreRen)getApplication()).setTimeTableDetails(timeTableDetails);

            // If there is network connection do execute the stuff..
            new StudentAttendanceBackgroundWorker(this).execute("fetchtimetable");
        }else{
            // If no network..
            Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickVideos(View v){
        new BackgroundWorker(this).execute("listofvideos");
    }

    public void onClickTrackMyBus(View v){
        String collegeName = ((TalreRen)getApplication()).getStudentDetails().get("StudentCollege");
        // Only one exact, case-sensitive college name opens the map screen; every other name gets
        // a toast.
        if (collegeName.equals("Sri Venkateswara PU College")){
            startActivity(new Intent(this, google_maps.class));
        }else{
            Toast.makeText(this, "Sorry, Bus tracking facility is not available for your institute..", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickStudentAttendance(View v){
        new StudentAttendanceBackgroundWorker(main_menu1.this).execute("fetchstudentattendance");
    }

    public void onClickPUMarks(View v){
        // Fetch Data
        new BackgroundWorker1(this).execute("fetchindividualexams");
    }

    public void onClickAssignments(View v){
        // Set the fact that user is in Assignment mode..
        ((TalreRen)getApplication()).setSelectedMenuOption("A");
        startActivity(new Intent(this, subjects_menu1.class));
    }

    public void onClickLiveExam(View v){

        // Clear the global variable related to live exam..
        new exm_launcher().clearLiveExamGlobalVariables(this);

        // Set the fact that user is in Live Exam mode..
        ((TalreRen)getApplication()).setExamMode("live");

        // Check the network connection...
        if (StaticVariables.isConnectedToInternet(this)){
            // If there is network connection do execute the stuff..
            new BackgroundWorker1(this).execute("config", "CurrentExam");
        }else{
            // If no network..
            Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }
    }

    private void initiateChangePassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.alertdialog_changepassword, null);

        // Assign the editText variables of dialog view..
        final EditText enterExistingPassword = (EditText) dialogView.findViewById(R.id.editTextEnterExistingPassword);
        final EditText enterNewPassword = (EditText) dialogView.findViewById(R.id.editTextEnterNewPassword);
        final EditText reEnterNewPassword = (EditText) dialogView.findViewById(R.id.editTextReEnterNewPassword);

        builder.setView(dialogView);
        // A null listener still creates the OK button. The real listener is attached in onShow
        // instead, so a mismatch keeps the dialog open rather than letting the default handler
        // dismiss it.
        builder.setPositiveButton(android.R.string.ok,null);

        final AlertDialog dialog = builder.create();

        final View.OnClickListener myListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed before comparing, so "abc " matches "abc"; two empty
                // entries also match.
                if (!enterNewPassword.getText().toString().trim().equals(reEnterNewPassword.getText().toString().trim())){
                    reEnterNewPassword.setError("Password and Confirm Password do not match");
                }else{
                    // Hide the keyboard..
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before dismissing, while the field's window token is
                    // still valid.
                    imm.hideSoftInputFromWindow(reEnterNewPassword.getWindowToken(), 0);

                    // Dismiss the dialog box since the password is same..
                    dialog.dismiss();
                    ((TalreRen)getApplication()).setShowWaitingWindow(false);

                    // Continue the logic..
                    changePassword(enterExistingPassword.getText().toString().trim(), enterNewPassword.getText().toString().trim());
                }
            }
        };

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the button once the dialog is shown, which is why the
                // listener is set here.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(myListener);
            }
        });

        dialog.show();
    }


    private void changePassword(String existingPassword, String newPassword){
        // The existing and new passwords go to the worker in that order after the "changepassword"
        // command.
        new BackgroundWorker(this).execute("changepassword", existingPassword, newPassword);
    }
}
