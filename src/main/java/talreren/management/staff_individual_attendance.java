/*
 * Shows one staff member's attendance as a month calendar, colouring each day from the member's
 * first recorded attendance up to today as holiday, present or absent, with a count for each in
 * three legend labels. onCreate sets up the calendar and starts ApiSimulator on a background
 * thread, which POSTs the user name and collects the present days. While that runs, the main
 * thread expands the application's stored holiday ranges into HoliDays. When the fetch ends,
 * onPostExecute adds the Sundays in the attended span to HoliDays and colours today's month, and
 * each later month change recolours through the same allocateRespectiveColors. Every stored day is
 * a Date reduced to local midnight through sdf, so equals and contains match across sources.
 */
package talreren.management;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.faculty.day_decorator;

public class staff_individual_attendance extends AppCompatActivity {

    /**
     * Sent as the username form field; stays empty when the launching intent has no UserName
     * extra.
     */
    String UserName = "";

    MaterialCalendarView attendanceCalenderView;
    TextView legendHolidays, legendPresents, legendAbsents;

    /**
     * Written by the background task and read in onPostExecute to choose between the error toast
     * and drawing the calendar.
     */
    boolean isExceptionOccured = false;

    /**
     * Per-month buckets that allocateRespectiveColors clears and refills on each call and hands to
     * the three day decorators.
     */
    ArrayList<CalendarDay> HolidayDates = new ArrayList<>();
    ArrayList<CalendarDay> PresentDates = new ArrayList<>();
    ArrayList<CalendarDay> AbsentDates = new ArrayList<>();
    /**
     * Whole-history lists. PresentDays comes from the server response, sorted and without
     * duplicates. HoliDays comes from the stored holiday ranges plus the Sundays added by
     * addSundays.
     */
    ArrayList<Date> PresentDays = new ArrayList<>();
    ArrayList<Date> HoliDays = new ArrayList<>();

