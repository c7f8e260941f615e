/*
 * Shows a month calendar of a faculty member's attendance records and lets them open one day's
 * records or start a new record. On creation an ApiSimulator task posts the faculty id, the fetch
 * operation and the selected academic year to the server. It caches the raw reply on the TalreRen
 * application for faculty_display_attendance to read, and marks each returned date green. Tapping
 * a date opens faculty_display_attendance for that date, and the floating button opens
 * attendance_preparation. onResume recreates the activity when it comes back from another screen,
 * so the marks are fetched again.
 */
package talreren.faculty;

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

public class faculty_attendance extends AppCompatActivity {
    // for connecting with server !!
    public static final int CONNECTION_TIMEOUT=10000;
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 15 s to wait for data.
     */
    public static final int READ_TIMEOUT=15000;
    public String FacultyId="";
    /**
     * The background task sets this on a connection, HTTP or JSON failure. onPostExecute reads it
     * to choose between the error toast and the green marks.
     */
    public boolean isExceptionOccured=false;
    MaterialCalendarView attendanceCalenderView;
    /**
     * True from onCreate until the first onPause; onResume uses it to decide whether to recreate.
     */
    boolean isActivityStartedFreshly=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_attendance);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        isActivityStartedFreshly=true;
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once here; the background task sends it as the userid field.
        FacultyId=((TalreRen)getApplication()).getFaculty().get("FacultyId");

        attendanceCalenderView=findViewById(R.id.AttendanceCalendarView);
        // Month arguments here are zero-based, with 0 for the first month and 11 for the last.
        // This matches the minus-one applied when server dates are parsed.
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 0, 1))
                .setMaximumDate(CalendarDay.from(2050, 11, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener()
        {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Formats the tapped day as dd-MM-yyyy, the same form the server dates use,
                // because faculty_display_attendance matches records by exact string.
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = dateFormat.format(date.getDate());
                getAttendanceReportOnSelectedDay(strDate);
            }
        });

        FloatingActionButton addAttendanceFab=findViewById(R.id.fab);
        addAttendanceFab.setSize(FloatingActionButton.SIZE_AUTO);

        // highlights the days that already have attendance on the calendar
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Runs the task on its own single-thread executor instead of the shared default one.
        new ApiSimulator().executeOnExecutor(executor);
        // The thread ends once the fetch is done.
        executor.shutdown();
        addAttendanceFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(faculty_attendance.this,attendance_preparation.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        Log.i("INFO","onResume called");
       super.onResume();

        // A fresh onCreate leaves the flag true, so the first resume does nothing. After a pause
        // clears it, the next resume recreates the activity. That reruns onCreate, sets the flag
        // again and refetches the marks.
        if(isActivityStartedFreshly==false)
            recreate();

    }

    @Override
    protected void onPause() {
        Log.i("INFO","onPause called");
        super.onPause();
        if(isActivityStartedFreshly)
            isActivityStartedFreshly=false;
    }

    /**
     * Fetches the attendance in doInBackground and returns the dates to mark. The progress dialog
     * opens in onPreExecute and closes in onPostExecute.
     */
    private class ApiSimulator extends AsyncTask<Void,Void,List<CalendarDay>>{
        private ProgressDialog pd;
        @Override
        protected List<CalendarDay> doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            HttpURLConnection connection = null;

            //Create data to send to server
            ArrayList<CalendarDay> calendarDayArrayList=new ArrayList<>();
            String url="https://school-portal.example/vema/attendance.php";
            String result="";

            try {
                URL obj = new URL(url);
                connection = (HttpURLConnection) obj.openConnection();

                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                OutputStream outputStream=connection.getOutputStream() ;
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                Log.i("INFO","FacultyId is "+FacultyId);
                // Builds a form-encoded body with userid, operation=fetchattendance and
                // financialyear, each key and value URL-encoded as UTF-8.
                String data= URLEncoder.encode("userid","UTF-8")+"="+URLEncoder.encode(FacultyId,"UTF-8")+"&"+
                             URLEncoder.encode("operation","UTF-8")+"="+URLEncoder.encode("fetchattendance","UTF-8")+"&"+
                                URLEncoder.encode("financialyear","UTF-8")+"="+
                                URLEncoder.encode(((TalreRen)getApplication()).getSelectedAcademicYear(),"UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                int responseCode=connection.getResponseCode();
                Log.i("INFO","Response code is"+Integer.toString(responseCode));


                // Any status other than 200 counts as a failure and leaves the list empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    //Server returned HTTP_OK, it means we are connected with server with no exceptions occured

                    //Read data sent from server
                    InputStream input = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder sbResult = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        sbResult.append(line + "\n");
                    }
                    reader.close();
                    input.close();
                    connection.disconnect();

                    try {
                        // The raw reply is cached on the application before parsing, so
                        // faculty_display_attendance can still filter it even if the parsing below
                        // fails.
                        Log.i("INFO", "result is" + sbResult.toString());
                        ((TalreRen)getApplication()).setFacultyTotalAttendance(sbResult.toString());



                        result = sbResult.toString();
                        JSONObject jsonObject = new JSONObject(result);
                        // Expects an object whose "server_response" array holds records with a
                        // "Date" in dd-MM-yyyy form.
                        JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                        String[] DateSplit;

                        for(int i=0;i<jsonArray.length();i++){
                            jsonObject=jsonArray.getJSONObject(i);
                            String date=jsonObject.getString("Date");
                            DateSplit=date.split("-");
                            Log.i("INFO","DateSplit[2] is "+DateSplit[2]+"andDateSplit[1] is "+DateSplit[1]);
                            // Takes the year from index 2, the month from index 1 minus one and
                            // the day from index 0. A record on day 5 of month 3 therefore maps to
                            // month index 2, day 5.
                            calendarDayArrayList.add(CalendarDay.from(Integer.parseInt(DateSplit[2]),Integer.parseInt(DateSplit[1])-1,Integer.parseInt(DateSplit[0])));

                        }




                    } catch (JSONException e) {
                        // Marks collected before a bad record are returned but not drawn, because
                        // the flag makes onPostExecute show the error toast instead.
                        e.printStackTrace();
                        isExceptionOccured=true;
                    }

                }
                else
                    isExceptionOccured=true;

            } catch (MalformedURLException MUrl) {
                MUrl.printStackTrace();
                isExceptionOccured=true;
            } catch (IOException io) {
                io.printStackTrace();
                isExceptionOccured=true;
            }
            finally {
                connection.disconnect();
            }


            // Returns the list in every case; onPostExecute draws it only when no error flag was
            // set.
            return calendarDayArrayList;
        }


        @Override
        protected void onPreExecute() {
            pd=new ProgressDialog(faculty_attendance.this);
            pd.setMessage("Please wait...");
            // Touching outside does not dismiss the dialog, so the screen stays blocked until the
            // fetch ends.
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
                if(pd.isShowing()){
                    pd.dismiss();
                }
                // Closes the dialog first so it does not outlive the screen, then skips the UI
                // updates if the activity is already closing.
                if(isFinishing())
                    return;
                if(isExceptionOccured) {
                    Toast.makeText(getApplicationContext(),"Server connection lost. Check your Internet Connection...",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Green marks every day that has at least one record.
                    attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, calendarDays));
                }
            }

    }

    /**
     * Passes the date string to faculty_display_attendance as "SelectedDate".
     */
    private void  getAttendanceReportOnSelectedDay(String date){
                Intent intent=new Intent(this, faculty_display_attendance.class);
                intent.putExtra("SelectedDate",date);
                startActivity(intent);
    }

}
