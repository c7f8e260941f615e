/*
 * Collects a reminder date and note for one student and submits them through the fee manager
 * background worker. Tapping the date field opens a picker seeded from the Calendar field. Picking
 * a date stores it there and writes it into the field as dd-MM-yyyy, and the submit handler sends
 * both field texts together with the faculty id.
 */
package talreren.feemanager;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class feereminder extends AppCompatActivity {

    EditText dateEditText;
    EditText reminderNotesEditText;
    /**
     * Set from the "StudentId" extra; it is null if the launcher omitted that extra.
     */
    String studentId;
    DateFormat dateFormatter;
    /**
     * Holds the last picked date. It starts at the current date and time, so the first picker
     * opens on today.
     */
    Calendar dateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feereminder);

        Toolbar t = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(t);
        t.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Add Reminder");
        }
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dateEditText = (EditText) findViewById(R.id.reminderDate);
        reminderNotesEditText = (EditText) findViewById(R.id.reminderNotesEditView);
        studentId = getIntent().getStringExtra("StudentId");

        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDate();
            }
        });

    }

    // Shows a date picker starting at the currently selected date
    private void updateDate() {
        new DatePickerDialog(this, dateSetListener,
                dateTime.get(Calendar.YEAR),
                dateTime.get(Calendar.MONTH),
                dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateTime.set(Calendar.YEAR, year);
            // The picker reports the month zero-based, the same as Calendar.MONTH, so the value
            // passes straight through.
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateEditText();
        }
    };

    // Updates the date in the EditView
    private void updateDateEditText() {
    // Only the date fields were changed; the time of day from getInstance() remains, but the
    // dd-MM-yyyy pattern hides it.
    dateEditText.setText(dateFormatter.format(dateTime.getTime()));
}
    //Get the StudentId, Reminder Date, reminder notes and call the BackgroundWorker Task
    public void onClickSubmitReminder(View view)
    {
        // Sends whatever the fields hold, including an empty date if none was picked; nothing is
        // checked here.
        String reminderDate = dateEditText.getText().toString();
        String reminderNotes = reminderNotesEditText.getText().toString();
        // The staff id comes from the application's faculty map under "FacultyId".
        String staffId = ((TalreRen) getApplication()).getFaculty().get("FacultyId");
        FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
        // The worker receives its arguments in this order: action, student, date, notes, staff.
        feeManagerBackgroundWorker.execute("addreminder",studentId,reminderDate, reminderNotes, staffId);
    }
}
