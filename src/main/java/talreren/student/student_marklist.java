/*
 * Lists the exams from the application's StudentExamList JSON, turning each server_response record
 * into a PUMarksModel with its id, name, subjects and dates, shown through PUMarksCustomAdapter.
 * When an exam is tapped, its id is stored as SelectedExam in the shared PU marks map, which
 * student_display_marks reads. StudentAttendanceBackgroundWorker is then started with the action
 * "fetchindividualmarks" and that id.
 */
package talreren.student;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.faculty.PUMarksCustomAdapter;
import talreren.faculty.PUMarksModel;

public class student_marklist extends AppCompatActivity {

    ListView listView;
    /**
     * The same list backs the adapter, so a clicked position indexes the matching model.
     */
    ArrayList<PUMarksModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_marklist);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Examinations");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String examInfo = ((TalreRen) getApplication()).getPUMarks().get("StudentExamList");
        listView = (ListView) findViewById(R.id.pumarksListView);
        dataModels = new ArrayList<>();

        // On malformed JSON the adapter is never set, and the list stays empty; models read before
        // the failure stay in dataModels.
        try {
            JSONObject jsonRootObject = new JSONObject(examInfo);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.getJSONArray("server_response");

            for(int i=0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = jsonObject.getString("ExamId");
                String examName = jsonObject.getString("ExamName");
                String subjects = jsonObject.getString("Subjects");
                String fromDate = jsonObject.getString("FromDate");
                String toDate = jsonObject.getString("ToDate");

                dataModels.add(new PUMarksModel(id, examName, subjects, fromDate, toDate));
            }
            // The adapter is given the application context, not the activity.
            PUMarksCustomAdapter adapter = new PUMarksCustomAdapter(dataModels, getApplicationContext());
            listView.setAdapter(adapter);
        } catch (JSONException e) {e.printStackTrace();}
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PUMarksModel dataModel = dataModels.get(position);
                // The shared map is updated in place and then passed back through setPUMarks.
                HashMap<String,String> map = ((TalreRen) getApplication()).getPUMarks();
                map.put("SelectedExam", dataModel.getExamId());
                ((TalreRen) getApplication()).setPUMarks(map);
                StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(student_marklist.this);
                // The arguments go in order: the action name first, then the exam id.
                studentAttendanceBackgroundWorker.execute("fetchindividualmarks", dataModel.getExamId());
            }
        });
    }
}
