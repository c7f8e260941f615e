/*
 * Lists existing exams parsed from a JSON string kept in the application's PU marks map and lets
 * the faculty act on each one. A tap opens a class and section picker, writes the exam and the
 * picked values back into that shared map, then asks the worker for total marks. A long press
 * offers Delete, which sends the exam id to the worker, or Edit, which opens the add-exam screen
 * with the exam's fields as intent extras, and the options menu opens that same screen for a new
 * exam. Row positions index the model list directly, so the adapter and the list must hold the
 * same items in the same order.
 */
package talreren.faculty;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_pumarks extends AppCompatActivity {

    ListView listView;
    ArrayList<PUMarksModel> dataModels;
    /**
     * Keeps this activity as a context for the inflater and dialog builder inside the click
     * listener, where a bare this would refer to the listener.
     */
    Context context = this;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_pumarks);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle("Marks");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The stored text must be an object whose server_response array holds entries with ExamId,
        // ExamName, ExamType, FromDate and ToDate strings.
        String existingExamsJSON = ((TalreRen)faculty_pumarks.this.getApplication()).getPUMarks().get("ExistingExams");
        listView = (ListView) findViewById(R.id.pumarksListView);
        dataModels = new ArrayList<PUMarksModel>();
        // If the text is not valid JSON or an entry lacks one of those keys, parsing stops at the
        // exception and no adapter is set, so the list stays empty.
        try {
            JSONObject jObject = new JSONObject(existingExamsJSON);
            JSONArray jArray = jObject.getJSONArray("server_response");
            for (int i=0; i < jArray.length(); i++){
                JSONObject oneObject = jArray.getJSONObject(i);
                dataModels.add(new PUMarksModel(oneObject.getString("ExamId"),oneObject.getString("ExamName"),oneObject.getString("ExamType"),oneObject.getString("FromDate"),oneObject.getString("ToDate")));
            }
            // The adapter wraps the same list that the click handlers index, so a row's position
            // maps straight to its model.
            PUMarksCustomAdapter adapter= new PUMarksCustomAdapter(dataModels,getApplicationContext());
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each tap rebuilds the assignment lists from FacultyCollegeDetails, so the picker
        // reflects whatever the application object holds at that moment.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {

                List<String> collegeList = new ArrayList<String>();
                List<String> classList = new ArrayList<String>();
                List<String> sectionList = new ArrayList<String>();
                // Faculty college details
                String facultyCollegeDetails = ((TalreRen)faculty_pumarks.this.getApplication()).getFaculty().get("FacultyCollegeDetails");
                // The leading character is dropped, entries are split on ';', and '@' fields 1, 2
                // and 3 give college, class and section.
                if (facultyCollegeDetails.length() > 1) {
                    facultyCollegeDetails = facultyCollegeDetails.substring(1);
                    Log.i("INFO", "Faculty College Details are " + facultyCollegeDetails);
                    String[] facultyCollegeDetailsChunk = facultyCollegeDetails.split(";"); 	//Create College and Class Dropdowns
                    for (int i = 0; i < facultyCollegeDetailsChunk.length; i++) {
                        String facultyCollegeDetailsChunkInline[] = facultyCollegeDetailsChunk[i].split("@");
                        collegeList.add(facultyCollegeDetailsChunkInline[1]);
                        classList.add(facultyCollegeDetailsChunkInline[2]);
                        sectionList.add(facultyCollegeDetailsChunkInline[3]);
                    }
                }
                if (collegeList.isEmpty()) {
                    Toast.makeText(faculty_pumarks.this, "Sorry, No classes are assigned to you..", Toast.LENGTH_SHORT).show();
                    return;
                }

                View promptView = LayoutInflater.from(context).inflate(R.layout.alertdialog_spinners, null);
                final Spinner financialYearSpinner = (Spinner) promptView.findViewById(R.id.financialYear);
                final Spinner collegeSpinner = (Spinner) promptView.findViewById(R.id.collegeSpinner);
                final Spinner classSpinner = (Spinner) promptView.findViewById(R.id.classSpinner);
                final Spinner sectionSpinner = (Spinner) promptView.findViewById(R.id.sectionSpinner);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String college = collegeSpinner.getSelectedItem().toString();
                        String fClass  = classSpinner.getSelectedItem().toString();
                        String section = sectionSpinner.getSelectedItem().toString();

                        // The position captured from the tapped row picks the exam whose details
                        // are stored and sent.
                        PUMarksModel dataModel = dataModels.get(position);
                        String examId = dataModel.getExamId();
                        // The exam and selection keys are added to the map read from the
                        // application and it is set back; keys already in it, such as
                        // ExistingExams, are kept unless overwritten.
                        HashMap<String,String>mHashMap = ((TalreRen)faculty_pumarks.this.getApplication()).getPUMarks();
                        mHashMap.put("examId",examId);
                        mHashMap.put("examName",dataModel.getExamName());
                        mHashMap.put("examType",dataModel.getExamType());
                        mHashMap.put("fromDate",dataModel.getFromDate());
                        mHashMap.put("toDate",dataModel.getToDate());
                        mHashMap.put("StudentCollege", college);
                        mHashMap.put("StudentClass", fClass);
                        mHashMap.put("StudentSection", section);
                        ((TalreRen)faculty_pumarks.this.getApplication()).setPUMarks(mHashMap);
                        Log.i("INFO","examid is "+examId+"exam type is "+dataModel.getExamType()+"class is"+fClass+"section is"+section);
                        FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(faculty_pumarks.this);
                        // The request carries the command, exam id, exam type, class and section
                        // in that order; the college is stored in the map but not sent.
                        backgroundWorker.execute(new String[]{"fetchtotalmarks", examId, dataModel.getExamType(), fClass, section});
                    }
                });
                builder.setView(promptView);
                final AlertDialog dialog = builder.create();

                List<String> distinctClassList = new ArrayList();
                List<String> distinctSectionList = new ArrayList();
                // Only the first assignment entry's ':'-separated values fill the spinners.
                String[] collegeArr = collegeList.get(0).split(":");
                String[] cArr = classList.get(0).split(":");
                String[] sArr = sectionList.get(0).split(":");

                // Repeated class names are dropped while keeping first-seen order, so "XI:XI:XII"
                // shows XI and XII once each; section values are shown exactly as split.
                for (int i = 0; i < cArr.length; i++) {
                    if (!distinctClassList.contains(cArr[i])) {
                        distinctClassList.add(cArr[i]);
                    }
                }
                ArrayAdapter collegeSpinnerArrayAdapter = new ArrayAdapter(faculty_pumarks.this.getApplicationContext(), R.layout.spinner_customized, collegeArr);
                ArrayAdapter classSpinnerArrayAdapter = new ArrayAdapter(faculty_pumarks.this.getApplicationContext(), R.layout.spinner_customized, distinctClassList);
                ArrayAdapter sectionSpinnerArrayAdapter = new ArrayAdapter(faculty_pumarks.this.getApplicationContext(), R.layout.spinner_customized, sArr);
                collegeSpinner.setAdapter(collegeSpinnerArrayAdapter);
                classSpinner.setAdapter(classSpinnerArrayAdapter);
                sectionSpinner.setAdapter(sectionSpinnerArrayAdapter);


                dialog.show();
                // The year and college spinners are hidden once the dialog is shown; the college
                // spinner still keeps its first item, which the OK handler reads.
                financialYearSpinner.setVisibility(View.GONE);
                collegeSpinner.setVisibility(View.GONE);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press opens a dialog with an empty body, offering Delete on the negative
                // button and Edit on the positive one.
                final AlertDialog.Builder builder = new AlertDialog.Builder(faculty_pumarks.this);
                final LinearLayout linear = new LinearLayout(faculty_pumarks.this);
                builder.setTitle("What's on your mind?");
                linear.setOrientation(LinearLayout.VERTICAL);
                builder.setView(linear);
                builder.setNegativeButton("Delete", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        PUMarksModel dataModel= dataModels.get(position);
                        String examId = dataModel.getExamId();
                        FacultyBackgroundWorker backgroundWorker = new FacultyBackgroundWorker(faculty_pumarks.this);
                        // Only the exam id is sent with the delete command.
                        backgroundWorker.execute(new String[]{"deleteexam", examId});
                    }
                });
                builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PUMarksModel dataModel= dataModels.get(position);
                        // Mode "edit" and all five exam fields are passed as extras to the
                        // add-exam screen.
                        Intent intent = new Intent(faculty_pumarks.this, faculty_addexam.class);
                        intent.putExtra("Mode", "edit");
                        intent.putExtra("ExamId", dataModel.getExamId());
                        intent.putExtra("ExamName", dataModel.getExamName());
                        intent.putExtra("ExamType", dataModel.getExamType());
                        intent.putExtra("FromDate", dataModel.getFromDate());
                        intent.putExtra("ToDate", dataModel.ToDate);
                        startActivity(intent);
                    }
                });
                builder.show();
                // Returning true marks the long press as handled, so the tap handler does not also
                // run for the same press.
                return true;
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.faculty_addexam, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // A new exam opens the same screen with no extras, while the Edit path sets Mode to
        // "edit".
        if(item.getItemId()==R.id.AddNewExam){
            Intent i = new Intent(faculty_pumarks.this, faculty_addexam.class);
            this.startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }
}
