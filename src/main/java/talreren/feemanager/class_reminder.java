/*
 * Screen that lists the class's fee reminders and requests a student's transaction log when one is
 * tapped. onCreate reads the fee details JSON kept on the application object, turns each
 * ClassReminder entry into a ClassReminderModel and hands the list to ClassReminderCustomAdapter.
 * An empty array or bad JSON shows a toast and closes the screen. A tap stores the student's
 * class, section and name on the application object, then starts a background request for that
 * student's log. Closing the screen clears the application's selected menu option.
 */
package talreren.feemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class class_reminder extends AppCompatActivity {

    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    ListView listView;
    String FeeDetails;

    /**
     * Kept in the same order as the adapter's rows, so the click handler can look up the tapped
     * record by its position.
     */
    ArrayList<ClassReminderModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_reminder);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Class Reminders");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The cached fee details are a JSON string that must hold a "ClassReminder" array.
        // Otherwise the catch below is reached, and the screen shows a message and closes.
        FeeDetails = ((TalreRen) this.getApplication()).getFeeDetails();

        try {
            myJsonObject = new JSONObject(FeeDetails);
            myJsonArray = myJsonObject.getJSONArray("ClassReminder");


            listView=(ListView)findViewById(R.id.classReminderListView);

            dataModels= new ArrayList<>();

            if(myJsonArray.length()>0) {
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject AllObjects = myJsonArray.getJSONObject(i);
                    // LatestReminder becomes the shown due date, and UserName becomes the student
                    // id later sent with the log request.
                    dataModels.add(new ClassReminderModel(AllObjects.getString("LatestReminder"), AllObjects.getString("StudentFullName"), AllObjects.getString("UserName")));
                }

                ClassReminderCustomAdapter adapter= new ClassReminderCustomAdapter(dataModels,getApplicationContext());
                listView.setAdapter(adapter);
            }
            else{
                Toast.makeText(class_reminder.this, "No fee reminders are set for your class..", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(class_reminder.this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
            finish();
            // finish() does not end onCreate, so this return stops the code from reaching the
            // listener setup while listView may never have been assigned.
            return;
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassReminderModel dataModel= dataModels.get(position);

                HashMap<String, String> StudentDetails = new HashMap<>();

                String student_classsection = ((TalreRen) class_reminder.this.getApplication()).getClassTeacher();

                // The class teacher string is used only when it is longer than one character. Its
                // first character is dropped and the rest is split on colons, so a value like
                // "x10:B" gives class "10" and section "B".
                if(student_classsection.length()>1) {
                    String Selected_Class_Section = student_classsection.substring(1);

                    String[] classSectionTokens = Selected_Class_Section.split(":");

                    StudentDetails.put("StudentCollege", "EXAMPLE COLLEGE");

                    StudentDetails.put("StudentClass", classSectionTokens[0]);
                    StudentDetails.put("StudentSection", classSectionTokens[1]);

                    StudentDetails.put("StudentName", dataModel.getFullName());
                }

                ((TalreRen) class_reminder.this.getApplication()).setStudentDetails(StudentDetails);

                // The details map is stored before the request starts, even when the check above
                // left it empty. The worker gets the action name, a fixed code and the tapped
                // student's id.
                FeeManagerBackgroundWorker1 backgroundWorker = new FeeManagerBackgroundWorker1(class_reminder.this);

                Log.i("INFO", "Student ID is "+ dataModel.getStudentId());
                backgroundWorker.execute("studenttransactionlog", "SARO", dataModel.getStudentId());
            }
        });


    }

    /**
     * Clears the selected menu option on the application object as the screen is destroyed, before
     * the base class teardown runs.
     */
    @Override
    protected void onDestroy() {

        ((TalreRen) this.getApplication()).setSelectedMenuOption("");

        super.onDestroy();
    }
}
