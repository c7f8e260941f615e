/*
 * Builds a read-only list of diary notes. onCreate parses the "server_response" array from the
 * intent's "diary" extra into DiaryModel rows and shows them through DiaryCustomAdapter. The
 * toolbar's back arrow only finishes the activity.
 */
package talreren.student;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.management.DiaryCustomAdapter;
import talreren.management.DiaryModel;

/**
 * Lists the diary notes of the student's class, as the "diary" extra of the fetchdiary answer holds them.
 */
public class student_diary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_diary);

        Toolbar t = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(t);
        t.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Diary");
        }
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list is created before parsing so the adapter always gets one, even when the answer
        // is malformed.
        ArrayList<DiaryModel> dataModels = new ArrayList<>();
        try {
            JSONArray myJsonArray = new JSONObject(getIntent().getStringExtra("diary")).getJSONArray("server_response");
            for (int counter = 0; counter < myJsonArray.length(); counter++) {
                JSONObject JO = myJsonArray.getJSONObject(counter);
                // Each row needs all eight keys. A missing one throws and ends the loop.
                dataModels.add(new DiaryModel(JO.getString("NoteId"), JO.getString("College"), JO.getString("Standard"),
                        JO.getString("Section"), JO.getString("Subject"), JO.getString("DiaryDate"), JO.getString("Notes"),
                        JO.getString("StaffName")));
            }
        } catch (JSONException e) {
            // The adapter is still set after a failure, so rows read before the bad one are shown
            // and the rest are dropped.
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.diaryListView)).setAdapter(new DiaryCustomAdapter(dataModels, this));
    }
}
