/*
 * Lets a faculty user enter or amend one student's marks for one exam, subject by subject, and
 * sends them through FacultyBackgroundWorker. onCreate reads JSON strings from the application's
 * getPUMarks() map: the exam's stored marks go into two name-keyed maps, the exam details and
 * subject list fill the header and a table of subject rows, and the class roster fills the student
 * spinner. Choosing a student rebuilds the table, first asking whether to amend when marks already
 * exist. That answer sets bEditMode, which decides both how the rows are filled and whether submit
 * sends an update or a new save. Marks travel as strings of "subject@mark" entries joined by ';'.
 */
package talreren.faculty;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_insert_marks extends AppCompatActivity {
    Spinner studentNameSpinner;
    TableLayout individualMarksTableLayout;
    /**
     * Raw subject string taken from the first entry of the exam's "Subjects" array, such as
     * "Maths@x;Physics@y"; fillUpSubjectFields keeps the text before each '@' as a row label.
     */
    String Subjects;
    /**
     * Float marks per student, keyed by full name. Both gatherAllStudentMarks and
     * onClickStudentMarks store "A" as 0 and exactly "0" as 99999.
     */
    HashMap<String, ArrayList<Float>> marksHashMap;
    /**
     * Roster full name (StudentFullName) to UserName; it is also the test of whether a spinner
     * entry is a real student.
     */
    HashMap<String, String> studentUserIdMapping;
    /**
     * "FirstName LastName" to the raw stored marks string; a name found here means marks already
     * exist, so the amend dialog is offered.
     */
    HashMap<String, String> StudentMarksPairHashMap;

    /**
     * JSON text of the exam's stored marks: its "server_response" array gives each student's marks
     * and its "Subjects" array gives the subject list.
     */
    String examwiseTotalMarks = "";
    /**
     * When true, rows are prefilled from StudentMarksPairHashMap and submit sends
     * "updatestudentmarks" instead of "savestudentmarks".
     */
    Boolean bEditMode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_insert_marks);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // getPUMarks() is a string map held by the application object; this screen reads
        // ExamwiseTotalMarks, ExistingExams, StudentsList and the exam id, type, class and section
        // from it.
        examwiseTotalMarks = ((TalreRen)getApplication()).getPUMarks().get("ExamwiseTotalMarks");
        StudentMarksPairHashMap = new HashMap();
        try {
            // A JSONException stops this loop and is only printed, so students not yet read are
            // treated as having no stored marks.
            JSONObject DetailsJsonObject = new JSONObject(examwiseTotalMarks);
            JSONArray jsonArray = DetailsJsonObject.getJSONArray("server_response");
            for	(int i = 0; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                List<String> SubjectsList =new ArrayList();
                String StudentMarks = jsonObject.getString("Marks");
                // The key is "FirstName LastName", the name the spinner shows. If two students share
                // a name, the later entry replaces the earlier one.
                String StudentName = jsonObject.getString("FirstName") +" " +jsonObject.getString("LastName");
                StudentMarksPairHashMap.put(StudentName,StudentMarks);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        marksHashMap = new HashMap<String, ArrayList<Float>>();
        studentUserIdMapping = new HashMap<String, String>();
        studentNameSpinner = (Spinner)findViewById(R.id.studentNameSpinner);
        gatherAllStudentMarks();
        studentNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The blank first entry is in neither map, so selecting it leaves the table and
                // bEditMode as they are.
                String rowItem = studentNameSpinner.getItemAtPosition(position).toString();
                if	(StudentMarksPairHashMap.containsKey(rowItem)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(faculty_insert_marks.this);
                    LinearLayout linearLayout = new LinearLayout(faculty_insert_marks.this);
                    // The dialog only asks; NO leaves bEditMode and the table unchanged, so the
                    // rows keep whatever they showed before.
                    builder.setTitle("Student marks already exist. Do you want to amend?");
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    builder.setView(linearLayout);
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This must be set before fillUpSubjectFields so the rows are
                            // prefilled with stored marks instead of hints. It stays true until a
                            // successful submit or the choice of a student without marks clears it.
                            bEditMode = true;
                            if	(studentUserIdMapping.containsKey(rowItem)){
                                fillUpSubjectFields(Subjects,rowItem);
                            }
                        }
                    });
                    builder.show();
                }
                else if	(studentUserIdMapping.containsKey(rowItem)){
                    // This value is the UserName. With bEditMode cleared it is never used as a
                    // lookup key, and the marks are saved as new ones.
                    bEditMode = false;
                    String userName = studentUserIdMapping.get(rowItem);
                    fillUpSubjectFields(Subjects,userName);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TalreRen)getApplication()).setbrefreshMarksList(true);
                FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_insert_marks.this);
                Log.i("INFO","Before calling fetchtotalmarks examId is "+((TalreRen)getApplication()).getPUMarks().get("examId")+ "examType is "+ ((TalreRen)getApplication()).getPUMarks().get("examType")+ "Class is "+ ((TalreRen)getApplication()).getPUMarks().get("StudentClass"));
                facultyBackgroundWorker.execute("fetchtotalmarks", ((TalreRen)getApplication()).getPUMarks().get("examId"), ((TalreRen)getApplication()).getPUMarks().get("examType"), ((TalreRen)getApplication()).getPUMarks().get("StudentClass"), ((TalreRen)getApplication()).getPUMarks().get("StudentSection"));
            }
        });

        TextView ClassTextView = (TextView) findViewById(R.id.classTextView);
        TextView SectionTextView = (TextView) findViewById(R.id.sectionTextView);
        TextView ExamNameTextView = (TextView) findViewById(R.id.examNameTextView);
        TextView DateTextView = (TextView) findViewById(R.id.dateTextView);

        ClassTextView.setText(" :" + ((TalreRen)getApplication()).getPUMarks().get("StudentClass"));
        SectionTextView.setText(" :" + ((TalreRen)getApplication()).getPUMarks().get("StudentSection"));

        String ExistingExams = ((TalreRen)getApplication()).getPUMarks().get("ExistingExams");
        try {
            // Both JSON strings are parsed in one try, so a failure in either leaves the title,
            // exam name, dates and subject rows unset.
            JSONObject DetailsJsonObject = new JSONObject(examwiseTotalMarks);
            JSONObject ExistingExamsJsonObject = new JSONObject(ExistingExams);
            JSONArray jsonArray = ExistingExamsJsonObject.getJSONArray("server_response");
            JSONArray SubjectsjsonArray = DetailsJsonObject.getJSONArray("Subjects");
            for	(int i = 0; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Subjects always comes from the first Subjects entry, whatever exam is being
                // read. It is therefore set as soon as ExistingExams has any entry, even if no
                // ExamId matches.
                Subjects = SubjectsjsonArray.getJSONObject(0).getString("Subjects");
                // Only the exam whose ExamId equals the stored examId fills the header and builds
                // the empty subject rows.
                if	(jsonObject.getString("ExamId").equals(((TalreRen)getApplication()).getPUMarks().get("examId"))){
                    getSupportActionBar().setTitle(jsonObject.getString("ExamName"));
                    ExamNameTextView.setText(" :" + jsonObject.getString("ExamName"));
                    DateTextView.setText(" :" + jsonObject.getString("FromDate") + " to " + jsonObject.getString("ToDate"));
                    // bEditMode is still false here, so the "dummy" UserName is never looked up
                    // and every row gets the hint.
                    fillUpSubjectFields(Subjects,"dummy");
                    // Setting i to the length ends the loop after the first match.
                    i = jsonArray.length();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fillUpStudentsList();
    }
    /**
     * Rebuilds the table with one label and one input per subject, in Subjects order; removing all
     * views first stops rows from piling up across selections. For example, "Maths@x;Physics@y"
     * yields rows Maths and Physics.
     */
    private void fillUpSubjectFields(String Subjects,String UserName){
        String Individualsubjects[] = Subjects.split(";");
        List<String> SubjectList = new ArrayList();
        for	(int i =0 ;i<Individualsubjects.length;i++){
            SubjectList.add(Individualsubjects[i].split("@")[0]);

        }
        individualMarksTableLayout = (TableLayout) findViewById(R.id.individualMarksTableLayout);
        individualMarksTableLayout.removeAllViews();
        for	(int i= 0;i<SubjectList.size();i++){
            TableRow tr = new TableRow(this);
            TextView textview = new TextView(this);
            textview.setText(SubjectList.get(i));
            textview.setTextColor(getResources().getColor(R.color.Black));
            textview.setPadding(5, 5, 15, 5);
            EditText editText = new EditText(this);
            if	(bEditMode){
                // In edit mode UserName holds the spinner's full name, the key of
                // StudentMarksPairHashMap. The stored string is matched by position: with
                // "Maths@78;Physics@A", the Physics row gets "A" only if the second stored entry
                // is also Physics, and otherwise it stays empty.
                String ExistingMarks = StudentMarksPairHashMap.get(UserName);
                String ExistingMarksArray[] = ExistingMarks.split(";");
                if	(SubjectList.get(i).equals(ExistingMarksArray[i].split("@")[0])){
                    editText.setText(ExistingMarksArray[i].split("@")[1]);
                }

            }
            else {
                editText.setHint("Enter Marks");
            }
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Only digits, '.' and 'A' can be typed, so onClickStudentMarks still has to reject
            // strings such as "1.2.3" or "A5".
            editText.setKeyListener(DigitsKeyListener.getInstance("A0123456789."));
            editText.setHintTextColor(getResources().getColor(com.google.android.gms.base.R.color.common_google_signin_btn_text_light_disabled));
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(15,5,5,5);
            tr.addView(textview);
            tr.addView(editText);
            individualMarksTableLayout.addView(tr);
        }

    }
    /**
     * Fills the spinner from the roster JSON, with a blank entry first so that no student is
     * chosen at the start, and records each full name's UserName. A repeated full name shows twice
     * in the spinner but maps to the last UserName read.
     */
    private void fillUpStudentsList(){
        String StudentNamesList = ((TalreRen)getApplication()).getPUMarks().get("StudentsList");
        List<String> StudentNameList = new ArrayList<String>();
        try {
            JSONObject DetailsJsonObject = new JSONObject(StudentNamesList);
            JSONArray jsonArray = DetailsJsonObject.getJSONArray("server_response");
            StudentNameList.add(" ");
            for	(int i = 0; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StudentNameList.add(jsonObject.getString("StudentFullName"));
                studentUserIdMapping.put(jsonObject.getString("StudentFullName"),jsonObject.getString("UserName"));
            }
            // The adapter is set only after the whole roster parses; on a JSONException the
            // spinner stays empty.
            final ArrayAdapter<String> StudentNamesdataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_customized,StudentNameList);
            studentNameSpinner.setAdapter(StudentNamesdataAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Checks every subject row and builds InfoString together with the matching float list. The
     * request is sent only if every row passes.
     */
    public void onClickStudentMarks(View view) {
        Pattern RealNumber = Pattern.compile("^-?\\d+\\.$");
        // The blank entry (or a name with no UserName) gives no student to save the marks for.
        if	(!studentUserIdMapping.containsKey(studentNameSpinner.getSelectedItem())){
            Toast.makeText(this,"Please select a student from drop down list..",Toast.LENGTH_SHORT).show();
            return;
        }
        boolean bSuccess = true;
        String InfoString ="";
        ArrayList<Float> MarksList = new ArrayList<Float>();
        // Rows are read in display order, so InfoString and MarksList follow the order of
        // Subjects.
        for	(int i =0; i<individualMarksTableLayout.getChildCount(); i++) {
            TableRow Markstr = (TableRow)individualMarksTableLayout.getChildAt(i);
            TextView textView = (TextView)Markstr.getChildAt(0);
            EditText editText = (EditText)Markstr.getChildAt(1);
            // The first empty row stops the loop and nothing is sent. The typed marks stay in
            // their rows; they are cleared only once the marks are sent.
            if	(editText.getText().toString().equals("")){
                editText.setError("Marks are mandatory..");
                bSuccess = false;
                break;
            }
            // A row with more than one '.' is flagged and, like an empty row, stops the loop.
            if	(StringUtils.countMatches(editText.getText().toString(),".")>1){
                editText.setError("Entered marks are invalid..");
                bSuccess = false;
                break;
            }
            else{
                // Each valid row appends "label@text;", so two rows give, for example,
                // "Maths@78;Physics@A;" with a trailing ';'.
                InfoString = InfoString + textView.getText() +  "@" + editText.getText() + ";";
                // Only "A" and exactly "0" get special values; "0.0" or "00" go to parseFloat and
                // are stored as 0.
                if	(editText.getText().toString().equalsIgnoreCase("A")){
                    MarksList.add(0F);
                }
                else if (editText.getText().toString().equals("0")){
                    Log.i("INFO","Adding 99999 to markslist "+ Float.toString(99999F));
                    MarksList.add(99999F);
                }
                else{
                    try {
                        MarksList.add(Float.parseFloat(editText.getText().toString()));
                    } catch (NumberFormatException e) {
                        // e.g. "A5" or a lone "." that the key listener lets through
                        editText.setError("Entered marks are invalid..");
                        bSuccess = false;
                        break;
                    }
                }
            }
            // The same list object is stored again after each valid row, so after a failure the
            // map holds the rows read before it.
            marksHashMap.put(studentNameSpinner.getSelectedItem().toString(),MarksList);

        }
        if	(bSuccess){
            // The inputs are cleared as soon as the request is about to start, not after the
            // worker finishes.
            for	(int i =0; i<individualMarksTableLayout.getChildCount(); i++) {
                ((EditText)((TableRow)individualMarksTableLayout.getChildAt(i)).getChildAt(1)).setText("");
            }
            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_insert_marks.this);
            if	(bEditMode){
                // An update sends only the exam id, UserName and InfoString; a new save also sends
                // the class and section from getPUMarks().
                facultyBackgroundWorker.execute("updatestudentmarks",((TalreRen)getApplication()).getPUMarks().get("examId"),studentUserIdMapping.get(studentNameSpinner.getSelectedItem()),InfoString);
                bEditMode = false;
            }
            else{
                facultyBackgroundWorker.execute("savestudentmarks",((TalreRen)getApplication()).getPUMarks().get("examId"),((TalreRen)getApplication()).getPUMarks().get("StudentClass"),((TalreRen)getApplication()).getPUMarks().get("StudentSection"),studentUserIdMapping.get(studentNameSpinner.getSelectedItem()),InfoString);
            }
        }

    }
    /**
     * Turns every stored marks string into a float list keyed by "FirstName LastName", with the
     * same rules as submit: "Maths@78;Physics@A" gives [78.0, 0.0], and a mark of exactly "0"
     * gives 99999.0.
     */
    public void gatherAllStudentMarks() {
        String ExamwiseTotalMarks = ((TalreRen)getApplication()).getPUMarks().get("ExamwiseTotalMarks");
        try {
            // On a JSONException the loop stops, and students not yet read get no entry in
            // marksHashMap.
            JSONObject DetailsJsonObject = new JSONObject(ExamwiseTotalMarks);
            JSONArray jsonArray = DetailsJsonObject.getJSONArray("server_response");
            for	(int i = 0; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ArrayList<Float> MarksList = new ArrayList<Float>();
                String MarksArray[];
                String StudentMarks = jsonObject.getString("Marks");
                Log.i("INFO","Marks are "+StudentMarks);
                String StudentName = jsonObject.getString("FirstName") +" " +jsonObject.getString("LastName");
                MarksArray = StudentMarks.split(";");
                for (int k= 0;k<MarksArray.length;k++)	{
                    // Each entry is read as "subject@mark"; only the text between the first and
                    // second '@' is used as the mark.
                    String Individualsubjects[] = MarksArray[k].split("@");
                    if	(Individualsubjects[1].equalsIgnoreCase("A")){
                        MarksList.add(0F);
                    }
                    else if (Individualsubjects[1].equals("0")){
                        Log.i("INFO","Adding 99999 to markslist "+ Float.toString(99999F));
                        MarksList.add(99999F);
                    }
                    else{
                        MarksList.add(Float.parseFloat(Individualsubjects[1]));
                    }
                }
                Log.i("INFO","Mark List as string is "+ (TextUtils.join(", ", MarksList)));
                marksHashMap.put(StudentName,MarksList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
