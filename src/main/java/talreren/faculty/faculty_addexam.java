/*
 * Shows a form for adding an exam or, when the launching intent carries Mode "edit", for editing
 * one, and submits it through FacultyBackgroundWorker. onCreate fills the exam-type spinner from
 * the "ExistingExams" JSON held by the TalreRen application and prefills the fields from intent
 * extras. The two date fields open date pickers whose callbacks write the chosen date back as
 * dd-MM-yyyy. onClickSubmit checks the fields and then picks the save or the edit operation.
 */
package talreren.faculty;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_addexam extends AppCompatActivity {
    /**
     * Tapping either date field opens a picker, and the field's text is parsed back as dd-MM-yyyy
     * each time a picker opens.
     */
    EditText examNameEditText,startDateEditText,endDateEditText;
    /**
     * Both pickers share this value and each date set overwrites it, so after a start date is
     * picked, an end picker opened on an empty field starts at that same date.
     */
    Calendar dateTime;
    /**
     * Uses the same pattern the picker parsing expects: day, month and year split on '-'.
     */
    DateFormat dateFormatter;
    /**
     * Holds the distinct exam types in the order they first appear in the JSON. It backs the
     * spinner, and indexOf on it turns a type name from the intent into a spinner position.
     */
    List<String> ExamType;
    TableLayout addExamTableLayout;
    String[] dates,subjects;
    Spinner examTypeSpinner;
    /**
     * Stays empty unless the intent supplies "Mode". Only the exact value "edit" switches the
     * title and the submit operation.
     */
    String mode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_addexam);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if(getIntent().hasExtra("Mode"))
            mode=getIntent().getStringExtra("Mode");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if(mode.equals("edit")) {
                getSupportActionBar().setTitle("Edit Exam Details");
            }
            else {
                getSupportActionBar().setTitle("Add Exam Details");
            }
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        examNameEditText=findViewById(R.id.examName);
        startDateEditText=findViewById(R.id.startDate);
        endDateEditText=findViewById(R.id.endDate);
        examTypeSpinner=findViewById(R.id.examTypeSpinner);

        dateTime=Calendar.getInstance();
        dateFormatter=new SimpleDateFormat("dd-MM-yyyy");

        // Expects an object with an "ExamTypes" array whose elements carry an "ExamType" string.
        // On a JSONException the list keeps whatever was added before the failure, and the spinner
        // may be empty.
        String json=((TalreRen)getApplication()).getPUMarks().get("ExistingExams");
        ExamType=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONArray jsonArray=jsonObject.getJSONArray("ExamTypes");
            JSONObject examTypeObject;
            for(int i=0;i<jsonArray.length();i++) {
                examTypeObject=jsonArray.getJSONObject(i);
                // Skips duplicates, so a type repeated across entries appears once.
                if(!ExamType.contains(examTypeObject.getString("ExamType")))
                ExamType.add(examTypeObject.getString("ExamType"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_customized, ExamType);
        examTypeSpinner.setAdapter(adapter);
        if(getIntent().hasExtra("ExamName"))
            examNameEditText.setText(getIntent().getStringExtra("ExamName"));
        if(getIntent().hasExtra("ExamType"))
            examTypeSpinner.setSelection(ExamType.indexOf(getIntent().getStringExtra("ExamType")));
        if(getIntent().hasExtra("FromDate"))
            startDateEditText.setText(getIntent().getStringExtra("FromDate"));
        if(getIntent().hasExtra("ToDate"))
            endDateEditText.setText(getIntent().getStringExtra("ToDate"));

        startDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStartDate();
            }
        });
        endDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateEndDate();
            }
        });

    }


    DatePickerDialog.OnDateSetListener startDateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            dateTime.set(Calendar.YEAR,year);
            dateTime.set(Calendar.MONTH,monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updateStartDateEditText();
        }
    };
    private void updateStartDate() {
        if(startDateEditText.getText().toString().length()>0) {
            dates=new String[0];
            // Text in dd-MM-yyyy splits into three parts: day at index 0, month at index 1, year
            // at index 2.
            dates=startDateEditText.getText().toString().split("-");
            Log.i("INFO","dates are "+dates[0]+" and "+dates[1]+" and "+dates[2]);
            // DatePickerDialog takes a zero-based month, so a field holding day 15 of month 8
            // opens at month index 7.
            new DatePickerDialog(faculty_addexam.this,startDateSetListener,Integer.parseInt(dates[2]),Integer.parseInt(dates[1])-1,Integer.parseInt(dates[0])).show();
        }
        else
            new DatePickerDialog(faculty_addexam.this,startDateSetListener,dateTime.get(Calendar.YEAR),dateTime.get(Calendar.MONTH),dateTime.get(Calendar.DATE)).show();
    }
    private void updateStartDateEditText(){
        // Formats the date that the start listener just stored in dateTime.
        startDateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }

    DatePickerDialog.OnDateSetListener endDateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            dateTime.set(Calendar.YEAR,year);
            dateTime.set(Calendar.MONTH,monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updateEndDateEditText();
        }
    };
    private void updateEndDate() {
        if(endDateEditText.getText().toString().length()>0) {
            dates=new String[0];
            dates=endDateEditText.getText().toString().split("-");
            // Uses the same day-month-year parsing and zero-based month adjustment as the start
            // picker.
            new DatePickerDialog(faculty_addexam.this,endDateSetListener,Integer.parseInt(dates[2]),Integer.parseInt(dates[1])-1,Integer.parseInt(dates[0])).show();
        }
        else
            new DatePickerDialog(faculty_addexam.this,endDateSetListener,dateTime.get(Calendar.YEAR),dateTime.get(Calendar.MONTH),dateTime.get(Calendar.DATE)).show();
    }
    private void updateEndDateEditText(){
        endDateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }

    public void onClickSubmit(View view) {
        // The checks run in order and stop at the first failure, so only one field is flagged per
        // tap. The spinner check catches an empty type list.
        if(examNameEditText.getText().toString().equals(""))
            examNameEditText.setError("Exam Name is mandatory..");
        else if(startDateEditText.getText().toString().equals(""))
            startDateEditText.setError("Start Date is mandatory..");
        else if(endDateEditText.getText().toString().equals(""))
            endDateEditText.setError("End date is mandatory..");
        else if(examTypeSpinner.getSelectedItem()==null)
            Toast.makeText(this,"Exam Type is mandatory..",Toast.LENGTH_SHORT).show();
        else {
            ((TalreRen)getApplication()).getPUMarks();
            // Edit mode sends the same five values plus the "ExamId" extra as a sixth argument, so
            // the intent that opens edit mode has to carry it.
            if(mode.equals("edit")) {
                new FacultyBackgroundWorker(this).execute("editexistingexam",examNameEditText.getText().toString(),examTypeSpinner.getSelectedItem().toString(),startDateEditText.getText().toString(),endDateEditText.getText().toString(),getIntent().getStringExtra("ExamId"));
            }
            else {
                new FacultyBackgroundWorker(this).execute("savenewexam",examNameEditText.getText().toString(),examTypeSpinner.getSelectedItem().toString(),startDateEditText.getText().toString(),endDateEditText.getText().toString());
            }
        }
    }


}
