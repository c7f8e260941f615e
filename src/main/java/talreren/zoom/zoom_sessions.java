/*
 * Shows a list of live class sessions built from a JSON string held by the application object, and
 * opens a meeting screen when a row is tapped. populateListView parses the "ZoomMeetings" and
 * "ZoomLicences" arrays, joins them on the account field into ZoomModel rows, and binds those rows
 * through ZoomCustomAdapter. The tap handler reads the row from the same dataModels list the
 * adapter received, then picks the join or start screen by the application's login mode. The list
 * is rebuilt on create and again on each resume.
 */
package talreren.zoom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class zoom_sessions extends AppCompatActivity {

    ListView listView;
    private ZoomCustomAdapter adapter;
    /**
     * Row last tapped; it is set just before its values are copied into the launch Intent.
     */
    ZoomModel dataModel;
    /**
     * Backs the adapter, and click positions index into it, so it must stay the same list the
     * adapter was given.
     */
    ArrayList<ZoomModel> dataModels;

    String ZoomMeetingsJSON = "";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    JSONArray myJsonArray1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zoom_sessions);

        Toolbar my_toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);

        my_toolbar.setTitleTextColor(Color.WHITE);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Live Classes");
        }

        my_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onResume runs right after onCreate, so on first launch the list is built twice.
        populateListView();

    }

    @Override
    protected void onResume() {
        populateListView();
        super.onResume();
    }

    private void populateListView() {
        ZoomMeetingsJSON = ((TalreRen) this.getApplication()).getZoomMeetings();
        // The payload carries SDK secrets and passwords, so only its size is logged
        Log.i("INFO", "getZoomMeetings length is " + (ZoomMeetingsJSON == null ? 0 : ZoomMeetingsJSON.length()));

        try {
            listView=(ListView)findViewById(R.id.zoomMeetingsListView);

            // A new list on every call, so refreshing on resume replaces the rows instead of
            // appending duplicates.
            dataModels= new ArrayList<ZoomModel>();

            myJsonObject = new JSONObject(ZoomMeetingsJSON);
            myJsonArray = myJsonObject.getJSONArray("ZoomMeetings");
            myJsonArray1 = myJsonObject.getJSONArray("ZoomLicences");

            // Pair each meeting with the licence of the same Zoom account
            for (int i = 0; i < myJsonArray.length(); i++) {
                final JSONObject jsObject = myJsonArray.getJSONObject(i);

                // A meeting yields one row per matching licence. With two licences on the same
                // account it appears twice, and with none it is left out. For example, three
                // meetings of which two have one matching licence each give two rows.
                for (int j = 0; j < myJsonArray1.length(); j++) {
                    final JSONObject jsObject1 = myJsonArray1.getJSONObject(j);
                    if (jsObject.getString("ZoomAccount").equals(jsObject1.getString("ZoomAccount"))) {
                        // The time column is joined as "FromTime TO ToTime", so "10:00" and
                        // "11:00" give "10:00 TO 11:00". A missing key makes getString throw
                        // JSONException, which skips setting the adapter.
                        dataModels.add(new ZoomModel(jsObject.getString("SNo"), jsObject.getString("Class"), jsObject.getString("Section"), jsObject.getString("Subject"), jsObject.getString("Date"), jsObject.getString("FromTime") + " TO " + jsObject.getString("ToTime"), jsObject.getString("Faculty"), jsObject.getString("MeetingID"), jsObject.getString("Passcode"), jsObject1.getString("SDKKey"), jsObject1.getString("SDKSecret"), jsObject1.getString("UserName"), jsObject1.getString("Password")));
                    }
                }


            }
            adapter= new ZoomCustomAdapter(dataModels, getApplicationContext());

            listView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached even after a parse error because listView was looked up before parsing; a fresh
        // listener replaces the old one on every call.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dataModel = dataModels.get(position);

                Log.i("INFO", "Coming Inside onItemClick");

                // Mode "S" joins using the meeting ID and passcode only. "F" or "M" starts the
                // meeting and also passes the licence account's UserName and Password. Any other
                // mode does nothing on tap.
                if (((TalreRen) getApplicationContext()).getLoginMode().equals("S")) {
                    Log.i("INFO", "Coming Inside Student");
                    zoom_sessions.this.startActivity(new Intent(zoom_sessions.this, ZoomJoinMeeting.class).putExtra("SDKKey", dataModel.getSDKKey()).putExtra("SDKSecret", dataModel.getSDKSecret()).putExtra("MeetingID", dataModel.getMeetingID()).putExtra("Passcode", dataModel.getPasscode()));
                }
                else if(((TalreRen) getApplicationContext()).getLoginMode().equals("F") || ((TalreRen) getApplicationContext()).getLoginMode().equals("M")) {
                    Log.i("INFO", "Coming Inside Faculty");
                    zoom_sessions.this.startActivity(new Intent(zoom_sessions.this, ZoomStartMeeting.class).putExtra("SDKKey", dataModel.getSDKKey()).putExtra("SDKSecret", dataModel.getSDKSecret()).putExtra("MeetingID", dataModel.getMeetingID()).putExtra("Passcode", dataModel.getPasscode()).putExtra("UserName", dataModel.getUserName()).putExtra("Password", dataModel.getPassword()));

                }

            }
        });
    }

}
