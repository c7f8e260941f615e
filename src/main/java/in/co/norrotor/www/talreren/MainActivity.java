/*
 * Login screen that loads the last saved username and password from this activity's preferences
 * into the two fields and, if both are non-empty, logs in at once from onCreate. Log-in clears the
 * stored menu selection and saves the entered credentials. If StaticVariables reports a
 * connection, it then hands them to a BackgroundWorker with the "login" action. Sign-up and the
 * forgotten-password dialog start BackgroundWorker or BackgroundWorker1 tasks with their own
 * action strings. The field mLastClickTime makes log-in ignore calls that come within five seconds
 * of the last accepted one.
 */
package in.co.norrotor.www.talreren;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {

    EditText etUserName;
    EditText etPassword;
    private SharedPreferences prefs;
    /**
     * Time of the last accepted log-in, in SystemClock.elapsedRealtime milliseconds; onClickLogIn
     * checks it and updates it.
     */
    private long mLastClickTime = 0;
    /**
     * Preference keys under which the last entered credentials are written by onClickLogIn and
     * read back by onCreate.
     */
    private String USER_NAME = "username";
    private String PASSWORD = "password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        etUserName = (EditText) findViewById(R.id.EditTextUserName);
        etPassword = (EditText) findViewById(R.id.EditTextPassword);

        // getPreferences returns a preference file tied to this activity, so only MainActivity's
        // getPreferences reads these values back.
        prefs = getPreferences(MODE_PRIVATE);

        String userName = prefs.getString(USER_NAME, "");
        etUserName.setText(userName);

        String password = prefs.getString(PASSWORD, "");
        etPassword.setText(password);

        //Checking whether already values are available to call the main menu without user interference
        if (etUserName.getText().length() > 0 && etPassword.getText().length() > 0) {
            try {
                // Auto log-in passes a null view, which onClickLogIn never uses, and the restored
                // field text serves as the credentials.
                onClickLogIn(null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Starts a BackgroundWorker with only the "fetchcollegedetails" action; the view argument is
     * unused.
     */
    public void onClickSignUp(View view) {
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("fetchcollegedetails");
    }

    public void onClickLogIn(View view) throws InterruptedException {
        //preventing double, using threshold of 5000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 5000) {
            // Example: if the last accepted click was at 10000 ms, a click at 13000 gives 3000 <
            // 5000 and returns with nothing done, while a click at 15000 goes through.
            return;
        }
        // The timestamp is set before the fields are checked, so an attempt with empty fields also
        // starts a new five-second window.
        mLastClickTime = SystemClock.elapsedRealtime();

        String userName = etUserName.getText().toString();
        String password = etPassword.getText().toString();

        //reseting the shared preference for first menu item
        SharedPreferences.Editor editor = prefs.edit();
        // The menu selection is cleared on every accepted click, even when the empty-field check
        // below then fails.
        editor.putString("SelectedMenuOption", "");
        editor.commit();

        // If either field is empty, a toast is shown and nothing is saved or sent.
        if (userName == "" || userName.isEmpty() || password == "" || password.isEmpty()) {
            Toast.makeText(this, "User name or Password is incorrect. Please try again...", Toast.LENGTH_SHORT).show();
        } else {
            prefs = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();

            //saving last entered username & password in local store
            prefsEditor.putString(USER_NAME, userName);
            prefsEditor.putString(PASSWORD, password);
            // commit writes synchronously, so the credentials are stored before any network check
            // and are restored on the next onCreate.
            prefsEditor.commit();

            // With no connection, the credentials stay saved but no login request is started.
            if (StaticVariables.isConnectedToInternet(this) == true) {
                Log.i("INFO", "Coming inside");
                BackgroundWorker backgroundWorker = new BackgroundWorker(this);
                backgroundWorker.execute("login", userName, password);
            } else {
                Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a dialog inflated from alertdialog_username: OK passes the typed username to
     * retrieveSecretQuestion, and Cancel closes the dialog.
     */
    public void onClickForgetPassword(View view) {
        final LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
        final View v = layoutInflater.inflate(R.layout.alertdialog_username, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(v);
        final EditText userName = v.findViewById(R.id.editTextUserName);

        // Because setCancelable is false, back presses and outside taps do not dismiss the dialog;
        // only its two buttons do.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The username is read when OK is pressed, so it holds what was typed,
                        // which may be empty.
                        retrieveSecretQuestion(userName.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void retrieveSecretQuestion(String userName) {
        BackgroundWorker1 backgroundWorker = new BackgroundWorker1(this);
        // Hands the "retrievesecretquestion" action and the username to BackgroundWorker1.
        backgroundWorker.execute("retrievesecretquestion", userName);
    }
}