    /**
     * Shared day format. Parsing a formatted date drops the time of day, which is how each Date
     * here is reduced to local midnight before comparison.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Bounds of the day walks in addSundays and allocateRespectiveColors: the earliest present day
     * and today at midnight. Both stay null until a fetch succeeds.
     */
    Date StartingDate = null;
    Date TodaysDate = null;
    /**
     * Connection and read timeouts for the attendance request, in milliseconds.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_individual_attendance);

        if(getIntent().hasExtra("UserName"))
            UserName = getIntent().getStringExtra("UserName");

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        legendHolidays = findViewById(R.id.legendHolidays);
        legendPresents = findViewById(R.id.legendPresents);
        legendAbsents = findViewById(R.id.legendAbsents);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        if(getSupportActionBar() != null){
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
        // Weeks start on Monday. Navigation is limited to the years 2017 to 2050.
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 0, 1))
                .setMaximumDate(CalendarDay.from(2050, 11, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        // The fields filled here are read in onPostExecute on the main thread after the background
        // work completes. The executor is shut down once the task is handed over, so its thread
        // ends with the fetch.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new ApiSimulator().executeOnExecutor(executor);
        executor.shutdown();

        // Runs on the main thread while the fetch is in flight and touches only HoliDays, which
        // doInBackground never reads. A holiday date that fails to parse ends the expansion at
        // that entry.
        try {
            sortHolidays();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        attendanceCalenderView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date.getDate());
                // Calendar.MONTH is zero-based (January is 0), the same scale
                // allocateRespectiveColors compares against. Until a fetch has set StartingDate
                // and TodaysDate there is nothing to colour.
                if (StartingDate != null && TodaysDate != null)
                    allocateRespectiveColors(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
            }
        });

        // Tapping a day passes it to showTimings as a dd-MM-yyyy string.
        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                showTimings(sdf.format(date.getDate()));
            }
        });

    }

    /**
     * Fetches the member's attendance in doInBackground, filling PresentDays, StartingDate and
     * TodaysDate and setting the error flag on failure, then draws the calendar on the main thread
     * in onPostExecute.
     */
    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {

            //Pretend to "wait" for the network :)
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            HttpURLConnection connection = null;
            ArrayList<CalendarDay> dates = new ArrayList<>();
            URL url;

            try {
                url = new URL("https://attendance.example/vema/biometricattendance.php");
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                connection.setDoOutput(true);
                connection.setDoInput(true);

                // Form-encoded POST body
                String query = URLEncoder.encode("operation", "UTF-8") + "="
                        + URLEncoder.encode("getindividualattendance", "UTF-8") + "&"
                        + URLEncoder.encode("username", "UTF-8") + "="
                        + URLEncoder.encode(UserName, "UTF-8");

                // Open connection for sending data
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is written and its stream closed before getResponseCode, which is the
                // call that sends the request and waits for the reply.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                // Any status other than 200 sets the error flag and falls through to the final
                // return after the finally block disconnects.
                int response_code = connection.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // The whole body is collected before any JSON parsing starts.
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }

                    reader.close();
                    input.close();
                    connection.disconnect();

                    try {
                        JSONArray responseArray;

                        Log.i("INFO", "result is" + result.toString());

                        JSONObject jsonObject = new JSONObject(result.toString());
                        responseArray = jsonObject.getJSONArray("server_response");

                        for (int i = 0; i < responseArray.length(); i++) {

                            // Only the first ten characters of Dates are used. A value beginning
                            // 05-03-2024 yields that day, and anything after it is ignored.
                            String datetime = responseArray.getJSONObject(i).getString("Dates");
                            String newDate = null;
                            // Values of length 0 or 1 are skipped. A value of 2 to 9 characters
                            // makes substring throw StringIndexOutOfBoundsException, which the
                            // IndexOutOfBoundsException branch turns into the error flag.
                            if(datetime.length() > 1 && !datetime.isEmpty()) {
                                newDate = datetime.substring(0, 10);

                                Date myDate = sdf.parse(newDate);


                                // Several entries on the same day collapse to one present day,
                                // because the parsed midnight Dates compare equal.
                                if (!PresentDays.contains(myDate))
                                    PresentDays.add(myDate);
                            }
                        }

                        // Sorting puts the earliest attended day first, and that day starts every
                        // day walk. An empty array makes get(0) throw, which sets the error flag
                        // below.
                        Collections.sort(PresentDays);
                        StartingDate = PresentDays.get(0);

                        // Today is formatted and reparsed so it holds midnight, the same form as
                        // every stored day it is compared with.
                        TodaysDate = sdf.parse(sdf.format(new Date()));

                    } catch (JSONException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        // Setting the flag makes onPostExecute skip addSundays and the colouring,
                        // whose loops need StartingDate and TodaysDate to be set. A member with no
                        // present day at all has no StartingDate either.
                        isExceptionOccured = true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Pass data to onPostExecute method
                    return dates;

                } else {

                    // Error message if http connection fails
                    isExceptionOccured = true;
                }

            } catch (MalformedURLException e) {

                e.printStackTrace();
                isExceptionOccured = true;

            } catch (IOException e) {

                e.printStackTrace();
                isExceptionOccured = true;

            } finally {

                if (connection != null) {
                    connection.disconnect();
                }
            }

