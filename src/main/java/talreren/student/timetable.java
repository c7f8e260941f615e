/*
 * Shows the class timetable as a list and starts addto_timetable either to edit a tapped event or
 * to add a new one. onResume rebuilds the list from the "TimeTable" JSON string kept in TalreRen's
 * timetable details. It fills eventIds in the same order as the rows, so a tap position maps to an
 * event id. It also tracks the highest SeriesId, which is passed to addto_timetable on every
 * launch.
 */
package talreren.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the events of the class's timetable ("TimeTable" of the timetable details). A tap edits the
 * event's series in addto_timetable; Add starts a new series there.
 */
public class timetable extends AppCompatActivity {

    ListView listView;
    /**
     * Parallel to the adapter rows: index n holds the event id of row n.
     */
    ArrayList<Integer> eventIds = new ArrayList<>();
    /**
     * Never reset, so it only grows across resumes; rows with SeriesId 3 and 7 leave it at 7.
     */
    int maxSeriesId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);

        Toolbar t = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(t);
        t.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Time Table");
        }
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.timeTableListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(timetable.this, addto_timetable.class);
                // The cast unboxes the id, so it is stored as an int extra.
                intent.putExtra("EventId", (int) eventIds.get(position));
                intent.putExtra("MaxSeriesId", maxSeriesId);
                startActivity(intent);
            }
        });
    }

    // Built again on every return, so a saved series shows at once.
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<String> events = new ArrayList<>();
        // Cleared before refilling, so ids stay aligned with the new rows.
        eventIds.clear();
        try {
            JSONArray myJsonArray = new JSONObject(((TalreRen) getApplication()).getTimeTableDetails().get("TimeTable"))
                    .getJSONArray("server_response");
            for (int counter = 0; counter < myJsonArray.length(); counter++) {
                JSONObject JO = myJsonArray.getJSONObject(counter);
                eventIds.add(JO.getInt("EventId"));
                maxSeriesId = Math.max(maxSeriesId, JO.getInt("SeriesId"));
                events.add(JO.getString("Dates") + "  " + JO.getString("StartTime") + " - " + JO.getString("EndTime") + "\n"
                        + JO.getString("EventName") + " (" + JO.getString("EventFaculty") + ")");
            }
        } catch (JSONException e) {
            // On a parse failure, the rows and ids read so far are kept and stay aligned.
            e.printStackTrace();
        }
        // Each row uses the mytextview layout, with dates and times on one line and the event and
        // faculty on the next.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.mytextview, events));
    }

    public void onClickAddEvent(View view) {
        Intent intent = new Intent(this, addto_timetable.class);
        // The current time, as day-month-year with hours and minutes, is the new event's proposed
        // start.
        intent.putExtra("SelectedDate", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
        intent.putExtra("MaxSeriesId", maxSeriesId);
        startActivity(intent);
    }
}
