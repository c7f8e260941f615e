/*
 * Robolectric tests of the attendance screens for students, faculty and management, run against
 * server data reloaded before each test. A test signs in through Steps.login, calls a screen's
 * click handler or menu item, and uses next() to build each activity the app started, with settle
 * between steps that wait on the server. Calendar cells are found by walking the view tree for a
 * DayView whose date matches, and their dots are read through reflection on the private color
 * field of DotSpan. date(n) formats today plus n days in the dd-MM-yyyy form the screens show and
 * expect. Some tests change database rows directly before opening a screen.
 */
package talreren.faculty;

import static in.co.norrotor.www.talreren.Steps.dialog;
import static in.co.norrotor.www.talreren.Steps.next;
import static in.co.norrotor.www.talreren.Steps.query;
import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.texts;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.PieChart;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.TalreRen;
import in.co.norrotor.www.talreren.main_menu1;
import in.co.norrotor.www.talreren.performance;
import talreren.management.Student;
import talreren.management.management_attendance;
import talreren.management.management_attendance_layout;
import talreren.management.management_attendance_range;
import talreren.management.management_main_menu;
import talreren.management.SortableStudentTableView;
import talreren.student.student_attendance_calendar;
import talreren.student.student_attendance_piechart;
import talreren.student.student_display_attendance;

