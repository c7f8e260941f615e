/*
 * Shows a month calendar for one college, fetches that college's biometric attendance from the
 * server in the background and marks in green each day the response lists, then opens
 * biometric_display_attendance for any day the user taps. The fetch runs in ApiSimulator:
 * doInBackground posts the college id, stores the raw response on the application object, parses
 * the days and records any failure in isExceptionOccured. onPostExecute reads that flag on the
 * main thread to choose between a toast and the decorator. isActivityStartedFreshly is set in
 * onCreate and cleared in onPause, so onResume recreates the activity when the user comes back,
 * which reruns onCreate and fetches again.
 */
package talreren.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

import talreren.faculty.day_decorator;

public class management_biometric_attendance extends AppCompatActivity {

    MaterialCalendarView attendanceCalenderView;
    public String FacultyId = "";
    public boolean isExceptionOccured = false;
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 15 s per read.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * True from onCreate until the first onPause, so the resume that directly follows creation
     * does not trigger another recreate and loop.
     */
    boolean isActivityStartedFreshly = false;
    String collegeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_biometric_attendance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        isActivityStartedFreshly = true;
        // Null if the starting intent carries no "CollegeId" extra.
        collegeId = getIntent().getStringExtra("CollegeId");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FacultyId = ((TalreRen) getApplication()).getFaculty().get("FacultyId");
        attendanceCalenderView = (MaterialCalendarView) findViewById(R.id.AttendanceCalendarView);
        // The calendar shows whole months starting on Monday; CalendarDay months are zero-based
        // here, as 0 and 11 mark January and December.
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 0, 1))
                .setMaximumDate(CalendarDay.from(2050, 11, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The tapped day is formatted as dd-MM-yyyy, so the seventh of February becomes
                // "07-02-" followed by the four-digit year.
                DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String selectedDate = simpleDateFormat.format(date.getDate());
                getAttendanceReportOnSelectedDay(selectedDate);
            }
        });

        // Each onCreate, including every recreate, starts a fresh task on its own single-thread
        // executor, shut down once the task is handed over so that its thread ends with the fetch.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new ApiSimulator().executeOnExecutor(executor);
        executor.shutdown();
    }

    //Recreate activity when switching to another activity and coming back from that activity
    @Override
    protected void onResume() {
        Log.i("INFO", "onResume called");
        super.onResume();
        // On the first resume after onCreate the flag is true and nothing happens; after onPause
        // has cleared it, a later resume recreates, and the new onCreate sets it true again and
        // starts a fresh fetch.
        if (!isActivityStartedFreshly) {
            recreate();
        }
    }
    @Override
    protected void onPause(){
        Log.i("INFO", "onPause called");
        super.onPause();
        if(isActivityStartedFreshly) {
            isActivityStartedFreshly = false;
        }
    }

    private void getAttendanceReportOnSelectedDay(String selectedDate) {
        Intent intent = new Intent(management_biometric_attendance.this, biometric_display_attendance.class);
        intent.putExtra("SelectedDate", selectedDate);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.faculty_attendance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the staff-name item is handled here, but every item, handled or not, still goes to
        // super and its result is returned.
        if (item.getItemId() == R.id.byStaffName) {
            onClickByStaffName();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onClickByStaffName() {
        ((TalreRen) getApplication()).setSelectedMenuOption("FA");
        ManagementBackgroundWorker backgroundWorker = new ManagementBackgroundWorker(this);
        backgroundWorker.execute("fetchfacultylist");
    }


    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {
            try {
                // A 100 ms pause comes before the request; an interruption is only logged, and the
                // request still goes ahead.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            URL url;
            HttpURLConnection conn = null;
            List<CalendarDay> dates = new ArrayList<>();
            try {
                url = new URL("https://portal.example/vema/biometricattendance.php");
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body is form-encoded, with each key and value URL-encoded in UTF-8, as
                // operation=getbiometricattendance&collegeid=<college id>.
                String data = URLEncoder.encode("operation", "UTF-8") + "="
                        + URLEncoder.encode("getbiometricattendance", "UTF-8");
                data += "&" + URLEncoder.encode("collegeid", "UTF-8") + "="
                        + URLEncoder.encode(collegeId, "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                // Any status other than 200 sets the failure flag, and an empty list is returned.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    //Read server response
                    InputStream server_response = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(server_response));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    reader.close();
                    server_response.close();
                    conn.disconnect();
                    try {
                        Log.i("INFO", "result is" + stringBuilder.toString());
                        ((TalreRen)getApplication()).setBiometricAttendance(stringBuilder.toString());
                        ((TalreRen)getApplication()).setHoliday(stringBuilder.toString());
                        String jsonString = stringBuilder.toString();
                        JSONObject json = new JSONObject(jsonString);
                        JSONArray jarray = json.getJSONArray("totalattendance");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject object = jarray.getJSONObject(i);
                            String date = object.getString("Dates");
                            // Each "Dates" value starts with one separator character, which
                            // substring(1) drops, followed by ";"-separated entries; values of
                            // length 0 or 1 hold no entry and are skipped.
                            if(date.length()>1 && !date.isEmpty()){
                                date = date.substring(1);
                                String[] entries = date.split(";");
                                for(String entry : entries){
                                    // Only the first 10 characters of an entry (dd-MM-yyyy) are
                                    // used: parts 0, 1 and 2 are day, month and year, and the
                                    // month is reduced by one for the zero-based CalendarDay. For
                                    // example, "07-02-" plus a year gives day 7 and month index 1.
                                    String[] split = entry.substring(0, 10).split("-");
                                    CalendarDay day = CalendarDay.from(Integer.parseInt(split[2]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[0]));
                                    // A day listed in several records or entries is added only
                                    // once, since CalendarDay compares by value.
                                    if(!dates.contains(day)){
                                        dates.add(day);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // The flag is set, so days parsed before the error are not shown.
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
            // Nothing is drawn if the activity is already finishing when the fetch ends.
            if (isFinishing()) {
                return;
            } else if (isExceptionOccured) {
                // Any failure shows this toast and adds no decorator, even if some days were
                // parsed first.
                Toast.makeText(getApplicationContext(), "Server connection lost. Check your Internet Connection...",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Each fetch, including one after a recreate, adds its own decorator with its own
                // day list.
                attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, calendarDays));
            }
        }
    }
}
