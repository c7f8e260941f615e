/*
 * Reads the signed-in student's name and attendance JSON from the application object, counts
 * present and absent days, and shows them as a two-slice pie chart with the present percentage in
 * the centre. onCreate parses the records into countPresentDays and countAbsentDays and copies
 * them into yValues. It then calls setDataForPieChart, which needs both yValues and mChart to be
 * set already. The slice order, Present then Absent, is shared by xValues, yValues and MY_COLORS,
 * and the selection toast looks up a label in xValues by a slice's x index. Touching or
 * long-pressing the chart opens the student calendar screen.
 */
package talreren.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class student_attendance_piechart extends AppCompatActivity {

    PieChart mChart;

    /**
     * Slice labels. Index 0 is Present and 1 is Absent, the same order as yValues and MY_COLORS,
     * so onValueSelected can find a label from an entry's x index.
     */
    private String[] xValues = new String[] {"Present", "Absent"};
    /**
     * Filled once in onCreate from the two counters, present first; setDataForPieChart reads it,
     * so it must be set before that call.
     */
    private int[] yValues;

    /**
     * Slice colours in slice order: green for Present, red for Absent.
     */
    public static final int[] MY_COLORS = {Color.rgb(0,255,0),
                                            Color.rgb(255,0,0)};

    /**
     * Day counters built up while parsing. A run of adjacent records that share a date adds to
     * them at most once.
     */
    private int countPresentDays = 0, countAbsentDays = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance_piechart);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);

        // The name is matched exactly and case-sensitively inside each report string below.
        String studentName = ((TalreRen) getApplication()).getStudentDetails().get("StudentName");
        Log.i("INFO","Student Name is :"+studentName);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null){
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JSON text holding a server_response array whose records carry Date and AttendanceReport
        // strings. If a record fails to parse, the counts keep whatever was tallied before it.
        String attendanceInfo = ((TalreRen) getApplication()).getStudentDetails().get("StudentAttendanceDetails");

        // Date of the previous record. The check only looks one record back, so records with the
        // same date merge only when they are next to each other in the array.
        String dateFlag = "";
        Boolean sameDateInFlag = false;

        try {
            JSONObject jsonRootObject = new JSONObject(attendanceInfo);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.getJSONArray("server_response");

            for(int i=0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String attendanceDetail = jsonObject.getString("AttendanceReport");

                // several entries on the same date count as one day
                if(dateFlag.equals(jsonObject.getString("Date")))
                    sameDateInFlag = true;
                else
                    sameDateInFlag = false;

                // Set after the comparison, so the next record is compared with this one.
                dateFlag = jsonObject.getString("Date");

                Log.i("INFO", "attendanceReport is "+attendanceDetail);
                // The report is ";Name@Y;Name@N", so the student's own entry is ";Name@". A record
                // without it adds to neither count.
                int indexOfStudent = attendanceDetail.indexOf(";" + studentName + "@");
                Log.i("INFO", "indexOfStudent is "+Integer.toString(indexOfStudent));
                if(indexOfStudent != -1){
                    // the character after ";", the name and "@" holds the Y/N mark
                    String mark = attendanceDetail.substring(indexOfStudent+studentName.length()+2, indexOfStudent+studentName.length()+3);
                    // For ";Asha@Y" found at index 0, the mark is at 0 + 4 + 2 = 6, which is "Y".
                    // A mark other than Y or N counts toward neither day count.
                    if (mark.equals("Y")){
                        if(!sameDateInFlag)
                            ++countPresentDays;
                    }
                    else{
                        if(mark.equals("N")){
                            if(!sameDateInFlag)
                                ++countAbsentDays;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Present first, matching xValues and MY_COLORS.
        yValues = new int[] {countPresentDays, countAbsentDays};

        mChart = (PieChart) findViewById(R.id.pieChartStudentAttendance);
        mChart.setDescription("Student Name: "+studentName);
        mChart.setRotationEnabled(true);

        float percentage = 0;
        // With no day counted, the division is skipped and the percentage stays 0.
        if((countAbsentDays+countPresentDays)>0)
            percentage = countPresentDays*100/(countAbsentDays+countPresentDays);

        Log.i("INFO", "percentage is "+percentage);

        mChart.setCenterText("Attendance: "+Float.toString(percentage)+"%");
        mChart.setCenterTextColor(Color.rgb(0,255,0));
        mChart.setCenterTextSize(20);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if(e == null)
                    return;
                // getVal returns the count as a float, so the toast reads, for example, "Present
                // is 7.0".
                Toast.makeText(student_attendance_piechart.this, xValues[e.getXIndex()]+" is "+e.getVal(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // This runs for every touch event, including down, move and up; only the first touch of a
        // gesture opens the calendar. Returning false lets the chart's own touch handling continue.
        mChart.setOnTouchListener(new ChartTouchListener(mChart) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    callStudentCalendarView();
                return false;
            }
        });

        mChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callStudentCalendarView();
                return false;
            }
        });

        // Must come after yValues and mChart are set above.
        setDataForPieChart();

    }

    private void callStudentCalendarView(){
        // Starts the calendar activity with an intent that carries no extras.
        Intent calendarIntent = new Intent(this, student_attendance_calendar.class);
        startActivity(calendarIntent);
    }

    /**
     * Builds the pie data from yValues and xValues. Entry i has value yValues[i] and x index i,
     * which ties it to label xValues[i] and colour MY_COLORS[i]. It requires yValues and mChart to
     * be set already.
     */
    public void setDataForPieChart(){
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < yValues.length; i++)
            yVals1.add(new Entry(yValues[i], i));

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xValues.length; i++)
            xVals.add(xValues[i]);

        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        // Gap between slices, and how far a selected slice is pushed out.
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);

        // add colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : MY_COLORS) colors.add(c);

        dataSet.setColors(colors);

        // instantiate pie data object now
        PieData data = new PieData(xVals, dataSet);
        // Labels each slice with its count as a whole number.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // invalidate redraws the chart with the new data; animateXY then plays a 1400 ms animation
        // on both axes.
        mChart.invalidate();
        mChart.animateXY(1400, 1400);

        Legend legend = mChart.getLegend();
        // Legend settings are applied to the chart's legend after the data is set.
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(5f);
    }

    /**
     * Formats slice values as whole numbers because they are day counts, so 7.0 prints as "7".
     */
    public class MyValueFormatter implements ValueFormatter
    {

        private DecimalFormat mFormat;

        public MyValueFormatter()
        {
            // The pattern "###" has no grouping separator and no fraction digits. So 1234.0
            // becomes "1234", and a fractional value is rounded to a whole number.
            mFormat = new DecimalFormat("###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
        {

            return mFormat.format(value) + "";
        }

    }

}
