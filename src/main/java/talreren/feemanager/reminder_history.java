/*
 * Lists one student's reminder history from a JSON string kept on the application object, not from
 * the Intent. Each Reminders entry becomes a ReminderModel of date, staff id and notes, bound
 * through ReminderCustomAdapter. An empty array or a JSON error shows a toast and closes the
 * screen.
 */
package talreren.feemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class reminder_history extends AppCompatActivity {

    String ReminderHistory;
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    ListView listView;
    ArrayList<ReminderModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_history);

        Toolbar t = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(t);
        t.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Reminder History");
        }
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once at creation, so the list reflects whatever the application object held at that
        // moment.
        ReminderHistory = ((TalreRen)getApplication()).getReminderHistory();
        try {
            myJsonObject = new JSONObject(ReminderHistory);
            myJsonArray = myJsonObject.getJSONArray("Reminders");
            listView = (ListView) findViewById(R.id.reminderHistoryListView);

            dataModels= new ArrayList<>();
            if(myJsonArray.length()>0) {
                for (int counter = 0; counter < myJsonArray.length(); counter++) {
                    JSONObject JO = myJsonArray.getJSONObject(counter);
                    // The spacing lives in the model strings: three spaces after the date and one
                    // before the staff id.
                    dataModels.add(new ReminderModel(JO.getString("ReminderDate") + "   ", " " + JO.getString("StaffId"), JO.getString("Notes")));
                }
                // The adapter receives the application context, not the activity.
                ReminderCustomAdapter adapter = new ReminderCustomAdapter(dataModels, getApplicationContext());
                listView.setAdapter(adapter);
            }
            else
            {
                // An empty Reminders array counts as no reminders set. A missing array throws
                // instead and takes the error path below.
                Toast.makeText(this, "No fee reminders are set for the selected student..", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
            finish();
        }

    }
}
