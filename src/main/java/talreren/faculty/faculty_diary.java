/*
 * Shows the faculty's diary entries parsed from the "diary" intent extra in a list, and saves them
 * back with their note ids. onCreate turns each server_response entry into a DiaryModel.
 * onClickSaveDiary builds the argument array for the "savediary" request of
 * ManagementBackgroundWorker, pairing each note id with the edited text cached in the application,
 * looked up by list position, or with the original text.
 */
package talreren.faculty;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

import talreren.management.ManagementBackgroundWorker;

/**
 * Today's diary notes of the faculty's classes ("diary" extra of the fetchdiary answer), edited in the
 * list and saved with their note ids.
 */
public class faculty_diary extends AppCompatActivity {

    /**
     * Row order here matches the positions used as keys in the application's diary-note map.
     */
    ArrayList<DiaryModel> dataModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_diary);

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

        try {
            // A malformed reply or an entry missing a key stops the loop. Entries added before
            // that point are still shown.
            JSONArray myJsonArray = new JSONObject(getIntent().getStringExtra("diary")).getJSONArray("server_response");
            for (int counter = 0; counter < myJsonArray.length(); counter++) {
                JSONObject JO = myJsonArray.getJSONObject(counter);
                dataModels.add(new DiaryModel(JO.getString("Standard"), JO.getString("Section"), JO.getString("Subject"),
                        JO.getString("Notes"), JO.getString("NoteId")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.diaryListView)).setAdapter(new DiaryCustomAdapter(dataModels, this));
    }

    public void onClickSaveDiary(View view) {
        // Notes edited in the list are kept by position; the others are sent as they came.
        HashMap<Integer, String> diaryNotes = ((TalreRen) getApplication()).getDiaryNotes();
        // Layout is ["savediary", id0, note0, id1, note1, ...]. For three notes the array has 7
        // slots, and row i=1 goes to slots 3 and 4.
        String[] notes = new String[dataModels.size() * 2 + 1];
        notes[0] = "savediary";
        for (int i = 0; i < dataModels.size(); i++) {
            notes[2 * i + 1] = dataModels.get(i).getNoteId();
            // A null map, when nothing was edited, sends every note unchanged.
            notes[2 * i + 2] = diaryNotes != null && diaryNotes.containsKey(i) ? diaryNotes.get(i) : dataModels.get(i).getNotes();
        }
        new ManagementBackgroundWorker(this).execute(notes);
    }
}
