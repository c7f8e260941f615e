/*
 * Shows a year's expenses as a list. onCreate parses the JSON string from the launching intent
 * into ExpensesModel rows and hands them all to ExpensesCustomAdapter. The toolbar's navigation
 * button only finishes the activity.
 */
package talreren.management;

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

/**
 * Lists the expenses of a year, passed by the worker as the extra "expenses":
 * {"server_response":[{SNo, Date, Category, SubCategory, Amount, Notes, Image}]}.
 */
public class management_expenses extends AppCompatActivity {

    ArrayList<ExpensesModel> dataModels;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_expenses);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Expenses");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.expensesListView);
        dataModels = new ArrayList<>();

        try {
            // Every row must carry all seven keys. A missing key throws and ends parsing at that
            // row.
            JSONArray jsonArray = new JSONObject(getIntent().getStringExtra("expenses")).getJSONArray("server_response");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject row = jsonArray.getJSONObject(i);
                dataModels.add(new ExpensesModel(row.getString("SNo"), row.getString("Date"), row.getString("Category"),
                        row.getString("SubCategory"), row.getString("Amount"), row.getString("Notes"), row.getString("Image")));
            }
            // The adapter is set only after every row parses. After any JSONException the list
            // gets no adapter and stays empty, even if earlier rows were read. It receives the
            // application context rather than the activity.
            listView.setAdapter(new ExpensesCustomAdapter(dataModels, getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
