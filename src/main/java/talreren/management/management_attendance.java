/*
 * Shows a month calendar for one college, class and section in one financial year, all taken from
 * the launching intent, and colours green each day the server reports attendance for. On create, a
 * background task posts those four values to the attendance endpoint. It stores the raw response
 * on the application object and parses its "server_response" dates into calendar days, and the UI
 * thread then adds a decorator or shows a connection toast. Tapping a day opens
 * faculty_display_attendance for that date; the menu's range item opens a two-date dialog that
 * leads to management_attendance_range. onPause and onResume together recreate the activity each
 * time it returns to the front after its first showing, so the fetch runs again.
 */
package talreren.management;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.faculty.attendance_preparation;
import talreren.faculty.day_decorator;
import talreren.faculty.faculty_display_attendance;

public class management_attendance extends AppCompatActivity {
    public String FacultyId = "";
    /**
     * Filled from the "SelectedFinancialYear" extra; with the three fields below it forms the
     * request body, so all four keys must be present in the launching intent.
     */
    public String financialYear = "";
    public String selectedCollege = "";
    public String selectedClass = "";
    public String selectedSection = "";
    EditText enterFromDate;
    EditText enterToDate;
    /**
     * One Calendar shared by both date pickers, so the To picker opens at whatever date was last
     * picked for From, and the reverse.
     */
    Calendar dateTime;
    /**
     * Pattern dd-MM-yyyy, the same pattern management_attendance_range uses to parse the range it
     * receives.
     */
    DateFormat dateFormatter;
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 15 s between reads.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Written on the background thread and read in onPostExecute; a recreated activity is a new
     * instance, so each fetch starts with it false.
     */
    public boolean isExceptionOccured = false;
    MaterialCalendarView attendanceCalenderView;
    /**
     * True from onCreate until the first onPause, which lets the first onResume pass without
     * recreating.
     */
    boolean isActivityStartedFreshly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        isActivityStartedFreshly = true;
        financialYear = getIntent().getExtras().getString("SelectedFinancialYear");
        selectedCollege = getIntent().getExtras().getString("StudentCollege");
        selectedClass = getIntent().getExtras().getString("StudentClass");
        selectedSection = getIntent().getExtras().getString("StudentSection");
        // The range dialog fields are filled through this formatter, so they hold text that
        // management_attendance_range can parse.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        dateTime = Calendar.getInstance();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Students Attendance");
        }
        //working on the behaviour of toolbar when back button in toolbar is clicked- STARTS
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FacultyId = ((TalreRen) getApplication()).getFaculty().get("FacultyId");
        attendanceCalenderView = (MaterialCalendarView) findViewById(R.id.AttendanceCalendarView);
        // Months are zero-based here, as in the date parsing below, so the calendar spans 1
        // January 2017 to 31 December 2050 and weeks start on Monday.
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 0, 1))
                .setMaximumDate(CalendarDay.from(2050, 11, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // A tap on 5 March 2018 is formatted as "05-03-2018" before being passed on.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String selectedDate = sdf.format(date.getDate());
                getAttendanceReportOnSelectedDay(selectedDate);
            }
        });
        // A new single-thread executor for each load keeps this fetch off AsyncTask's shared
        // serial executor, so it does not wait behind other tasks. Shutting it down once the task
        // is handed over lets its thread end with the fetch.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task must be handed over before shutdown; shutdown lets the already queued task
        // finish and refuses any new one.
        new ApiSimulator().executeOnExecutor(executor);
        executor.shutdown();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setSize(FloatingActionButton.SIZE_AUTO);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens attendance_preparation with no extras.
                Intent fabIntent = new Intent(management_attendance.this, attendance_preparation.class);
                startActivity(fabIntent);
            }
        });

    }

    // Fetches the attendance records and marks the days that have attendance on the calendar
    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(Void... params) {
            try {
                // Waits half a second before the request; an interrupt is only logged and the
                // request still goes ahead.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ArrayList<CalendarDay> dates = new ArrayList<>();
            HttpURLConnection conn = null;
            try {
                URL myUrl = new URL("https://school.example/api/attendance.php");
                conn = (HttpURLConnection) myUrl.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Form-encoded body with the keys financialyear, selectedcollege, selectedclass,
                // selectedsection and the fixed operation "fetchmanagementattendance"; each value
                // is URL-encoded as UTF-8.
                String data = URLEncoder.encode("financialyear", "UTF-8") + "=" + URLEncoder.encode(financialYear, "UTF-8") + "&" +
                        URLEncoder.encode("selectedcollege", "UTF-8") + "=" + URLEncoder.encode(selectedCollege, "UTF-8") + "&" +
                        URLEncoder.encode("selectedclass", "UTF-8") + "=" + URLEncoder.encode(selectedClass, "UTF-8") + "&" +
                        URLEncoder.encode("selectedsection", "UTF-8") + "=" + URLEncoder.encode(selectedSection, "UTF-8") + "&" +
                        URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode("fetchmanagementattendance", "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                // Only a 200 response is read; any other status sets the error flag and the task
                // returns an empty list.
                int HttpResult = conn.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    String inputString;
                    while ((inputString = bufferedReader.readLine()) != null) {
                        // Each line is rejoined with a newline; JSON parsing ignores that
                        // whitespace.
                        builder.append(inputString + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    conn.disconnect();
                    try {
                        // The raw response is stored on the application object before parsing, and
                        // management_attendance_layout and management_attendance_range read their
                        // records from it; it is stored even when parsing then fails.
                        Log.i("INFO", "result is" + builder.toString());
                        ((TalreRen) getApplication()).setFacultyTotalAttendance(builder.toString());
                        JSONObject myJsonObject = new JSONObject(builder.toString());
                        JSONArray myJsonArray = null;
                        myJsonArray = myJsonObject.getJSONArray("server_response");
                        for (int i = 0; i < myJsonArray.length(); i++) {
                            JSONObject jo = myJsonArray.getJSONObject(i);
                            // Each Date is expected as dd-MM-yyyy: "05-03-2018" splits to 05, 03
                            // and 2018 and becomes CalendarDay.from(2018, 2, 5), with the month
                            // shifted to zero-based.
                            String date = jo.getString("Date");
                            String[] splitArray = date.split("-");
                            dates.add(CalendarDay.from(Integer.parseInt(splitArray[2]), Integer.parseInt(splitArray[1]) - 1, Integer.parseInt(splitArray[0])));
                        }
                    } catch (JSONException e) {
                        // Days parsed before the error stay in the list, but the flag makes
                        // onPostExecute show the toast and mark none of them.
                        e.printStackTrace();
                        isExceptionOccured = true;
                    }
                } else {
                    isExceptionOccured = true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                isExceptionOccured = true;
            } catch (IOException e) {
                e.printStackTrace();
                isExceptionOccured = true;
            } finally {
                conn.disconnect();
            }

            return dates;

        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);

            // The request can outlive the activity; once it is finishing, its views are left
            // untouched.
            if (management_attendance.this.isFinishing()) {
                return;
            }
            if (isExceptionOccured) {
                Toast.makeText(getApplicationContext(), "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                // Each successful fetch adds a new green decorator for the returned days; a
                // recreate starts from a fresh calendar view.
                attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, calendarDays));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.management_attendance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.attendanceRange) {
            // The OK button gets a null listener here and its real one in onShow, because the
            // dialog's buttons exist only after it is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View alertDialogView = LayoutInflater.from(this).inflate(R.layout.alertdialog_attendancerange, null);
            enterFromDate = (EditText) alertDialogView.findViewById(R.id.editTextFromDate);
            enterToDate = (EditText) alertDialogView.findViewById(R.id.editTextToDate);
            builder.setView(alertDialogView);
            builder.setPositiveButton(android.R.string.ok, null);
            final AlertDialog d = builder.create();
            View.OnClickListener myListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    Intent intent = new Intent(management_attendance.this, management_attendance_range.class);
                    // The text goes in as a CharSequence; management_attendance_range turns it
                    // into a string and parses it as dd-MM-yyyy, so text in any other form ends in
                    // its error toast.
                    intent.putExtra("StartDate", enterFromDate.getText());
                    intent.putExtra("EndDate", enterToDate.getText());
                    intent.putExtra("StudentCollege", selectedCollege);
                    intent.putExtra("FinancialYear", financialYear);
                    intent.putExtra("StudentClass", selectedClass);
                    intent.putExtra("StudentSection", selectedSection);
                    startActivity(intent);
                }
            };
            d.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button pos_button;
                    pos_button = d.getButton(AlertDialog.BUTTON_POSITIVE);
                    pos_button.setOnClickListener(myListener);
                }
            });
            d.show();
        }
        // Tapping either field opens a date picker whose result is written back through fromdate
        // or todate.
        enterFromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateFromDate();
            }
        });
        enterToDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateToDate();
            }
        });

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the picked date into dateTime and shows it in the From field; picking 5 March 2018
     * arrives as (2018, 2, 5) and is shown as "05-03-2018".
     */
    DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateFromDateEditText();
        }
    };

    /**
     * Same as fromdate but fills the To field; both share dateTime.
     */
    DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateToDateEditText();
        }
    };

    /**
     * The picker opens at dateTime's value: today at first, then the last date picked in either
     * field.
     */
    private void updateFromDate() {
        new DatePickerDialog(this, fromdate, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH),
                dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateToDate() {
        new DatePickerDialog(this, todate, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH),
                dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateFromDateEditText() {
        enterFromDate.setText(dateFormatter.format(dateTime.getTime()));
    }

    private void updateToDateEditText() {
        enterToDate.setText(dateFormatter.format(dateTime.getTime()));
    }

    // Reloads the screen when the user returns to it
    @Override
    protected void onResume() {
        Log.i("INFO", "onResume called");
        super.onResume();
        // Sequence: onCreate sets the flag, the first onResume skips, onPause clears it, and the
        // next onResume recreates; the new instance sets the flag again in its onCreate, so the
        // cycle repeats.
        if (!isActivityStartedFreshly) {
            recreate();
        }
    }

    @Override
    protected void onPause() {
        Log.i("INFO", "onPause called");
        super.onPause();
        if (isActivityStartedFreshly) {
            isActivityStartedFreshly = false;
        }
    }

    /**
     * Passes only the date in dd-MM-yyyy form; the college, class and section are not sent with
     * it.
     */
    private void getAttendanceReportOnSelectedDay(String selectedDate) {
        Intent intent = new Intent(management_attendance.this, faculty_display_attendance.class);
        intent.putExtra("SelectedDate", selectedDate);
        startActivity(intent);
    }
}