// Attendance: the student's chart, calendar and day (B5), the faculty calendar, taking and editing (E1-E3),
// and the management calendar with its date-range table (F1). Seed data: stubs/db/30-attendance.sql.
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void setUp() throws Exception {
        // The server's data is reloaded before each test, so records saved or edited by one test
        // do not reach the next.
        Steps.server();
    }

    @Test
    public void studentSeesChartCalendarAndDay() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickStudentAttendance(null);
        settle();
        // The chart is built from the intent that onClickStudentAttendance started once the fetch
        // had settled.
        student_attendance_piechart chart = next();
        PieChart pie = chart.findViewById(R.id.pieChartStudentAttendance);
        // present 3 days ago and today; yesterday absent in the morning (its noon session is the same day)
        assertEquals("Attendance: 66.0%", pie.getCenterText().toString());
        assertEquals("Student Name: Ravi Kumar", pie.getDescription());
        assertEquals(2f, pie.getData().getDataSet().getYVals().get(0).getVal(), 0);
        assertEquals(1f, pie.getData().getDataSet().getYVals().get(1).getVal(), 0);

        // a tap (down, move, up) opens one calendar
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        student_attendance_calendar calendar = next();
        // The down, move and up events together start only one activity, so nothing else is
        // waiting after the calendar.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Lets the calendar's own data load finish before its dots are read.
        settle();
        MaterialCalendarView view = calendar.findViewById(R.id.AttendanceCalendarView);
        assertEquals(List.of(Color.GREEN), dots(dayView(view, 0)));
        // Dots appear in the order of the day's records, so the absent morning is red and comes
        // before the present noon.
        assertEquals(List.of(Color.RED, Color.GREEN), dots(dayView(view, -1))); // absent in the morning, present at noon
        dayView(view, -1).performClick();
        student_display_attendance day = next();
        ListView sessions = day.findViewById(R.id.lvDsiplayStudentAttendance);
        // Each line is a record title with its parts joined by "::" and numbered from 1, in the
        // order of the day's sessions.
        assertEquals("1. SVPUC::12::A::" + date(-1) + "::Morning\n2. SVPUC::12::A::" + date(-1) + "::Noon\n", texts(sessions));
        // The absent morning row and the present noon row get different background colours.
        assertEquals(Color.parseColor("#ffb3b3"), ((ColorDrawable) sessions.getChildAt(0).getBackground()).getColor());
        assertEquals(Color.parseColor("#66ff99"), ((ColorDrawable) sessions.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void studentsMarkIsReadAfterTheirOwnName() throws Exception {
        // a classmate whose longer name holds the student's comes first; the noon record lacks the student
        HashMap<String, String> student = new HashMap<>();
        // The student details are put straight into the application object, so the screens below
        // read this JSON instead of anything fetched at sign-in.
        student.put("StudentName", "Ravi Kumar");
        student.put("StudentAttendanceDetails", "{\"server_response\":["
                + "{\"Date\":\"" + date(-1) + "\",\"Title\":\"Morning\",\"AttendanceReport\":\";Ravi Kumar Naik@N;Ravi Kumar@Y\"},"
                + "{\"Date\":\"" + date(-1) + "\",\"Title\":\"Noon\",\"AttendanceReport\":\";Anita Rao@N\"}]}");
        ((TalreRen) RuntimeEnvironment.getApplication()).setStudentDetails(student);
        PieChart pie = Robolectric.buildActivity(student_attendance_piechart.class).setup().get().findViewById(R.id.pieChartStudentAttendance);
        // The morning mark is read after the exact name and is Y, and the noon record without the
        // student is not counted, so the share is 1 of 1 = 100%.
        assertEquals("Attendance: 100.0%", pie.getCenterText().toString());
        student_attendance_calendar calendar = Robolectric.buildActivity(student_attendance_calendar.class).setup().get();
        settle();
        assertEquals(List.of(Color.GREEN), dots(dayView(calendar.findViewById(R.id.AttendanceCalendarView), -1)));
        dayView(calendar.findViewById(R.id.AttendanceCalendarView), -1).performClick();
        ListView sessions = Steps.<Activity>next().findViewById(R.id.lvDsiplayStudentAttendance);
        // The day shows the one record holding the student, with its Title as given in the JSON.
        assertEquals("1. Morning\n", texts(sessions));
        // A present row gets the green background even though a longer name with N comes before it
        // in the report.
        assertEquals(Color.parseColor("#66ff99"), ((ColorDrawable) sessions.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void progressReportShowsTheSelectedStudentsAttendance() throws Exception {
        Activity home = Steps.login("faculty1", "faculty123");
        TalreRen app = (TalreRen) home.getApplication();
        HashMap<String, String> student = new HashMap<>();
        // These details stand in for the student chosen on the faculty side; the chart must show
        // this student rather than whoever signed in.
        student.put("StudentUserId", "student2");
        student.put("StudentName", "Anita Rao");
        app.setStudentDetails(student);
        app.setSelectedMenuOption("R");
        Robolectric.buildActivity(performance.class).setup().get().onClickStudentAttendance(null);
        settle();
        PieChart pie = Steps.<Activity>next().findViewById(R.id.pieChartStudentAttendance);
        // One of three sessions gives 33.33%, and the text shows 33.0% because the share is cut to
        // a whole number.
        assertEquals("Attendance: 33.0%", pie.getCenterText().toString());
        assertEquals("Student Name: Anita Rao", pie.getDescription());
    }

    @Test
    public void facultyCalendarShowsADaysRecordsAndOneRecord() throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickAttendance(null);
        faculty_attendance calendar = next();
        settle();
        MaterialCalendarView view = calendar.findViewById(R.id.AttendanceCalendarView);
        // 0xFF00FF00 is the same int as Color.GREEN.
        assertEquals(List.of(0xFF00FF00), dots(dayView(view, 0)));
        assertEquals(List.of(), dots(dayView(view, -2))); // the class 11 record there was taken by someone else
        dayView(view, 0).performClick();
        faculty_display_attendance day = next();
        ListView records = day.findViewById(R.id.lvDsiplayFacultyAttendance);
        assertEquals("1. SVPUC::12::A::" + date(0) + "::Morning\n", texts(records));

        // A click on the first record opens its read-only screen.
        shadowOf(records).performItemClick(0);
        attendance_layout record = next();
        String shown = texts(record);
        // The screen's text is passed as the message, so a failure prints what was shown.
        assertTrue(shown, shown.contains("College:SVPUC\nClass:12\nSection:A\nDate:" + date(0) + "\nFrom:Morning\nNotes :Work and energy\n"));
        ListView list = record.findViewById(R.id.checkableAttendanceListView);
        // Positions 1 and 2 are used because position 0 of the adapter is the header row.
        CheckedTextView anita = row(list, 1);
        CheckedTextView ravi = row(list, 2);
        assertEquals("1. Anita Rao", anita.getText().toString());
        assertFalse(anita.isChecked() || anita.isEnabled());
        assertTrue(ravi.isChecked());
        // The read-only screen has no submit button, so the field stays null.
        assertNull(record.btnSubmitAttendance);
    }

    @Test
    public void facultyTakesAttendanceSeenOnTheCalendar() throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickAttendance(null);
        faculty_attendance calendar = next();
        settle();
        calendar.findViewById(R.id.fab).performClick();
        attendance_preparation form = next();
        ((Spinner) form.findViewById(R.id.timeSpinner)).setSelection(2);
        ((EditText) form.findViewById(R.id.topicsCoveredEditView)).setText("Optics");
        form.onClickStartAttendance(null);
        settle();
        attendance_layout layout = next();
        ListView list = layout.findViewById(R.id.checkableAttendanceListView);
        // The class spinner's default selection is class 11, as the header shows.
        assertTrue(texts(layout).contains("College :Sri Venkateswara PU College\nClass :11\nSection :A\nDate :" + date(0)));
        assertEquals(2, list.getAdapter().getCount()); // class 11 A has no students: only the header and the button
        layout.btnSubmitAttendance.performClick();
        // No settle is needed because the empty class is refused synchronously on the click.
        assertEquals("No students are registered in the selected class. Register students before taking attendance.", toast());

        ((Spinner) form.findViewById(R.id.classSpinner)).setSelection(1);
        form.onClickStartAttendance(null);
        settle();
        layout = next();
        list = layout.findViewById(R.id.checkableAttendanceListView);
        assertEquals("1. Anita Rao", row(list, 1).getText().toString());
        // Every student is checked as present by default; the click below unchecks position 2.
        assertTrue(list.isItemChecked(1) && list.isItemChecked(2));
        shadowOf(list).performItemClick(2);
        assertFalse(list.isItemChecked(2));
        layout.btnSubmitAttendance.performClick();
        settle();
        assertEquals("Attendance saved successfully...", toast());
        // A successful save closes the layout.
        assertTrue(layout.isFinishing());
        assertEquals("Optics", query("SELECT TopicsCovered FROM attendance WHERE ClassName = '12' AND SectionName = 'A' "
                + "AND AttendanceDate = CURRENT_DATE AND Session = 'Evening' AND UserName = 'faculty1'"));
        String report = query("SELECT AttendanceReport FROM attendance WHERE Session = 'Evening'");
        // The report holds one ";name@Y" or ";name@N" entry per student.
        assertTrue(report, report.contains(";Anita Rao@Y") && report.contains(";Ravi Kumar@N"));

        // Opening the calendar again from home fetches anew, so the saved evening record is listed
        // second for today.
        home.onClickAttendance(null);
        calendar = next();
        settle();
        dayView(calendar.findViewById(R.id.AttendanceCalendarView), 0).performClick();
        assertTrue(texts(Steps.<Activity>next()).contains("2. SVPUC::12::A::" + date(0) + "::Evening\n"));
    }

    @Test
    public void takingAttendanceChecksDateAndSession() throws Exception {
        Steps.login("faculty1", "faculty123");
        attendance_preparation form = Robolectric.buildActivity(attendance_preparation.class).setup().get();
        ((EditText) form.findViewById(R.id.dateEditView)).setText("");
        form.onClickStartAttendance(null);
        assertEquals("Date is mandatory", toast());
        // An empty date is refused before any server call, with both a toast and an error on the
        // field.
        assertEquals("Mandatory", ((EditText) form.findViewById(R.id.dateEditView)).getError().toString());

        // a second record for a class, date and session that already has one is refused
        ((Spinner) form.findViewById(R.id.classSpinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.timeSpinner)).setSelection(0);
        ((EditText) form.findViewById(R.id.dateEditView)).setText(date(0));
        // Class 12, session index 0 and today match the record already seeded, so the duplicate is
        // refused only on submit, not on start.
        form.onClickStartAttendance(null);
        settle();
        attendance_layout layout = next();
        layout.btnSubmitAttendance.performClick();
        settle();
        assertEquals("Attendance of this class is already taken for that date and time...", toast());
        // The layout stays open after a refused save, and the stored notes below are unchanged.
        assertFalse(layout.isFinishing());
        assertEquals("Work and energy", query("SELECT TopicsCovered FROM attendance WHERE ClassName = '12' AND AttendanceDate = CURRENT_DATE"));
    }

    @Test
    public void aFacultyWithoutClassesIsToldSo() throws Exception {
        Activity home = Steps.login("faculty1", "faculty123");
        ((TalreRen) home.getApplication()).getFaculty().put("FacultyCollegeDetails", "");
        assertTrue(Robolectric.buildActivity(attendance_preparation.class).setup().get().isFinishing());
        assertEquals("Sorry, No classes are assigned to you..", toast());
    }

    @Test
    public void facultyEditsARecord() throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickAttendance(null);
        faculty_attendance calendar = next();
        settle();
        dayView(calendar.findViewById(R.id.AttendanceCalendarView), 0).performClick();
        ListView records = Steps.<Activity>next().findViewById(R.id.lvDsiplayFacultyAttendance);
        // The long-click listener is called directly for position 0, which opens the record in
        // edit mode.
        records.getOnItemLongClickListener().onItemLongClick(records, records.getChildAt(0), 0, 0);
        attendance_preparation form = next();
        // Edit mode is shown by the button label, and the fields below are filled from the record.
        assertEquals("EDIT ATTENDANCE", ((android.widget.Button) form.findViewById(R.id.buttonStartAttendance)).getText().toString());
        assertEquals(date(0), ((EditText) form.findViewById(R.id.dateEditView)).getText().toString());
        EditText notes = form.findViewById(R.id.topicsCoveredEditView);
        assertEquals("Work and energy", notes.getText().toString());
        assertEquals("12", ((Spinner) form.findViewById(R.id.classSpinner)).getSelectedItem());
        notes.setText("Power");
        form.onClickStartAttendance(null);
        // No settle comes before next(), so in edit mode the layout starts without waiting on a
        // worker.
        attendance_layout layout = next();
        ListView list = layout.findViewById(R.id.checkableAttendanceListView);
        // Row 1 starts unchecked because the stored record marks that student absent.
        assertFalse(row(list, 1).isChecked());
        shadowOf(list).performItemClick(1); // Anita Rao, absent, now present
        assertTrue(row(list, 1).isChecked());
        layout.btnSubmitAttendance.performClick();
        settle();
        assertEquals("Attendance saved successfully...", toast());
        assertEquals("Power", query("SELECT TopicsCovered FROM attendance WHERE ClassName = '12' AND AttendanceDate = CURRENT_DATE"));
        String report = query("SELECT AttendanceReport FROM attendance WHERE ClassName = '12' AND AttendanceDate = CURRENT_DATE");
        // Both students are present after the edit: one was already present, the other was changed
        // by the click.
        assertTrue(report, report.contains(";Anita Rao@Y") && report.contains(";Ravi Kumar@Y"));
    }

    @Test
    public void aRecordWithoutStudentsClosesWhenOpenedForEditing() throws Exception {
        // Emptying the stored report before sign-in makes today's class-12 record hold no students
        // when it is opened for editing.
        vema.VemaServer.db().createStatement().execute("UPDATE attendance SET AttendanceReport = '' WHERE ClassName = '12' AND AttendanceDate = CURRENT_DATE");
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickAttendance(null);
        faculty_attendance calendar = next();
        settle();
        dayView(calendar.findViewById(R.id.AttendanceCalendarView), 0).performClick();
        ListView records = Steps.<Activity>next().findViewById(R.id.lvDsiplayFacultyAttendance);
        records.getOnItemLongClickListener().onItemLongClick(records, records.getChildAt(0), 0, 0);
        Steps.<attendance_preparation>next().onClickStartAttendance(null);
        attendance_layout layout = next();
        assertEquals("No students present in the selected class..", toast());
        // With no students in the record, the layout shows a toast and closes itself.
        assertTrue(layout.isFinishing());
    }

    @Test
    public void managementSeesTheClassCalendarAndARangeSummary() throws Exception {
        management_attendance calendar = managementCalendar();
        MaterialCalendarView view = calendar.findViewById(R.id.AttendanceCalendarView);
        assertEquals(List.of(Color.GREEN), dots(dayView(view, -3)));
        assertEquals(List.of(), dots(dayView(view, -2))); // class 11
        dayView(view, -1).performClick();
        // The chosen class has two records on that day, a morning and a noon one.
        assertEquals(2, ((ListView) Steps.<Activity>next().findViewById(R.id.lvDsiplayFacultyAttendance)).getAdapter().getCount());

        // The table covers three days ago to today.
        SortableStudentTableView table = range(calendar, date(-3), date(0));
        // Sorting column 1 orders by name; Anita Rao has 2 attended and 2 absent, Ravi Kumar 3 and
        // 1.
        assertEquals("[Anita Rao 2/2, Ravi Kumar 3/1]", rows(table, 1));
        // The first sort on column 2 orders by attended ascending, 2 before 3, which leaves the
        // same order.
        table.sort(2);
        assertEquals("[Anita Rao 2/2, Ravi Kumar 3/1]", rows(table, -1));
        // Sorting the same column again reverses it, putting 3 before 2.
        table.sort(2);
        assertEquals("[Ravi Kumar 3/1, Anita Rao 2/2]", rows(table, -1));
        // Column 3 sorts by absences ascending, 1 before 2.
        table.sort(3);
        assertEquals("[Ravi Kumar 3/1, Anita Rao 2/2]", rows(table, -1));
        assertTrue(texts(table).contains("S.No\nStudent\nAttented\nAbsented"));

        // both ends of the range count
        assertEquals("[Anita Rao 2/0, Ravi Kumar 1/1]", rows(range(calendar, date(-1), date(-1)), 1));
    }

    @Test
    public void managementRecordWithoutStudentsCountsNothingAndShowsNoRows() throws Exception {
        // Every noon record is emptied, so those sessions count for nobody.
        vema.VemaServer.db().createStatement().execute("UPDATE attendance SET AttendanceReport = '' WHERE Session = 'Noon'");
        management_attendance calendar = managementCalendar();
        // Compared with 2/2 and 3/1 when the noon records were intact, each student loses one
        // attended session: 2→1 and 3→2.
        assertEquals("[Anita Rao 1/2, Ravi Kumar 2/1]", rows(range(calendar, date(-3), date(0)), 1));

        // the record's read-only screen
        ListView list = Robolectric.buildActivity(management_attendance_layout.class, new Intent(calendar, management_attendance_layout.class)
                .putExtra("SelectedTitle", "SVPUC::12::A::" + date(-1) + "::Noon")).setup().get().findViewById(R.id.checkableAttendanceListView);
        // A record without students leaves only the header row.
        assertEquals(1, list.getAdapter().getCount()); // the header alone
    }

    /** Management home → Attendance → class 12 → the class's calendar, loaded. */
    private static management_attendance managementCalendar() throws Exception {
        // Signs in as management, opens Attendance and picks class 12 at index 1 of the dialog's
        // spinner.
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickAttendance(null);
        AlertDialog selection = (AlertDialog) dialog();
        ((Spinner) selection.findViewById(R.id.classSpinner)).setSelection(1);
        selection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the class selection's server call finish before the calendar is started.
        settle();
        management_attendance calendar = next();
        // Lets the calendar's own data load finish before its cells are read.
        settle();
        return calendar;
    }

    private static SortableStudentTableView range(management_attendance calendar, String from, String to) throws Exception {
        // The range menu item opens a dialog that takes both dates; the range screen starts
        // without waiting on a worker.
        shadowOf(calendar).clickMenuItem(R.id.attendanceRange);
        AlertDialog dialog = (AlertDialog) dialog();
        ((EditText) dialog.findViewById(R.id.editTextFromDate)).setText(from);
        ((EditText) dialog.findViewById(R.id.editTextToDate)).setText(to);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        management_attendance_range range = next();
        // Checks that the header repeats the section and both dates as entered.
        assertTrue(texts(range).contains(" :A\nFrom\n :" + from + "\nTo\n :" + to));
        return range.findViewById(R.id.tableView);
    }

    // "name present/absent" per row, in the table's order (sorted by the given column first, unless -1)
    private static String rows(SortableStudentTableView table, int column) {
        // A column of -1 skips sorting, so the rows are read in the table's current order.
        if (column >= 0)
            table.sort(column);
        List<String> rows = new ArrayList<>();
        for (Student s : table.getDataAdapter().getData())
            rows.add(s.getStudentName() + " " + s.getAttendedClasses() + "/" + s.getAbsebtedClasses());
        return rows.toString();
    }

    private static CheckedTextView row(ListView list, int position) {
        // Asks the adapter for a new row view without a recycled one, so the result reflects the
        // adapter's state at call time.
        return (CheckedTextView) list.getAdapter().getView(position, null, list);
    }

    private static String date(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add crosses month and year boundaries, so date(-1) on the first of a month
        // gives the last day of the one before.
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    // the calendar's cell of today plus the given days, after showing its month
    private static View dayView(MaterialCalendarView calendar, int days) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Shows the month holding the day, and the idle lets that page lay out so its cells exist.
        calendar.setCurrentDate(day);
        shadowOf(Looper.getMainLooper()).idle();
        View cell = find(calendar, CalendarDay.from(day));
        if (cell == null)
            throw new AssertionError("no cell for " + date(days));
        return cell;
    }

    private static View find(View view, CalendarDay day) throws Exception {
        // Cells are matched by the simple class name DayView, and isShown skips cells on pages
        // that are not shown.
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            // getDate is looked up as a public method and made accessible, because the cell class
            // itself may not be.
            Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            if (day.equals(date.invoke(view)))
                return view;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), day);
                if (found != null)
                    return found;
            }
        // The search is depth-first and returns the first match, or null when no shown cell holds
        // the day.
        return null;
    }

    // the colours of the dots under a day
    private static List<Integer> dots(View dayView) throws Exception {
        List<Integer> colors = new ArrayList<>();
        // A day without dots has plain text, so the list stays empty.
        CharSequence text = ((CheckedTextView) dayView).getText();
        if (text instanceof Spanned) {
            // The colour is a private field of DotSpan, so it is read through reflection in the
            // order of the spans.
            Field color = DotSpan.class.getDeclaredField("color");
            color.setAccessible(true);
            for (DotSpan dot : ((Spanned) text).getSpans(0, text.length(), DotSpan.class))
                colors.add((Integer) color.get(dot));
        }
        return colors;
    }
}
