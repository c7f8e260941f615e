/*
 * Robolectric tests of the timetable screens. They cover the event list for a class, the
 * addto_timetable form that adds a series or edits one tapped in the list, and the order of the
 * form's checks. They also cover the faculty_timetable chooser, through which staff pick a class
 * and section. Dates come from day, relative to today and in the dd-MM-yyyy form the screens show
 * and store, so the tests hold on any calendar day. The form is filled through fill and sent with
 * onClickSubmitButton, and results are checked in the list, the toast and the timetable table.
 */
package talreren.student;

import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.TalreRen;
import in.co.norrotor.www.talreren.main_menu1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import talreren.faculty.faculty_timetable;
import talreren.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    @Before
    public void setUp() throws Exception {
        Steps.server();
    }

    /**
     * Returns today shifted by days in dd-MM-yyyy. Negative values go back, so day(-1) is
     * yesterday, and Calendar.add carries across month and year ends.
     */
    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    private static timetable studentTimeTable() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickTimeTable(null);
        settle();
        return Steps.next();
    }

    /**
     * Sets the six form fields in the order title, faculty, start date, end date, start time, end
     * time. Values past index 5 are ignored, which lets a check row carry its expected message at
     * index 6.
     */
    private static void fill(addto_timetable form, String... values) {
        form.titleEditText.setText(values[0]);
        form.facultyEditText.setText(values[1]);
        form.startDateEditView.setText(values[2]);
        form.endDateEditView.setText(values[3]);
        form.startTimeEditText.setText(values[4]);
        form.endTimeEditText.setText(values[5]);
    }

    @Test
    public void studentAddsAWeeklySeries() throws Exception {
        timetable table = studentTimeTable();
        // A list row reads date, two spaces, time range, a newline, then subject with the faculty
        // in brackets. The seeded Physics event falls on tomorrow.
        assertTrue(Steps.texts(table).contains(day(1) + "  09:00 - 10:00\nPhysics (Suresh Reddy)"));
        table.onClickAddEvent(null);
        addto_timetable form = Steps.next();
        // A new event's start date defaults to today.
        assertEquals(form.startDateEditView.getText().toString(), day(0));
        // A series from today to a week ahead with Monday ticked, using colour index 4, which the
        // query below expects to be stored as Magenta.
        fill(form, "Chemistry", "Anil", day(0), day(7), "10:00", "11:00");
        form.cbMonday.setChecked(true);
        form.eventColorSpinner.setSelection(4);
        form.onClickSubmitButton(null);
        settle();
        assertEquals("Time table saved successfully..", toast());
        assertTrue(form.isFinishing());
        // The expected counts fit a series holding its start and end dates plus each ticked
        // weekday between them, with a date counted once. If today is not Monday that gives today,
        // one Monday and day(7), so 3. If today is Monday it gives today and day(7), so 2.
        // SeriesId 2 follows the seeded series 1.
        boolean monday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        assertEquals(monday ? "2" : "3", Steps.query("SELECT COUNT(*) FROM timetable WHERE EventName = 'Chemistry' "
                + "AND SeriesId = 2 AND EventColor = 'Magenta' AND Standard = '12' AND EventSubmitter = 'Ravi'"));
        // After a manual resume, the list's last item must be the new series on its end date. So
        // returning to the screen shows the saved rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(table);
        ListView list = table.findViewById(R.id.timeTableListView);
        assertEquals(day(7) + "  10:00 - 11:00\nChemistry (Anil)", list.getAdapter().getItem(list.getCount() - 1));
    }

    @Test
    public void tappedEventEditsItsSeries() throws Exception {
        timetable table = studentTimeTable();
        // Item 1 is an occurrence of seeded series 1. The form opens with its title, end date
        // day(1) and colour Gold.
        shadowOf((ListView) table.findViewById(R.id.timeTableListView)).performItemClick(1);
        addto_timetable form = Steps.next();
        assertEquals("Physics", form.titleEditText.getText().toString());
        assertEquals(day(1), form.endDateEditView.getText().toString());
        assertEquals("Gold", form.eventColorSpinner.getSelectedItem());
        form.facultyEditText.setText("S. Reddy");
        form.endTimeEditText.setText("10:30");
        form.onClickSubmitButton(null);
        settle();
        // Both rows of series 1 take the new faculty and end time, and the table total stays 2.
        // The edit updates rows in place and adds none.
        assertEquals("2", Steps.query("SELECT COUNT(*) FROM timetable WHERE SeriesId = 1 AND EventFaculty = 'S. Reddy' "
                + "AND EndTime = '10:30'"));
        assertEquals("2", Steps.query("SELECT COUNT(*) FROM timetable"));
    }

    @Test
    public void formChecksTitleFacultyTimesAndDates() throws Exception {
        timetable table = studentTimeTable();
        table.onClickAddEvent(null);
        addto_timetable form = Steps.next();
        // Each row is the six field values followed by the expected toast, and each differs from a
        // valid entry in one place. The messages therefore show the order of checks: title,
        // faculty, any empty date or time, start time not before end time, start date in the past,
        // and start date after end date.
        String[][] steps = {
                {"", "Anil", day(0), day(0), "10:00", "11:00", "Title/Subject is mandatory"},
                {"Chemistry", "", day(0), day(0), "10:00", "11:00", "Faculty name is mandatory"},
                {"Chemistry", "Anil", day(0), day(0), "", "11:00", "Dates and times are mandatory"},
                {"Chemistry", "Anil", day(0), "", "10:00", "11:00", "Dates and times are mandatory"},
                {"Chemistry", "Anil", day(0), day(0), "11:00", "11:00", "Start Time can't be equal or in future to End Time"},
                {"Chemistry", "Anil", day(-1), day(0), "10:00", "11:00", "Start date can't be in the past"},
                {"Chemistry", "Anil", day(2), day(1), "10:00", "11:00", "Start Date can't be in future to End Date"},
        };
        for (String[] step : steps) {
            fill(form, step);
            form.onClickSubmitButton(null);
            assertEquals(step[6], toast());
        }
        // The last failure also sets an error on the end date field. No failing submit saved a
        // row, so only the 2 seeded rows remain.
        assertEquals("Start Date can't be in future to End Date", form.endDateEditView.getError().toString());
        assertEquals("2", Steps.query("SELECT COUNT(*) FROM timetable"));

        // a second submit sends the dates once
        fill(form, "Chemistry", "Anil", day(0), day(0), "10:00", "11:00");
        // Both submits run before settle(). The Dates value read afterwards is a single ';'
        // followed by today's date, not the date twice.
        form.onClickSubmitButton(null);
        form.onClickSubmitButton(null);
        assertEquals(";" + day(0), ((TalreRen) form.getApplication()).getTimeTableDetails().get("Dates"));
        // Lets the pending submit finish before the test ends.
        settle();
    }

    @Test
    public void staffChooseCollegeClassAndSection() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickTimeTable(null);
        faculty_timetable chooser = Steps.next();
        ((Spinner) chooser.findViewById(R.id.classSpinner)).setSelection(1);
        chooser.onClickTimeTable(null);
        settle();
        timetable table = Steps.next();
        assertTrue(Steps.texts(table).contains("Physics (Suresh Reddy)"));

        talreren.faculty.faculty_main_menu faculty = Steps.login("faculty1", "faculty123");
        faculty.onClickTimeTable(null);
        chooser = Steps.next();
        ((Spinner) chooser.findViewById(R.id.sectionSpinner)).setSelection(1);
        chooser.onClickTimeTable(null);
        settle();
        table = Steps.next();
        assertEquals(0, ((ListView) table.findViewById(R.id.timeTableListView)).getCount());
        table.onClickAddEvent(null);
        addto_timetable form = Steps.next();
        fill(form, "Maths", "Suresh", day(1), day(1), "12:00", "13:00");
        form.onClickSubmitButton(null);
        settle();
        assertEquals("Maths Sri Venkateswara PU College 11 B " + day(1), Steps.query(
                "SELECT EventName || ' ' || College || ' ' || Standard || ' ' || Section || ' ' || Dates FROM timetable WHERE SeriesId = 1 AND EventName = 'Maths'"));
    }

    @Test
    public void staffWithoutClassesAreToldSo() throws Exception {
        talreren.faculty.faculty_main_menu faculty = Steps.login("faculty1", "faculty123");
        ((in.co.norrotor.www.talreren.TalreRen) faculty.getApplication()).getFaculty().put("FacultyCollegeDetails", "");
        faculty.onClickTimeTable(null);
        assertTrue(Steps.<faculty_timetable>next().isFinishing());
        assertEquals("Sorry, No classes are assigned to you..", toast());
    }
}