            return dates;
        }

        @Override
        protected void onPostExecute(List<CalendarDay> dates) {
            super.onPostExecute(dates);

            // The activity may already be closing when the fetch completes, and its views are then
            // left alone.
            if (isFinishing()) {
                return;
            }

            if (isExceptionOccured)
                Toast.makeText(getApplicationContext(), "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            else{
                // Sundays go into HoliDays before colouring, so a Sunday counts as a holiday even
                // when attendance was recorded on it.
                addSundays();

                // The first view drawn is today's month. On 10-04-2024, for example, the call is
                // allocateRespectiveColors(3, 2024).
                Calendar cal = Calendar.getInstance();
                cal.setTime(TodaysDate);
                allocateRespectiveColors(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
            }
        }

    }

    /**
     * Expands the Holidays array of the application's stored holiday text into single days in
     * HoliDays. Each entry covers FromDate to ToDate inclusive, both in dd-MM-yyyy form, so
     * FromDate 30-12-2023 with ToDate 01-01-2024 adds 30 and 31 December and 1 January. An entry
     * whose ToDate is before its FromDate adds nothing. A JSON error stops the expansion silently,
     * while a bad date is thrown to the caller.
     */
    private void sortHolidays() throws ParseException {

        String result = ((TalreRen)getApplication()).getHoliday();

        try {
            JSONArray responseArray;

            JSONObject jsonObject = new JSONObject(result);
            responseArray = jsonObject.getJSONArray("Holidays");

            // Place each day of every holiday range into the holiday list
            for (int i = 0; i < responseArray.length(); i++) {

                JSONObject jsonObjectData = responseArray.getJSONObject(i);

                String fromDateText = jsonObjectData.getString("FromDate");
                String toDateText = jsonObjectData.getString("ToDate");

                Date fromdate = sdf.parse(fromDateText);
                Date todate = sdf.parse(toDateText);

                if (fromdate.equals(todate)) {
                    if(!HoliDays.contains(fromdate))
                    HoliDays.add(fromdate);
                }
                else if (todate.after(fromdate)) {

                    while (todate.after(fromdate) || fromdate.equals(todate)) {

                        if(!HoliDays.contains(fromdate)) {
                            HoliDays.add(fromdate);
                        }

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(fromdate);
                        cal.add(Calendar.DATE, 1);

                        // Stepping through Calendar and reparsing keeps each day at midnight, so
                        // contains matches days added by other entries and by addSundays.
                        fromdate = sdf.parse(sdf.format(cal.getTime()));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each Sunday from StartingDate to TodaysDate inclusive to HoliDays, skipping any already
     * present. Both bounds must be set; it is called only from onPostExecute when the error flag
     * is clear.
     */
    private void addSundays(){

        Date date = StartingDate;

        while(TodaysDate.after(date) || date.equals(TodaysDate)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            if(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
                if(!HoliDays.contains(date))
                    HoliDays.add(date);
            }

            cal.add(Calendar.DATE, 1);
            try {
                // Same midnight normalisation as in sortHolidays. The next day replaces the loop
                // variable, and that is what ends the loop once it passes TodaysDate.
                date = sdf.parse(sdf.format(cal.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Colours and counts each day from StartingDate to today that falls in the given zero-based
     * month of the given year: blue for holidays, green for present and red for absent. It also updates the legend
     * counts.
     */
    private void allocateRespectiveColors(int monthNo, int year){

        int holi = 0;
        int pres = 0;
        int abs = 0;

        // The walk covers every day from the first attended day, not just the requested month. A
        // month before StartingDate therefore draws nothing, and days after today are never
        // coloured or counted. With StartingDate 15-03-2024 and today 10-04-2024, month 2 of 2024
        // counts 15 to 31 March, which is 17 days.
        Date tempDate = StartingDate;
        Log.i("INFO", "entered allocateRespectiveColors: month is " + Integer.toString(monthNo));

        // Old decorators and buckets are dropped first, so switching months leaves none of the
        // previous month's colours or counts.
        attendanceCalenderView.removeDecorators();

        HolidayDates.clear();
        PresentDates.clear();
        AbsentDates.clear();

        while (TodaysDate.after(tempDate) || tempDate.equals(TodaysDate)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(tempDate);

            if (cal.get(Calendar.MONTH) == monthNo && cal.get(Calendar.YEAR) == year) {
                Log.i("INFO", "entered allocateRespectiveColors: tempDate is " + tempDate.toString());

                // Holiday takes precedence over present, and any day in neither list counts as
                // absent.
                if (HoliDays.contains(tempDate)) {
                    HolidayDates.add(CalendarDay.from(tempDate));
                    holi++;
                }
                else if (PresentDays.contains(tempDate)) {
                    PresentDates.add(CalendarDay.from(tempDate));
                    pres++;
                }
                else {
                    AbsentDates.add(CalendarDay.from(tempDate));
                    abs++;
                }
            }

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(tempDate);
            cal1.add(Calendar.DATE, 1);
            try {
                tempDate = sdf.parse(sdf.format(cal1.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Each colour gets its own decorator over the matching bucket.
        attendanceCalenderView.addDecorator(new day_decorator(Color.BLUE, HolidayDates));
        attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, PresentDates));
        attendanceCalenderView.addDecorator(new day_decorator(Color.RED, AbsentDates));

        // The legend text reads, for example, Present(12days), with no space before days.
        legendHolidays.setText("Holidays(" + Integer.toString(holi) + "days)");
        legendHolidays.setTextColor(Color.BLUE);
        legendPresents.setText("Present(" + Integer.toString(pres) + "days)");
        legendPresents.setTextColor(Color.GREEN);
        legendAbsents.setText("Absent(" + Integer.toString(abs) + "days)");
        legendAbsents.setTextColor(Color.RED);
    }

    /**
     * Called from the date-selection listener with the tapped day in dd-MM-yyyy form.
     */
    private void showTimings(String date){

    }
}
