/*
 * Lists the notifications the app already holds and lets the user open a screen to send a new one.
 * onCreate parses the ExistingNotifications JSON kept on the application object and turns each
 * element of its server_response array into a NotificationsModel. These rows are then bound
 * through NotificationsCustomAdapter, and tapping a row shows its college, standard and body in a
 * toast. Closing the screen clears the application's selected menu option.
 */
package talreren.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class management_notifications extends AppCompatActivity {

    /**
     * Holds the parsed rows in adapter order, so a clicked position indexes straight into it;
     * stays empty if the JSON cannot be parsed.
     */
    ArrayList<NotificationsModel> dataModels;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_notifications);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The button opens manage_send_notification with no extras.
        FloatingActionButton floatingActionButton = findViewById(R.id.fab);
        // With SIZE_AUTO the button picks normal or mini size from the screen size.
        floatingActionButton.setSize(FloatingActionButton.SIZE_AUTO);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent send_notification_intent = new Intent(management_notifications.this, manage_send_notification.class);
                startActivity(send_notification_intent);
            }
        });

        String existing_notifications = ((TalreRen)(getApplication())).getNotification().get("ExistingNotifications");
        listView= (ListView) findViewById(R.id.notificationsListView);
        dataModels= new ArrayList<>();

        try {
            // Each element must have all eight keys, and getString throws on any missing one.
            // Because the adapter is set only after the loop, one bad element leaves the list with
            // no adapter at all; the catch just prints the trace.
            JSONObject jsonObject = new JSONObject(existing_notifications);
            JSONArray jsonArray = jsonObject.getJSONArray("server_response");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject((i));

                dataModels.add(new NotificationsModel(jsonObject1.getString("SNo"), jsonObject1.getString("Date"), jsonObject1.getString("HeadLine"), jsonObject1.getString("SentBy"), jsonObject1.getString("College"), jsonObject1.getString("Class"), jsonObject1.getString("Section"), jsonObject1.getString("Body")));

            }

            NotificationsCustomAdapter adapter = new NotificationsCustomAdapter(dataModels, getApplicationContext());
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches dataModels because the adapter is built from this same list.
                NotificationsModel dataModel= dataModels.get(position);

                Toast.makeText(management_notifications.this, "College :"+ dataModel.getCollege() + "\nStandard :" + dataModel.getStandard() + "\nMessage :"+ dataModel.getBody(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {

        ((TalreRen)getApplication()).setSelectedMenuOption("");
        // The selected menu option, such as the "N" the management menu sets before requesting
        // notifications, is reset to empty before the superclass teardown runs.
        super.onDestroy();
    }
}
