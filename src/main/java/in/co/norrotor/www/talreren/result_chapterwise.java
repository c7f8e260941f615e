/*
 * Shows the outcome of a chapter test as a pie chart of correct, wrong and unattempted counts,
 * with a grade label in the chart's centre. In progress-report mode onCreate tallies those counts
 * itself from the answered-questionnaire string held by the application object; in any other mode
 * it reads totals the application object already keeps. setDataForPieChart then turns yValues and
 * xValues into chart entries paired by index, so those arrays and MY_COLORS must stay in the same
 * order. One button handler deletes saved question images and opens the chapter menu; the other
 * switches the shared exam mode to review and opens the exam layout.
 */
package in.co.norrotor.www.talreren;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class result_chapterwise extends AppCompatActivity
{
    PieChart mChart;

    /**
     * Slice colours in xValues order: green for correct, red for wrong, brown for unattended; the
     * data set applies them by entry position.
     */
    public static final int[] MY_COLORS = {Color.rgb(0, 255, 0), Color.rgb(255, 0, 0), Color.rgb(191, 128, 64)};

    /**
     * Slice labels; the selection toast looks them up by the entry's x index, so their order must
     * match yValues.
     */
    private String[] xValues = new String[]{"Correctly Answered", "Wrongly Answered", "Unattended"};

    /**
     * Counts per slice in xValues order, filled in onCreate before setDataForPieChart reads them.
     */
    private int[] yValues;

    private int tempCorrectlyAnswered = 0;
    private int tempWronglyAnswered = 0;
    private int tempTotalUnattempted = 0;
    /**
     * Share of correct answers out of all questions. In progress-report mode it stays 0 when there
     * are no records, which gives the Very Poor label.
     */
    private float percentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_chapterwise);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Clears the selected chapter on the application object before finishing, so the shared
        // state no longer holds this chapter.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ((TalreRen) getApplication()).setSelectedChapter("");   //Clear the selectedChapter
                finish();
            }
        });

        // Progress-report mode recounts from the stored answer string; any other mode uses the
        // running totals kept on the application object.
        if (((TalreRen) getApplication()).getExamMode().equals("progressreport")) {
            String userData = ((TalreRen) getApplication()).getAnsweredQuestionary();
            if (userData.length() > 0) {
                userData = userData.substring(1); // We put ';' at the beginning for every saved data,hence need to remove it
                // Each record is read by position: character 6 is N when nothing was saved,
                // otherwise it is compared with character 7. For example a record ending in BB
                // counts as correct and one ending in BC as wrong.
                String[] data = userData.split(";");

                for (String item : data) {
                    Log.i("INFO", "ExamLayout: item is.." + item);
                    Log.i("INFO", "ExamLayout: item.substring(6,7) is.." + item.substring(6, 7));
                    Log.i("INFO", "ExamLayout: item.substring(7,8) is.." + item.substring(7, 8));
                    if (item.substring(6, 7).equals("N"))      // Was not the question paper saved ?
                    {
                        Log.i("INFO", "ExamLayout: Not Saved");
                        tempTotalUnattempted = tempTotalUnattempted + 1;
                    } else if (item.substring(6, 7).equals(item.substring(7, 8))) {
                        Log.i("INFO", "ExamLayout: Correct");
                        tempCorrectlyAnswered = tempCorrectlyAnswered + 1;
                    }
                    else
                    {
                        Log.i("INFO", "ExamLayout: Wrong");
                        tempWronglyAnswered = tempWronglyAnswered + 1;
                    }
                }
            }

            yValues = new int[]{tempCorrectlyAnswered, tempWronglyAnswered, tempTotalUnattempted};

            // The sum guard keeps the division from running on an empty record list. The division
            // is on ints, so the fraction is dropped before storing: 7 correct of 9 gives 700 / 9
            // = 77, graded Average.
            if((tempCorrectlyAnswered + tempWronglyAnswered + tempTotalUnattempted) > 0)
                percentage = tempCorrectlyAnswered * 100 / (tempCorrectlyAnswered + tempWronglyAnswered + tempTotalUnattempted);
        } else {
            yValues = new int[]{((TalreRen) getApplication()).getTotalCorrectlyAnsweredCount(), ((TalreRen) getApplication()).getTotalWronglyAnsweredCount(), ((TalreRen) getApplication()).getTotalUnattemptedCount()};

            // Same integer percentage, but taken over the total number of selected questions
            // rather than the sum of the three counts.
            percentage = ((TalreRen) getApplicationContext()).getTotalCorrectlyAnsweredCount() * 100 / ((TalreRen) getApplication()).getTotalSelectedQuetionaryCount();
        }

        mChart = (PieChart) findViewById(R.id.pieChartChapterResult);
        mChart.setDescription("Chapter: " + ((TalreRen) getApplication()).getSelectedChapter());
        mChart.setRotationEnabled(true);

        Log.i("INFO","percentage is "+percentage);

        // Grade bands: 90 and up Excellent, 80 to 89 Good, 70 to 79 Average, 60 to 69 Poor,
        // anything lower Very Poor; each band also sets its own centre text colour.
        if(percentage >= 90 )
        {
            mChart.setCenterText("Excellent");
            mChart.setCenterTextColor(Color.rgb(0, 255, 0));
        }
        else if(percentage >= 80 && percentage < 90)
        {
            mChart.setCenterText("Good");
            mChart.setCenterTextColor(Color.rgb(0, 255, 255));
        }
        else if(percentage >= 70 && percentage < 80)
        {
            mChart.setCenterText("Average");
            mChart.setCenterTextColor(Color.rgb(255, 255, 0));
        }
        else if(percentage >= 60 && percentage < 70)
        {
            mChart.setCenterText("Poor");
            mChart.setCenterTextColor(Color.rgb(255, 51, 0));
        }
        else
        {
            mChart.setCenterText("Very Poor");
            mChart.setCenterTextColor(Color.rgb(255, 0, 0));
        }

        mChart.setCenterTextSize(20);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null)
                    return;

                // The x index is the slice position given in setDataForPieChart, so it picks the
                // matching label, e.g. index 1 with value 3 shows "Wrongly Answered is 3.0".
                Toast.makeText(result_chapterwise.this, xValues[e.getXIndex()] + " is " + e.getVal(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {
            }
        });

        setDataForPieChart();
    }

    /**
     * Builds one Entry per count with its array index as x index, pairs the entries with the three
     * labels, and applies spacing, colours and whole-number value text before setting the data.
     * mChart and yValues must already be set, as onCreate does before calling it.
     */
    public void setDataForPieChart() {
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < yValues.length; i++)
            yVals.add(new Entry(yValues[i], i));

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xValues.length; i++)
            xVals.add(xValues[i]);

        // creating the seperation space between the slices
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // slice colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : MY_COLORS)
            colors.add(c);
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Redraws with the new data; animateXY then plays a 1400 ms reveal on both axes.
        mChart.invalidate();

        mChart.animateXY(1400, 1400);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
    }

    /**
     * Deletes each file in internal storage named after an entry in the application's image list
     * plus ".PNG", then opens the chapter menu; with no list or an empty list it only navigates.
     */
    public void clearImageFiles(View v) {
        if (((TalreRen) getApplication()).getImages() != null && ((TalreRen) getApplication()).getImages().length > 0) {
            String[] temp = ((TalreRen) getApplication()).getImages();
            for (String item : temp) {
                Log.i("INFO", "item is " + item);
                File fdelete = new File(getFilesDir() + "/" + item + ".PNG");
                if (fdelete.exists())
                    fdelete.delete();
            }
        }
        Intent i = new Intent(result_chapterwise.this, chapter_menu1.class);
        startActivity(i);
    }

    public void onClickPieChartReviewButton(View v) {
        // After a finished exam, the attempted answers are copied into the answered slot before
        // review mode is set; from a progress report that slot already holds the saved answers.
        if (!((TalreRen) getApplication()).getExamMode().equals("progressreport"))  // Not coming from progress report
            ((TalreRen) getApplicationContext()).setAnsweredQuestionary(((TalreRen) getApplication()).getAttemptedQuestionary());

        ((TalreRen) getApplication()).setExamMode("review");

        Intent i = new Intent(result_chapterwise.this, exam_layout.class);      //exam_layout is used to display review of the exam also
        startActivity(i);
    }

    /**
     * Prints slice values with thousands grouping and no decimal digits, so 12.0 shows as 12.
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
