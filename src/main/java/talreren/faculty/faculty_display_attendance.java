/*
 * Lists the titles of the attendance records for the date passed as "SelectedDate". They come from
 * the raw attendance reply that faculty_attendance cached on the TalreRen application. Only
 * records whose Date string equals the selected date are kept, in reply order. A tap opens
 * attendance_layout for a title and a long press opens attendance_preparation, both passing the
 * title as "SelectedTitle".
 */
package talreren.faculty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.ChaptersCustomAdapter;
import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_display_attendance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_display_attendance);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Students Attendance");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stays empty if the extra is missing.
        String selectedDate="";
        if(getIntent().hasExtra("SelectedDate")){
            selectedDate=getIntent().getExtras().getString("SelectedDate");
        }

        Log.i("INFO","selected date is: "+selectedDate);

        final ListView lvFacultyAttendance=findViewById(R.id.lvDsiplayFacultyAttendance);
        // Not refetched here: it is the same JSON the calendar screen parsed, with a
        // "server_response" array of records holding "Date" and "Title".
        String json=((TalreRen)getApplication()).getFacultyTotalAttendance();
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONArray jsonArray=jsonObject.getJSONArray("server_response");
            List<String> totalTitleList=new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject currentObject=jsonArray.getJSONObject(i);
                String date=currentObject.getString("Date");
                // Uses plain string equality, so both sides must use the same dd-MM-yyyy form,
                // leading zeros included.
                if(date.equals(selectedDate)){
                    String title=currentObject.getString("Title");
                    totalTitleList.add(title);
                }
            }

            String[] totalTitleArray=totalTitleList.toArray(new String[0]);
            ChaptersCustomAdapter chaptersCustomAdapter=new ChaptersCustomAdapter(this,totalTitleArray);
            lvFacultyAttendance.setAdapter(chaptersCustomAdapter);
            lvFacultyAttendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The adapter's items are the title strings, so the cast recovers the tapped
                    // title.
                    String selectedTitle = (String) lvFacultyAttendance.getItemAtPosition(i);
                    showSelectedClassAttendance(selectedTitle);
                }
            });

            lvFacultyAttendance.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String selectedTitle = (String) lvFacultyAttendance.getItemAtPosition(i);
                    editSelectedClassAttendance(selectedTitle);
                    // Returning true consumes the long press so it is not also handled as a tap.
                    return true;
                }
            });


        } catch (JSONException e) {
            // On bad or unexpected JSON no adapter or listeners are set, so the list stays empty
            // apart from the toast.
            e.printStackTrace();
            Toast.makeText(this,"Attendance records could not be read..",Toast.LENGTH_SHORT).show();
        }


    }

    private void showSelectedClassAttendance(String title){
            Intent intent=new Intent(this, attendance_layout.class);
            intent.putExtra("SelectedTitle",title);
            startActivity(intent);
    }

    private void editSelectedClassAttendance(String title){
        Intent intent=new Intent(this, attendance_preparation.class);
        intent.putExtra("SelectedTitle",title);
        startActivity(intent);
    }

}
