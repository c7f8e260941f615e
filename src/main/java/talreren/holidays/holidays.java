/*
 * Lists the holidays held by the TalreRen application object and, except in login mode "S", lets
 * the user add, edit or delete them. populateListView parses the stored JSON into HolidaysModel
 * rows, installs a fresh HolidaysCustomAdapter and attaches the long-press menu. It runs in
 * onCreate and again in every onResume, so the list is rebuilt on first start and whenever the
 * screen returns from AddHoliday. Add and edit both open AddHoliday, and edit passes the row's
 * fields as extras. Delete sends a request through HolidaysBackgroundWorker and removes the row
 * locally.
 */
package talreren.holidays;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class holidays extends AppCompatActivity {
    FloatingActionButton fab;
    String HolidaysJSON = "";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    private HolidaysCustomAdapter adapter;
    ArrayList<HolidaysModel> dataModels;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        // get a reference to the action bar
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("Holidays");
        }
        fab = (FloatingActionButton) findViewById(R.id.fab);

        // In login mode "S" the add button is hidden, and the same check in the long-press handler
        // suppresses edit and delete.
        if (((TalreRen)getApplicationContext()).getLoginMode().equals("S")) {
            fab.hide();
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        populateListView();



        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holidays.this, AddHoliday.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Expects a JSON object whose "Holidays" array holds objects with the string keys SNo,
     * Occasion, FromDate and ToDate; each object becomes one HolidaysModel, in array order.
     */
    private void populateListView() {
        HolidaysJSON = ((TalreRen)getApplication()).getHoliday();

        try {
            listView = (ListView) findViewById(R.id.holidaysListView);
            ArrayList<HolidaysModel> rows = new ArrayList<>();

            // A parse error or a missing key is only printed. The rows parsed so far are
            // discarded, and the list keeps whatever adapter and dataModels it already had.
            myJsonObject = new JSONObject(HolidaysJSON);
            myJsonArray = myJsonObject.getJSONArray("Holidays");

            for (int i=0; i<myJsonArray.length() ; i++)
            {

                JSONObject row = myJsonArray.getJSONObject(i);
                rows.add(new HolidaysModel(row.getString("SNo"),
                        row.getString("Occasion"),
                        row.getString("FromDate"),
                        row.getString("ToDate")));

            }
            // This is assigned only after every row has parsed, so dataModels and the new adapter
            // describe the same list.
            dataModels = rows;
            adapter = new HolidaysCustomAdapter(dataModels, getApplicationContext());

            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler is set on every call and outside the try, so it is installed even when
        // parsing failed; each call replaces the previous handler.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View selectedView, int pos, long id) {

                // pos is captured here and used after the dialog closes to pick the row from
                // dataModels.
                if (!(((TalreRen) getApplicationContext()).getLoginMode().equals("S"))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(holidays.this);
                    LinearLayout linearLayout = new LinearLayout(holidays.this);
                    builder.setTitle("What's on your mind?");

                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    builder.setView(linearLayout);

                    builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The delete request carries only the row's SNo, and the row leaves
                            // the adapter at once, without waiting for the worker.
                            HolidaysModel selectedFromList = dataModels.get(pos);
                            new HolidaysBackgroundWorker(holidays.this)
                                    .execute("deleteholiday", selectedFromList.getSNo());
                            adapter.remove(adapter.getItem(pos));
                            adapter.notifyDataSetChanged();

                        }
                    });

                    builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            HolidaysModel selectedFromList = dataModels.get(pos);

                            Intent intent = new Intent(holidays.this, AddHoliday.class);
                            // These four extra keys match the ones AddHoliday reads, and a present
                            // SNo puts that screen in edit mode.
                            intent.putExtra("SNo", selectedFromList.getSNo());
                            intent.putExtra("Occasion", selectedFromList.getOccasion());
                            intent.putExtra("FromDate", selectedFromList.getFromDate());
                            intent.putExtra("ToDate", selectedFromList.getToDate());
                            startActivity(intent);
                        }
                    });

                    builder.show();
                }
                // Returning true consumes the long press in either login mode, so no ordinary item
                // click follows it.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // Rebuilds the list each time the screen comes to the front, using whatever holiday JSON
        // the application object holds at that moment.
        populateListView();
        super.onResume();
    }
}
