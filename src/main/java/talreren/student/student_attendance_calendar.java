/*
 * Shows the student's attendance on a month calendar and opens the day's report when a date is
 * tapped. onCreate sets the calendar range and date listener, then runs ApiSimulator on its own
 * executor. Its background step reads the cached attendance JSON from the application object,
 * finds the student's entry in each day's report and sorts the days into absent and present lists.
 * onPostExecute paints those days red and green, or shows a toast when parsing failed. The
 * isExpectionOccured field carries that failure from the background step to onPostExecute.
 */
package talreren.student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.faculty.day_decorator;

public class student_attendance_calendar extends AppCompatActivity {

    private ProgressDialog pd;
    /**
     * Set only by the background step on a JSON error. onPostExecute reads it to show the toast
     * instead of the decorators, since results is null then.
     */
    public boolean isExpectionOccured = false;

    MaterialCalendarView attendanceCalenderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance_calendar);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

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

        attendanceCalenderView = findViewById(R.id.AttendanceCalendarView);
        // Months count from zero here, so month 0 is January and 11 is December. The calendar runs
        // from 1 January 2017 to 31 December 2050, with weeks starting on Monday.
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 0, 1))
                .setMaximumDate(CalendarDay.from(2050, 11, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Tapping 5 March 2018 formats as 05-03-2018, which is passed to
                // student_display_attendance under the SelectedDate key.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String SelectedDate = df.format(date.getDate());
                getAttendanceReportOnSelectedDay(SelectedDate);
            }
        });

        // A new single-thread executor runs the parsing off the main thread. Results reach the
        // calendar only through onPostExecute. It is shut down once the task is handed over, so
        // its thread ends with the parsing.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new ApiSimulator().executeOnExecutor(executor);
        executor.shutdown();
    }

    private void getAttendanceReportOnSelectedDay(String SelectedDate) {
        Intent intent = new Intent(student_attendance_calendar.this, student_display_attendance.class);
        intent.putExtra("SelectedDate", SelectedDate);
        startActivity(intent);
    }

    private class ApiSimulator extends AsyncTask<Void, Void, QueryResult> {
        @Override
        protected QueryResult doInBackground(Void... voids) {

            try {
                // Waits 100 ms before parsing; an interrupt is only printed and parsing goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ArrayList<CalendarDay> attentedDates = new ArrayList<>();
            ArrayList<CalendarDay> absentDates = new ArrayList<>();

            // Reads the attendance JSON kept in the application object's student details map under
            // StudentAttendanceDetails.
            String studentDetails = ((TalreRen) getApplication()).getStudentDetails().get("StudentAttendanceDetails");

            JSONObject Jobject = null;

            try {
                Jobject = new JSONObject(studentDetails);
                JSONArray jArray = Jobject.getJSONArray("server_response");

                // Each array entry is one day holding AttendanceReport and Date. A day whose
                // report lacks the student's entry adds nothing.
                for(int i=0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    String AttandanceReport = jsonObject.getString("AttendanceReport");
                    // The report is ";Name@Y;Name@N", so the student's own entry is ";Name@", which
                    // no other name in the report holds.
                    int searchIndex = AttandanceReport.indexOf(";" + ((TalreRen) getApplication()).getStudentDetails().get("StudentName") + "@");
                    if (searchIndex != -1) {
                        // The status letter follows ";", the name and "@". For a 4-letter name
                        // whose entry starts at index 10, the letter is read from index 16 to 17.
                        // The report must have that character, or substring throws.
                        int statusFrom = searchIndex + ((TalreRen) getApplication()).getStudentDetails().get("StudentName").length() + 2;
                        int statusTo = searchIndex + ((TalreRen) getApplication()).getStudentDetails().get("StudentName").length() + 3;

                        //Now Check for Absentees
                        String status = AttandanceReport.substring(statusFrom, statusTo); //status letter after the student's name
                        // N marks the day absent. Date is read as day-month-year: 05-03-2018
                        // splits into 05, 03 and 2018 and becomes CalendarDay.from(2018, 2, 5),
                        // with one subtracted for the zero-based month.
                        if (status.equals("N")) {
                            String Date = jsonObject.getString("Date");
                            String[] DateSplit = Date.split("-");
                            Log.i("INFO", "DateSplit[2] is " + DateSplit[2] + "andDateSplit[1] is " + DateSplit[1]);
                            absentDates.add(CalendarDay.from(Integer.parseInt(DateSplit[2]), Integer.parseInt(DateSplit[1])-1, Integer.parseInt(DateSplit[0])));
                        }

                        status = AttandanceReport.substring(statusFrom, statusFrom + 1); //same status letter, checked for presence
                        // Y marks the day present; any other letter leaves the day on neither
                        // list.
                        if (status.equals("Y")) {
                            String Date = jsonObject.getString("Date");
                            String[] DateSplit = Date.split("-");
                            Log.i("INFO", "DateSplit[2] is " + DateSplit[2] + "andDateSplit[1] is " + DateSplit[1]);
                            attentedDates.add(CalendarDay.from(Integer.parseInt(DateSplit[2]), Integer.parseInt(DateSplit[1])-1, Integer.parseInt(DateSplit[0])));
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error discards every date parsed so far and returns null.
                e.printStackTrace();
                isExpectionOccured = true;
                return null;
            }

            return new student_attendance_calendar.QueryResult(attentedDates, absentDates);
        }

        @Override
        protected void onPostExecute(QueryResult results) {
            super.onPostExecute(results);
            // Skips all UI work when the activity is already finishing.
            if (isFinishing()) {
                return;
            }

            if (isExpectionOccured) {
                Toast.makeText(getApplicationContext(),"Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                // Red marks absent days and green marks present ones, each list with its own
                // decorator.
                attendanceCalenderView.addDecorator(new day_decorator(Color.RED, results.absentDates));
                attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, results.attentedDates));
            }
        }
    }

    /**
     * Carries the two lists from the background step to onPostExecute; the constructor replaces
     * the empty initial lists.
     */
    private class QueryResult {
        ArrayList<CalendarDay> attentedDates = new ArrayList<>();
        ArrayList<CalendarDay> absentDates = new ArrayList<>();

        public QueryResult(ArrayList<CalendarDay> attentedDates, ArrayList<CalendarDay> absentDates) {
            this.attentedDates = attentedDates;
            this.absentDates = absentDates;
        }
    }

}
