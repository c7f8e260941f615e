/*
 * Collects an occasion name and start and end dates, then hands them to HolidaysBackgroundWorker
 * as an add or an edit request. When started with the extras SNo, Occasion, FromDate and ToDate,
 * it fills the form in and keeps the serial number, which later switches submission to edit. Both
 * date fields open the same DatePickerDialog and share one Calendar. The isStartDateSelected flag,
 * set by whichever field was tapped, decides which field receives the picked date.
 */
package talreren.holidays;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddHoliday extends AppCompatActivity {

    Button holidaySubmitButton;
    EditText occassionEditText;
    EditText startDateEditText;
    EditText endDateEditText;
    DateFormat dateFormatter;
    /**
     * Both pickers share this Calendar, so each dialog opens on the date last picked for either
     * field, or on the current date before any pick.
     */
    Calendar dateTime;
    /**
     * This must be set before updateDate runs, because the listener reads it only after the user
     * confirms a date.
     */
    boolean isStartDateSelected = false;
    /**
     * Empty means a new holiday; a non-empty value taken from the SNo extra makes submission an
     * edit.
     */
    String sNo = "";

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            // DatePicker counts months from zero, as Calendar.MONTH does, so the month is stored
            // unchanged, e.g. 2 for the third month.
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (isStartDateSelected) {
                updateStartDateEditText();
            } else {
                updateEndDateEditText();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_holiday);
        dateTime = Calendar.getInstance();
        // Day and month always print as two digits and the year as four, joined by dashes; a
        // picked date replaces any pre-filled date string.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        occassionEditText = (EditText) findViewById(R.id.occassionEditText);
        startDateEditText = (EditText) findViewById(R.id.startDateEditText);
        endDateEditText = (EditText) findViewById(R.id.endDateEditText);
        holidaySubmitButton = (Button) findViewById(R.id.holidaySubmitButton);

        // Each extra is applied only when present, so opening with no extras leaves an empty form
        // and sNo empty.
        if (getIntent().hasExtra("SNo"))
        {
            sNo = getIntent().getStringExtra("SNo");
        }

        if (getIntent().hasExtra("Occasion"))
        {
            occassionEditText.setText(getIntent().getStringExtra("Occasion"));
        }
        if (getIntent().hasExtra("FromDate"))
        {
            startDateEditText.setText(getIntent().getStringExtra("FromDate"));
        }
        if (getIntent().hasExtra("ToDate"))
        {
            endDateEditText.setText(getIntent().getStringExtra("ToDate"));
        }
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        // get a reference to the action bar
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("Add/Edit Holidays");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        startDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStartDateSelected = true;
                updateDate();
            }
        });

        endDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStartDateSelected = false;
                updateDate();
            }
        });
    }

    /**
     * The dialog starts at the shared Calendar's year, month and day, and the chosen date comes
     * back through dateSetListener.
     */
    private void updateDate() {
        new DatePickerDialog(AddHoliday.this, dateSetListener, dateTime
                .get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime
                .get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateStartDateEditText() {
        startDateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }


    private void updateEndDateEditText() {
        endDateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }

    /**
     * Public and taking a View, which is the signature an android:onClick layout attribute
     * requires. The edit request puts sNo before the three values, five arguments in all, while
     * the add request sends only the three values after the action name. The text is sent exactly
     * as shown in the fields, empty strings included.
     */
    public void onClickSubmitButton(View view) {
        String occasion = occassionEditText.getText().toString();
        String startDate = startDateEditText.getText().toString();
        String endDate = endDateEditText.getText().toString();
        if (sNo.length() > 0) {
            new HolidaysBackgroundWorker(this).execute("editholiday", sNo, occasion, startDate, endDate);
        } else {
            new HolidaysBackgroundWorker(this).execute("addholiday", occasion, startDate, endDate);
        }
    }
}
