/*
 * Shows one student's result for the exam chosen earlier: its name and dates, total marks,
 * percentage, overall rank, and one table row per subject. onCreate works in stages over two JSON
 * strings from the application's PU marks map. The exam list gives each subject's maximum and
 * minimum marks, and the marks list gives this student's marks. Every other student's marks are
 * then compared to raise the subject-wise and overall ranks. subjectwiseResult carries each
 * subject through these stages as a semicolon-separated string, and updateMarksTableView turns it
 * into table rows only after every stage succeeds.
 */
package talreren.student;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class student_display_marks extends AppCompatActivity {

    // subject -> "maxMarks;minMarks;obtained;rank"
    HashMap<String,String> subjectwiseResult;
    /**
     * These views are looked up only inside the branch for the matching exam.
     */
    TextView examNameTextView;
    TextView datesTextView;
    TextView totalMarksTextView;
    TextView percentageTextView;
    TextView overallRankTextView;
    TableLayout individualMarksTableLayout;

    /**
     * Running totals over the exam's maximum marks and this student's numeric marks;
     * percentageObtained is derived from them once.
     */
    float totalMaximumMarks, totalMarksObtained, percentageObtained;
    /**
     * Starts at 1 and rises by one for each other student with a strictly higher total, so equal
     * totals share a rank.
     */
    int overallRank;
    /**
     * Reused as scratch space for each student's marks string in every loop below.
     */
    String studentMarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_display_marks);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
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

        // Values grow in stages. After the exam's subjects are read, a value is "max;min". After
        // this student's marks, it is "max;min;obtained;1", or "max;min;mark;A" when the mark is
        // not numeric, or "max;min;-;-" when the student has no mark in the subject.
        subjectwiseResult = new HashMap<String,String>();
        totalMaximumMarks = totalMarksObtained = percentageObtained = 0;
        overallRank = 1;

        // The exam id that student_marklist stores under this key when an exam is tapped.
        String selectedExam = ((TalreRen) getApplication()).getPUMarks().get("SelectedExam");
        try {
            JSONObject jsonRootObject = new JSONObject(((TalreRen) getApplication()).getPUMarks().get("StudentExamList"));
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.getJSONArray("server_response");

            for(int g=0; g < jsonArray.length(); g++) {
                JSONObject jsonObject = jsonArray.getJSONObject(g);
                String examCode = jsonObject.getString("ExamId");
                if (examCode.equals(selectedExam)) {
                    // Setting g to the length ends the loop after the first matching exam, so any
                    // later record with the same id is ignored.
                    g = jsonArray.length();
                    // Display the formatted json data into screen
                    String examName = jsonObject.getString("ExamName");

                    getSupportActionBar().setTitle(examName);

                    Log.i("INFO", "Exam Name is: "+examName);

                    examNameTextView = (TextView)findViewById(R.id.examNameTextView);
                    datesTextView = (TextView) findViewById(R.id.datesTextView);
                    totalMarksTextView = (TextView) findViewById(R.id.totalMarksTextView);
                    percentageTextView = (TextView) findViewById(R.id.percentageTextView);
                    overallRankTextView = (TextView) findViewById(R.id.overallRankTextView);
                    individualMarksTableLayout = (TableLayout)findViewById(R.id.individualMarksTableLayout);

                    examNameTextView.setText(" :"+examName);
                    datesTextView.setText(" :"+jsonObject.getString("FromDate")+" to "+jsonObject.getString("ToDate"));

                    String examSubjects = jsonObject.getString("Subjects");
                    // Subjects holds "name@max@min" pieces joined by ";". For
                    // "Maths@100@35;Physics@50@18", the total maximum becomes 150, and the map
                    // gets Maths → "100;35" and Physics → "50;18".
                    String[] subjectWiseInfoForExam = examSubjects.split(";");
                    for(int h=0; h<subjectWiseInfoForExam.length; ++h) {
                        // Skips empty pieces, such as the one split returns for a leading ";".
                        if(!subjectWiseInfoForExam[h].isEmpty() && !subjectWiseInfoForExam[h].equals("")) {
                            String[] subjectFields = subjectWiseInfoForExam[h].split("@");
                            // Maximum marks must be whole numbers. Integer.parseInt throws
                            // NumberFormatException for anything else, and that is not a
                            // JSONException.
                            totalMaximumMarks += Integer.parseInt(subjectFields[1]);
                            subjectwiseResult.put(subjectFields[0], subjectFields[1] + ";" + subjectFields[2]);

                        }
                    }
                }
            }

            // Records here carry a UserId and a Marks string of "subject@mark" pieces joined by
            // ";".
            JSONObject jsonRootObject1 = new JSONObject(((TalreRen) getApplication()).getPUMarks().get("StudentExamMarks"));
            Log.i("INFO","StudentExamMarks are " + ((TalreRen) getApplication()).getPUMarks().get("StudentExamMarks"));
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray1 = jsonRootObject1.getJSONArray("server_response");

            for(int h=0; h < jsonArray1.length(); h++) {
                JSONObject jsonObject = jsonArray1.getJSONObject(h);
                String userId = jsonObject.getString("UserId");
                Log.i("INFO","userId is "+userId);
                Log.i("INFO","StudentUserId is "+((TalreRen) getApplication()).getStudentDetails().get("StudentUserId"));
                // User ids are compared ignoring case. h is then set to the length, so only the
                // first matching record is used.
                if(userId.equalsIgnoreCase(((TalreRen) getApplication()).getStudentDetails().get("StudentUserId"))){
                    h = jsonArray1.length();
                    studentMarks = jsonObject.getString("Marks");
                    Log.i("INFO","studentMarks is "+studentMarks);
                    // Each piece is "subject@marks". A mark that is no number (digits, one '.' at most) is stored with rank "A"
                    // and adds nothing to the total.
                    String[] studentExamMarks = studentMarks.split(";");
                    for(int i=0; i<studentExamMarks.length; ++i){
                        String[] studentSubjectwiseMarksArray = studentExamMarks[i].split("@");
                        Log.i("INFO", "studentSubjectwiseMarksArray is "+ Arrays.toString(studentSubjectwiseMarksArray));
                        // Replacing the value for a key that already exists is not a structural
                        // change, so the entry-set loop carries on. A piece whose subject is not
                        // in the exam's list matches no key and is dropped.
                        for(Map.Entry<String, String> entry : subjectwiseResult.entrySet()) {
                            String key = entry.getKey();
                            if(key.equals(studentSubjectwiseMarksArray[0])){
                                // With the map above, "Maths@78;Physics@AB" turns Maths into
                                // "100;35;78;1" and adds 78 to the total, and turns Physics into
                                // "50;18;AB;A".
                                if (isNumber(studentSubjectwiseMarksArray[1])) {
                                    totalMarksObtained += Float.parseFloat(studentSubjectwiseMarksArray[1]);
                                    String newValue = entry.getValue() + ";" + studentSubjectwiseMarksArray[1] + ";" + "1";
                                    subjectwiseResult.put(key, newValue);
                                }
                                else{
                                    String newValue = entry.getValue() + ";" + studentSubjectwiseMarksArray[1] + ";" + "A";
                                    subjectwiseResult.put(key, newValue);
                                }
                            }
                        }

                    }
                    // With 78 and 40 out of a maximum of 150, this gives 11800 / 150, about 78.67.
                    // It is computed only when the student's record is found; otherwise it stays
                    // 0.
                    percentageObtained = (totalMarksObtained*100)/totalMaximumMarks;
                }
            }
            // Subjects with no mark for this student still hold only "max;min". Padding them gives
            // every value the four fields that the rank loop and the table read by index.
            for(Map.Entry<String, String> entry : subjectwiseResult.entrySet()) {
                if(entry.getValue().split(";").length == 2)
                    entry.setValue(entry.getValue() + ";-;-");
            }

            // subject-wise rank: one more for every other student with higher marks in the subject
            for(int h=0; h < jsonArray1.length(); h++) {
                JSONObject jsonObject = jsonArray1.getJSONObject(h);
                String userId = jsonObject.getString("UserId");
                if(!userId.equalsIgnoreCase(((TalreRen) getApplication()).getStudentDetails().get("StudentUserId"))){
                    studentMarks = jsonObject.getString("Marks");
                    String[] studentExamMarks = studentMarks.split(";");
                    for(int i=0; i<studentExamMarks.length; ++i){
                        String[] studentSubjectwiseMarksArray = studentExamMarks[i].split("@");
                        // This student's value for the other student's subject, with fields max,
                        // min, obtained and rank.
                        String studentMarksInFocus = subjectwiseResult.get(studentSubjectwiseMarksArray[0]);
                        String[] studentMarksInFocusArray = studentMarksInFocus.split(";");
                        Log.i("INFO", "studentMarksInFocusArray is "+ Arrays.toString(studentMarksInFocusArray));
                        // Only a numeric mark of this student, compared with a numeric mark of the
                        // other student, can raise the rank. Subjects marked "A" or "-" keep their
                        // stored rank.
                        if(isNumber(studentMarksInFocusArray[2])){
                            if(isNumber(studentSubjectwiseMarksArray[1])){
                                // Only a strictly higher mark counts, so ties share a rank. With
                                // this student at 78 and others at 85, 90, 78 and 60, the rank
                                // goes from 1 to 3.
                                if(Float.parseFloat(studentMarksInFocusArray[2]) < Float.parseFloat(studentSubjectwiseMarksArray[1])){
                                    int rank = Integer.parseInt(studentMarksInFocusArray[3]);
                                    ++rank;
                                    // Rebuilds the value with only the rank field changed.
                                    String newValue = studentMarksInFocusArray[0]+";"+studentMarksInFocusArray[1]+";"+studentMarksInFocusArray[2]+";"+Integer.toString(rank);
                                    subjectwiseResult.put(studentSubjectwiseMarksArray[0], newValue);
                                }
                            }
                        }
                    }
                }
            }

            // overall rank: one more for every other student with a higher total
            for(int h=0; h < jsonArray1.length(); h++) {
                JSONObject jsonObject = jsonArray1.getJSONObject(h);
                String userId = jsonObject.getString("UserId");
                if(!userId.equalsIgnoreCase(((TalreRen) getApplication()).getStudentDetails().get("StudentUserId"))){
                    studentMarks = jsonObject.getString("Marks");
                    String[] studentExamMarks = studentMarks.split(";");
                    // Every numeric piece counts toward the other student's total, whether or not
                    // its subject is in this exam's list. Non-numeric marks add nothing.
                    float marks = 0;
                    for(int i=0; i<studentExamMarks.length; ++i){
                        String[] studentSubjectwiseMarksArray = studentExamMarks[i].split("@");
                        if(isNumber(studentSubjectwiseMarksArray[1]))
                            marks += Float.parseFloat(studentSubjectwiseMarksArray[1]);
                    }
                    // For example, a total of 118 against others at 130, 118 and 100 leaves the
                    // rank at 2.
                    if(marks > totalMarksObtained)
                        ++overallRank;
                }
            }

            // Float.toString prints whole totals with ".0", for example "118.0".
            totalMarksTextView.setText(" :"+Float.toString(totalMarksObtained));
            percentageTextView.setText(" :"+Float.toString(percentageObtained));
            overallRankTextView.setText(" :"+Integer.toString(overallRank));

        } catch (JSONException e) {e.printStackTrace(); return;}

        // Runs only when all data was read, so each value has reached all four fields.
        updateMarksTableView();
    }

    /** A mark counts as a number when it is digits with one '.' at most, as the marks entry screen accepts it. */
    private static boolean isNumber(String mark) {
        // "12.5" loses its dot, becomes "125" and passes; "1.2.3" keeps its second dot and fails.
        return TextUtils.isDigitsOnly(mark.replaceFirst("\\.", ""));
    }

    /**
     * Adds one row per subject in HashMap iteration order, which need not follow the exam's
     * subject order. The columns are subject, obtained, maximum, minimum and rank, taken from
     * fields 2, 0, 1 and 3 of the value.
     */
    private void updateMarksTableView(){
        for(Map.Entry<String, String> entry : subjectwiseResult.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Log.i("INFO","value is "+value);
            String[] valuesArray = value.split(";");
            TableRow tr = new TableRow(this);
            TextView tv = new TextView(this);
            TextView tvo = new TextView(this);
            TextView tvm = new TextView(this);
            TextView tvme = new TextView(this);
            TextView tvr = new TextView(this);

            tv.setText(key);
            tvo.setText(valuesArray[2]);
            tvo.setGravity(Gravity.CENTER);
            tvm.setText(valuesArray[0]);
            tvm.setGravity(Gravity.CENTER);
            tvme.setText(valuesArray[1]);
            tvme.setGravity(Gravity.CENTER);
            tvr.setText(valuesArray[3]);
            tvr.setGravity(Gravity.CENTER);

            // highlight marks below the minimum, or an absence
            if(isNumber(valuesArray[2])) {
                // Only a mark strictly below the minimum is highlighted: with a minimum of 35, a
                // mark of 34 is highlighted and 35 is not.
                if (Float.parseFloat(valuesArray[1]) > Float.parseFloat(valuesArray[2])) {
                    tvo.setBackgroundColor(getResources().getColor(R.color.Crimson));
                }
            }
            else{
                // This branch catches every non-numeric mark, both "-" for no mark and a
                // non-numeric mark stored with rank A.
                tvo.setBackgroundColor(getResources().getColor(R.color.Crimson));
            }
            tr.addView(tv);
            tr.addView(tvo);
            tr.addView(tvm);
            tr.addView(tvme);
            tr.addView(tvr);

            // Rows are appended after whatever the layout already holds.
            individualMarksTableLayout.addView(tr);
        }
    }

}
