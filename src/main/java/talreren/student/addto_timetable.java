/*
 * Form activity that creates a timetable event, or edits an existing event series, and hands it to
 * a background worker for saving. onCreate fills the form either from a "SelectedDate" extra or,
 * given a non-zero "EventId", from the timetable JSON held by the application object; in the
 * second case it ticks a weekday box for every date in that event's series. The date and time
 * fields open pickers that all write into the one shared dateTime calendar. On submit the inputs
 * are validated, every date from start to end whose weekday box is ticked is joined into
 * eventDates, and the fields are stored in the application's timetable map before the worker runs.
 */
package talreren.student;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addto_timetable extends Activity{

    /**
     * Tells the shared date listener whether a confirmed date goes to the start field or the end
     * field; each field's click handler sets it just before the dialog opens.
     */
    boolean isStartDateSelected = false;

    EditText titleEditText;
    EditText facultyEditText;
    EditText startDateEditView;
    EditText endDateEditView;
    EditText startTimeEditText;
    EditText endTimeEditText;
    /**
     * One calendar is shared by all pickers, so each dialog opens at the last value chosen in any
     * of them, whether date or time.
     */
    Calendar dateTime;
    DateFormat dateFormatter;
    DateFormat timeFormatter;
    CheckBox cbMonday;
    CheckBox cbTuesday;
    CheckBox cbWednesday;
    CheckBox cbThursday;
    CheckBox cbFriday;
    CheckBox cbSaturday;
    CheckBox cbSunday;
    Spinner eventColorSpinner;
    /**
     * Spinner entries; an edited event's stored colour is looked up here by exact name to find its
     * spinner position.
     */
    String[] eventColors = {"Yellow", "Gold", "Pink", "Orange", "Magenta", "Red", "SandyBrown", "YellowGreen", "SkyBlue", "Gray", "Indigo"};
    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Built on submit as one ";dd-MM-yyyy" piece per chosen day, so the string starts with a
     * semicolon; two days give ";d1;d2".
     */
    String eventDates = "";
    /**
     * Set in onCreate once a stored event matches the EventId extra, and it decides between the
     * "editexisting" and "newrow" save paths.
     */
    boolean isTimeTableInEditMode = false;
    int eventColorPosition = 0;
    /**
     * The caller's MaxSeriesId plus one, as text, sent with every save.
     */
    String maxSeriesId = "";
    /**
     * SeriesId of the event being edited; every stored row sharing it is read back to tick weekday
     * boxes, and it is sent as EventId when an edit is saved.
     */
    String seriesId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addto_timetable);

        titleEditText = (EditText) findViewById(R.id.titleEditView);
        facultyEditText = (EditText) findViewById(R.id.facultyEditView);
        startTimeEditText = (EditText) findViewById(R.id.startTimeEditView);
        endTimeEditText = (EditText) findViewById(R.id.endTimeEditView);
        startDateEditView = (EditText) findViewById(R.id.startDateEditView);
        endDateEditView = (EditText) findViewById(R.id.endDateEditView);
        cbMonday = (CheckBox) findViewById(R.id.cBMonday);
        cbTuesday = (CheckBox) findViewById(R.id.cBTuesday);
        cbWednesday = (CheckBox) findViewById(R.id.cBWednesday);
        cbThursday = (CheckBox) findViewById(R.id.cBThursday);
        cbFriday = (CheckBox) findViewById(R.id.cBFriday);
        cbSaturday = (CheckBox) findViewById(R.id.cBSaturday);
        cbSunday = (CheckBox) findViewById(R.id.cBSunday);
        eventColorSpinner = (Spinner) findViewById(R.id.eventColorSpinner);

        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        timeFormatter = new SimpleDateFormat("HH:mm");

        Bundle maxSeriesIdBundle = getIntent().getExtras();
        int intMaxSeriesId = maxSeriesIdBundle.getInt("MaxSeriesId");
        // The extra is read as an int and incremented, so a MaxSeriesId of 7 becomes "8"; a
        // missing key reads as 0 and gives "1".
        maxSeriesId = Integer.toString(intMaxSeriesId + 1);

        Log.i("INFO", "maxSeriesId inside addto_timetable is " + maxSeriesId);

        if (getIntent().hasExtra("SelectedDate")) {
            Bundle selectedDateBundle = getIntent().getExtras();
            String selectedDate = selectedDateBundle.getString("SelectedDate");

            // The extra must hold the date in characters 0 to 9 and the time in characters 11 to
            // 15, matching the dd-MM-yyyy and HH:mm formats used on submit. Start and end both get
            // the same value.
            startDateEditView.setText(selectedDate.substring(0, 10));
            endDateEditView.setText(selectedDate.substring(0, 10));
            startTimeEditText.setText(selectedDate.substring(11, 16));
            endTimeEditText.setText(selectedDate.substring(11, 16));
        }
        else if (getIntent().hasExtra("EventId")) {
            Log.i("INFO", "EventId is present. it is " + Integer.toString(getIntent().getIntExtra("EventId", 0)));

            // 0 is both the default for a missing extra and the value that skips loading, which
            // leaves the form blank.
            int intEventId = getIntent().getIntExtra("EventId", 0);
            if (intEventId != 0) {
                // The application object keeps the fetched timetable as a JSON string under
                // "TimeTable", with its events in the "server_response" array.
                String timetable = ((TalreRen) this.getApplication()).getTimeTableDetails().get("TimeTable");

                try {
                    JSONArray jsonArray = new JSONObject(timetable).getJSONArray("server_response");

                    for (int i=0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);

                        String strEventId = jsonobject.getString("EventId");

                        // EventId is compared as text, so the int extra is turned into a string
                        // first; if several rows match, the last one's values stay in the form.
                        if (strEventId.equals(Integer.toString(intEventId))) {
                            /* Set the seriesId to build an event for each date */
                            seriesId = jsonobject.getString("SeriesId");

                            Log.i("INFO", "going to set the event details");
                            titleEditText.setText(jsonobject.getString("EventName"));
                            facultyEditText.setText(jsonobject.getString("EventFaculty"));
                            startDateEditView.setText(jsonobject.getString("StartDate"));
                            endDateEditView.setText(jsonobject.getString("EndDate"));
                            startTimeEditText.setText(jsonobject.getString("StartTime"));
                            endTimeEditText.setText(jsonobject.getString("EndTime"));

                            eventColorPosition = Arrays.asList(eventColors).indexOf(jsonobject.getString("EventColor"));
                            Log.i("INFO", "eventColorPosition is" + Integer.toString(eventColorPosition));
                            // This selection runs before the spinner has an adapter, so the
                            // position is also kept in eventColorPosition and applied again after
                            // the adapter is set.
                            eventColorSpinner.setSelection(eventColorPosition);
                            isTimeTableInEditMode = true;
                        }
                    }

                    Log.i("INFO","seriesId is" + seriesId);

                    /* Loop through the JSON array and check for the series id */
                    for (int i=0; i < jsonArray.length(); i++) {
                        // Second pass: each row of the series holds one date in "Dates", and that
                        // date's weekday ticks the matching box, so the form shows the series'
                        // weekly pattern.
                        JSONObject jsonobject = jsonArray.getJSONObject(i);

                        String strSeriesId = jsonobject.getString("SeriesId");
                        Log.i("INFO","strSeriesId is" + strSeriesId);

                        if (strSeriesId.equals(seriesId)) {
                            DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Log.i("INFO","Dates is " + jsonobject.getString("Dates"));
                            // A Dates value that is not dd-MM-yyyy throws ParseException, which
                            // ends both loops; boxes ticked up to that point stay ticked.
                            Date date = originalFormat.parse(jsonobject.getString("Dates"));

                            Calendar c = Calendar.getInstance();
                            c.setTime(date);

                            int dayOfWeek = c.get(c.DAY_OF_WEEK);
                            Log.i("INFO", "dayOfWeek is " + Integer.toString(dayOfWeek));

                            if (dayOfWeek == Calendar.SUNDAY) {
                                if(!cbSunday.isChecked())
                                    cbSunday.setChecked(true);
                            }
                            else if (dayOfWeek == Calendar.MONDAY) {
                                if(!cbMonday.isChecked())
                                    cbMonday.setChecked(true);
                            }
                            else if (dayOfWeek == Calendar.TUESDAY) {
                                if(!cbTuesday.isChecked())
                                    cbTuesday.setChecked(true);
                            }
                            else if (dayOfWeek == Calendar.WEDNESDAY) {
                                if(!cbWednesday.isChecked())
                                    cbWednesday.setChecked(true);
                            }
                            else if (dayOfWeek == Calendar.THURSDAY) {
                                if(!cbThursday.isChecked())
                                    cbThursday.setChecked(true);
                            }
                            else if (dayOfWeek == Calendar.FRIDAY) {
                                if(!cbFriday.isChecked())
                                    cbFriday.setChecked(true);
                            }
                            else if (dayOfWeek == Calendar.SATURDAY) {
                                if(!cbSaturday.isChecked())
                                    cbSaturday.setChecked(true);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // JSON errors are only printed, so the form keeps whatever fields had been
                    // filled before the failure.
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized2, eventColors);
        eventColorSpinner.setAdapter(adapter);
        // Applied after the adapter is set so an edited event's colour shows; a new event keeps
        // position 0, the first colour.
        eventColorSpinner.setSelection(eventColorPosition);

        startDateEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the dialog opens, because the single dateSetListener
                // reads it only when the user confirms a date.
                isStartDateSelected = true;

                updateDate();
            }
        });

        endDateEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStartDateSelected = false;

                updateDate();
            }
        });

        startTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFromTime();

            }
        });

        endTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateToTime();
            }
        });
    }

    private void updateDate() {
        // Opens at the shared calendar's current date; the month is passed zero-based, as Calendar
        // stores it.
        new DatePickerDialog(addto_timetable.this, dateSetListener, dateTime
                .get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime
                .get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateFromTime() {
        // Both time dialogs use 24-hour mode (the final true), which matches the HH:mm text
        // format.
        new TimePickerDialog(addto_timetable.this, fromTime, dateTime
                .get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE), true)
                .show();
    }

    private void updateToTime() {
        new TimePickerDialog(addto_timetable.this, toTime, dateTime
                .get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE), true)
                .show();
    }


    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Writes into the shared calendar, so a later picker of either kind opens at this
            // date.
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DAY_OF_MONTH, day);

            if (isStartDateSelected)
                updateStartDateEditText();
            else
                updateEndDateEditText();
        }
    };

    TimePickerDialog.OnTimeSetListener fromTime = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Only hour and minute change; the date part of dateTime is kept, and the field shows
            // just HH:mm.
            dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateTime.set(Calendar.MINUTE, minute);

            updateFromTimeEditText();
        }
    };

    TimePickerDialog.OnTimeSetListener toTime = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateTime.set(Calendar.MINUTE, minute);

            updateToTimeEditText();
        }
    };

    private void updateStartDateEditText() {
        // Formats the whole shared calendar as dd-MM-yyyy, so only its date part reaches the
        // field.
        startDateEditView.setText(dateFormatter.format(dateTime.getTime()));
    }

    private void updateEndDateEditText() {
        endDateEditView.setText(dateFormatter.format(dateTime.getTime()));
    }

    private void updateFromTimeEditText() {
        startTimeEditText.setText(timeFormatter.format(dateTime.getTime()));
    }

    private void updateToTimeEditText() {
        endTimeEditText.setText(timeFormatter.format(dateTime.getTime()));
    }

    /**
     * Validates the form in a fixed order and stops at the first failure, showing a toast; only
     * when every check passes does it build eventDates and start a save. Fields are read as text
     * and parsed again here, so values that were typed in or loaded from storage are checked the
     * same way as picked ones.
     */
    public void onClickSubmitButton(View view) throws ParseException {
        String startDate = startDateEditView.getText().toString();
        String endDate = endDateEditView.getText().toString();
        String startTime = startTimeEditText.getText().toString();
        String endTime = endTimeEditText.getText().toString();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");

        Date stime, etime, startDateFormat, endDateFormat;
        try {
            // Parsing HH:mm alone puts both times on the same base day, so comparing them compares
            // time of day: 09:00 comes before 10:30.
            stime = sdf.parse(startTime);
            etime = sdf.parse(endTime);

            startDateFormat = dateformat.parse(startDate);
            endDateFormat = dateformat.parse(endDate);
        } catch (ParseException e) {
            // a date or time not chosen yet
            Toast.makeText(this, "Dates and times are mandatory", Toast.LENGTH_SHORT).show();
            return;
        }

        // Formatting today and parsing it back drops the time of day, so a start date of today
        // equals currentDate and passes the not-in-the-past check.
        Date currentDate = dateformat.parse(dateformat.format(new Date()));

        if (titleEditText.getText().toString().isEmpty() || titleEditText.getText().toString().equals("")) {
            titleEditText.setError("Mandatory");
            Toast.makeText(this, "Title/Subject is mandatory", Toast.LENGTH_SHORT).show();
        }
        else if (facultyEditText.getText().toString().isEmpty() || facultyEditText.getText().toString().equals("")) {
            facultyEditText.setError("Mandatory");
            Toast.makeText(this, "Faculty name is mandatory", Toast.LENGTH_SHORT).show();
        }
        else if (stime.after(etime) || stime.equals(etime)) {
            // Equal times are rejected too, so a start of 10:00 with an end of 10:00 fails.
            endTimeEditText.setError("Start Time can't be equal or in future to End Time");
            Toast.makeText(this, "Start Time can't be equal or in future to End Time", Toast.LENGTH_SHORT).show();
        }
        else {
            Log.i("INFO", "startDateFormat is " + startDateFormat);
            Log.i("INFO", "currentDate is " + currentDate);

            // The start date is compared against today's midnight, so a start date of today is
            // allowed.
            if (startDateFormat.before(currentDate)) {
                startDateEditView.setError("Start date cann't be in the past");
                Toast.makeText(this, "Start date can't be in the past", Toast.LENGTH_SHORT).show();
            }
            else if (startDateFormat.after(endDateFormat)) {
                endDateEditView.setError("Start Date can't be in future to End Date");
                Toast.makeText(this, "Start Date can't be in future to End Date", Toast.LENGTH_SHORT).show();
            }
            else {
                // Cleared first, so pressing submit again rebuilds the list instead of appending
                // to the previous dates.
                eventDates = "";
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                start.setTime(date.parse(startDate));
                end.setTime(date.parse(endDate));

                // end is moved back one day because the loop tests the date it has just handled.
                // With start Monday and end Wednesday, end becomes Tuesday; Monday, Tuesday and
                // Wednesday are each handled, and only then does Wednesday fail the test. If start
                // equals end, the do-while still handles that single day.
                end.add(Calendar.DAY_OF_YEAR, -1);
                // The start date's weekday box is always ticked here, so the start date itself is
                // always included in eventDates, even if the user left its box empty.
                switch (start.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        cbSunday.setChecked(true);
                        break;
                    case Calendar.MONDAY:
                        cbMonday.setChecked(true);
                        break;
                    case Calendar.TUESDAY:
                        cbTuesday.setChecked(true);
                        break;
                    case Calendar.WEDNESDAY:
                        cbWednesday.setChecked(true);
                        break;
                    case Calendar.THURSDAY:
                        cbThursday.setChecked(true);
                        break;
                    case Calendar.FRIDAY:
                        cbFriday.setChecked(true);
                        break;
                    case Calendar.SATURDAY:
                        cbSaturday.setChecked(true);
                        break;
                }

                Date result;
                do {
                    result = start.getTime();

                    // Only one of these seven checks can match a given day, and a day whose box is
                    // unticked adds nothing.
                    if (start.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY && cbMonday.isChecked()) {
                        String strDate = new SimpleDateFormat("dd-MM-yyyy").format(result);
                        eventDates += ";" + strDate;
                    }
                    if (start.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY && cbTuesday.isChecked()) {
                        String strDate = new SimpleDateFormat("dd-MM-yyyy").format(result);
                        eventDates += ";" + strDate;
                    }
                    if (start.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY && cbWednesday.isChecked()) {
                        String strDate = new SimpleDateFormat("dd-MM-yyyy").format(result);
                        eventDates += ";" + strDate;
                    }
                    if (start.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY && cbThursday.isChecked()) {
                        String strDate = new SimpleDateFormat("dd-MM-yyyy").format(result);
                        eventDates += ";" + strDate;
                    }
                    if (start.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY && cbFriday.isChecked()) {
                        String strDate = new SimpleDateFormat("dd-MM-yyyy").format(result);
                        eventDates += ";" + strDate;
                    }
                    if (start.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && cbSaturday.isChecked()) {
                        String strDate = new SimpleDateFormat("dd-MM-yyyy").format(result);
                        eventDates += ";" + strDate;
                    }
                    if (start.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && cbSunday.isChecked()) {
                        String strDate = new SimpleDateFormat("dd-MM-yyyy").format(result);
                        eventDates += ";" + strDate;
                    }

                    // Adding to DAY_OF_YEAR lets Calendar carry over month and year ends, so the
                    // walk crosses them without special handling.
                    start.add(Calendar.DAY_OF_YEAR, 1);

                    Log.i("INFO", "event dates are " + eventDates);
                } while (result.before(end.getTime()) || result.equals(end.getTime()));

                // The application's shared map is written in place; it is the same map onCreate
                // reads "TimeTable" from.
                HashMap<String,String> timeTableDetails = ((TalreRen) this.getApplication()).getTimeTableDetails();

                timeTableDetails.put("EventName", titleEditText.getText().toString());
                timeTableDetails.put("EventFaculty", facultyEditText.getText().toString());
                timeTableDetails.put("StartDate", startDate);
                timeTableDetails.put("EndDate",endDate);
                timeTableDetails.put("StartTime",startTime);
                timeTableDetails.put("EndTime",endTime);
                timeTableDetails.put("Dates",eventDates);
                timeTableDetails.put("EventSubmitter", ((TalreRen) this.getApplication()).getUserFirstName());
                // The spinner's item text is stored, matching the names onCreate later looks up in
                // eventColors.
                timeTableDetails.put("EventColor", eventColorSpinner.getSelectedItem().toString());
                timeTableDetails.put("MaxSeriesId", maxSeriesId);

                if (isTimeTableInEditMode) {
                    // An edit sends the series id under the "EventId" key, not the single event id
                    // from the extra; a new event sends "0".
                    timeTableDetails.put("EventId", seriesId);
                    ((TalreRen) this.getApplication()).setTimeTableDetails(timeTableDetails);
                    // The worker's second argument is "editexisting" here and "newrow" for a new
                    // event; both paths set the map back on the application first.
                    new StudentAttendanceBackgroundWorker(this).execute("savetimetable", "editexisting");
                } else {
                    timeTableDetails.put("EventId", "0");
                    ((TalreRen) this.getApplication()).setTimeTableDetails(timeTableDetails);
                    new StudentAttendanceBackgroundWorker(this).execute("savetimetable", "newrow");
                }
            }
        }
    }
}
