/*
 * Tests the management side against what Steps.server() sets up: sending notifications and the SMS
 * rows they create, the expense list for a year, and staff biometric attendance by day and by
 * staff member. Shared helpers log in as admin1, open the notifications list, and fill the compose
 * screen through its spinners without sending, so a test can still change fields before pressing
 * go. The attendance tests compute their expected Holidays, Present and Absent counts from today's
 * date, so the expected strings change with the calendar. Two tests change the punches table
 * directly before logging in, one deleting a user's punches and one inserting an old punch.
 */
package talreren.management;

import static in.co.norrotor.www.talreren.Steps.dialog;
import static in.co.norrotor.www.talreren.Steps.next;
import static in.co.norrotor.www.talreren.Steps.query;
import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.texts;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.DayOfWeek;
import java.time.LocalDate;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;

@RunWith(RobolectricTestRunner.class)
public class ManagementTest {

    @Before
    public void setUp() throws Exception {
        Steps.server();
    }

    /** Picks an item of a spinner as the user does, and lets its listener run. */
    private static void choose(manage_send_notification compose, int spinnerId, String item) {
        Spinner spinner = compose.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(item))
                spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * College is chosen before class, and nothing is sent; the caller decides when to press go.
     */
    private static manage_send_notification compose(management_notifications list, String standard, String header, String body)
            throws Exception {
        list.findViewById(R.id.fab).performClick();
        manage_send_notification compose = next();
        choose(compose, R.id.collegeSpinner, "Sri Venkateswara PU College");
        choose(compose, R.id.classSpinner, standard);
        ((EditText) compose.findViewById(R.id.messageHeaderEditText)).setText(header);
        ((EditText) compose.findViewById(R.id.messageBodyEditText)).setText(body);
        return compose;
    }

    /**
     * Logs in as admin1 and returns the notifications list the menu opened.
     */
    private static management_notifications notifications() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickNotifications(null);
        settle();
        return next();
    }

    @Test
    public void notificationIsSentToTheParentsOfTheClassAndListed() throws Exception {
        management_notifications list = notifications();
        assertTrue(texts(list).contains("Parents meeting"));
        shadowOf((ListView) list.findViewById(R.id.notificationsListView)).performItemClick(0);
        // Clicking a row shows its college, standard and message in a toast.
        assertEquals("College :Sri Venkateswara PU College\nStandard :12\nMessage :Parents meeting on Saturday at 10 AM.", toast());

        // Faculty first, then class 12: the faculty no longer get it.
        manage_send_notification compose = compose(list, "Faculty", "Exam timetable", "Exams begin on Monday.");
        choose(compose, R.id.classSpinner, "12");
        compose.onClickGo(null);
        settle();
        // LISTAGG ordered by number makes the result one fixed string; only the two parent numbers
        // of class 12 should be in it.
        assertEquals("9876543210,9876543211", query("SELECT LISTAGG(MobileNumber, ',') WITHIN GROUP (ORDER BY MobileNumber) FROM sms"));
        assertEquals("Exam timetable\nExams begin on Monday.", query("SELECT Message FROM sms"));
        // Sending opens a fresh notifications list, where the newest notification comes before the
        // older one.
        management_notifications again = next();
        assertTrue(texts(again).indexOf("Exam timetable") < texts(again).indexOf("Parents meeting"));
    }

    @Test
    public void notificationNeedsSubjectAndBodyAndReachesFacultyWhenChosen() throws Exception {
        management_notifications list = notifications();
        manage_send_notification compose = compose(list, "Faculty", "", "Staff meeting at 4 PM.");
        compose.onClickGo(null);
        // The subject is checked before the body, and each failure only shows a toast.
        assertEquals("Subject is mandatory", toast());
        ((EditText) compose.findViewById(R.id.messageHeaderEditText)).setText("Staff meeting");
        ((EditText) compose.findViewById(R.id.messageBodyEditText)).setText("");
        compose.onClickGo(null);
        assertEquals("Message Body is mandatory", toast());
        // Settling first means any request that was wrongly sent would have landed before the
        // count is read.
        settle();
        assertEquals("0", query("SELECT COUNT(*) FROM sms"));

        ((EditText) compose.findViewById(R.id.messageBodyEditText)).setText("Staff meeting at 4 PM.");
        compose.onClickGo(null);
        settle();
        // With Faculty chosen, the faculty numbers receive it, and the notification row stores
        // Class as "Faculty".
        assertEquals("9876500001,9876500003", query("SELECT LISTAGG(MobileNumber, ',') WITHIN GROUP (ORDER BY MobileNumber) FROM sms"));
        assertEquals("Faculty", query("SELECT Class FROM notifications WHERE HeadLine = 'Staff meeting'"));
    }

    @Test
    public void expensesOfTheYearAreListed() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickExpenses(null);
        settle();
        management_expenses expenses = next();
        // Each expense renders as three lines, date, item and rupee amount, and the two rows must
        // appear in this order.
        assertTrue(texts(expenses).contains("15-06-2017\nElectricity bill\n\u20b912500\n02-08-2017\nExam papers\n\u20b93200\n"));
        assertFalse(texts(expenses).contains("Water bill"));
    }

    @Test
    public void staffPunchesOfADayShowInAndOutTimes() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickFacultyManagement(null);
        // Faculty management first asks for a college in a list dialog; item 0 opens the calendar
        // for SVPUC.
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(0);
        management_biometric_attendance calendar = next();
        assertEquals("SVPUC", calendar.getIntent().getStringExtra("CollegeId"));
        settle();
        MaterialCalendarView view = calendar.findViewById(R.id.AttendanceCalendarView);
        CalendarDay today = CalendarDay.today();
        // The calendar opens on the first day of the current month.
        assertEquals(CalendarDay.from(today.getYear(), today.getMonth(), 1), view.getCurrentDate());
        // The view's date-click handler is called by reflection with today and selected set to
        // true, the way a tap would call it.
        ReflectionHelpers.callInstanceMethod(view, "onDateClicked",
                ClassParameter.from(CalendarDay.class, today), ClassParameter.from(boolean.class, true));
        biometric_display_attendance day = next();
        // A member without punches shows A for both in and out; recorded times keep the trailing
        // spaces the screen writes.
        assertTrue(texts(day).contains("Ramesh Babu\nA\nA\nSuresh Reddy\n09:10     \n16:45 \n"));

        // The by-staff-name menu lists staff in a dialog; item 0 starts an activity for office1.
        shadowOf(calendar).clickMenuItem(R.id.byStaffName);
        settle();
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(0);
        settle();
        assertEquals("office1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("UserName"));
    }

    @Test
    public void staffMemberMonthCountsPresentAbsentAndHolidays() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        // The same faculty menu is reached here through the options item, and item 1 opens one
        // member's month.
        shadowOf(home).clickMenuItem(R.id.facultyManagement);
        settle();
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(1);
        settle();
        staff_individual_attendance member = next();
        settle();
        // Suresh Reddy punched 4 and 2 days ago and today; yesterday was a holiday, Sundays are too.
        LocalDate today = LocalDate.now();
        // days[0] counts holidays, days[1] present and days[2] absent, over today minus 4 through
        // today, skipping days of an earlier month. Example: today Wednesday the 10th gives the
        // 6th present, the 7th (Sunday, also today minus 3) holiday, the 8th present, the 9th
        // holiday and the 10th present, so 2, 3 and 0.
        int[] days = new int[3];
        for (LocalDate d = today.minusDays(4); !d.isAfter(today); d = d.plusDays(1))
            if (d.getMonth() == today.getMonth())
                days[d.equals(today.minusDays(1)) || d.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : d.equals(today.minusDays(3)) ? 2 : 1]++;
        assertTrue(texts(member).contains("Holidays(" + days[0] + "days)\nPresent(" + days[1] + "days)\nAbsent(" + days[2] + "days)"));
    }

    @Test
    public void staffMemberWithoutPunchesOpensWithoutCounts() throws Exception {
        // Removing office1's punches before login means member item 0 has nothing to count.
        vema.VemaServer.db().createStatement().execute("DELETE FROM punches WHERE UserName = 'office1'");
        management_main_menu home = Steps.login("admin1", "admin123");
        shadowOf(home).clickMenuItem(R.id.facultyManagement);
        settle();
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(0);
        settle();
        staff_individual_attendance member = next();
        settle();
        // the worker's answer for what it can't count: no counts, and its message
        assertTrue(texts(member).endsWith("\nHolidays\nPresent\nAbsent\n"));
        assertEquals("Server connection lost. Check your Internet Connection...", toast());
        // and the other months have nothing to count either
        ((MaterialCalendarView) member.findViewById(R.id.AttendanceCalendarView)).goToPrevious();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(member).endsWith("\nHolidays\nPresent\nAbsent\n"));
    }

    @Test
    public void monthCountsLeaveTheSameMonthOfOtherYearsOut() throws Exception {
        // a punch a year ago: the month shown now counts only this year's days, from the 1st on
        try (java.sql.Statement statement = vema.VemaServer.db().createStatement()) {
            // The inserted punch falls in this month one year earlier and must not change this
            // month's counts.
            statement.execute("INSERT INTO punches VALUES ('faculty1', 'SVPUC', DATEADD('YEAR', -1, LOCALTIMESTAMP))");
        }
        management_main_menu home = Steps.login("admin1", "admin123");
        shadowOf(home).clickMenuItem(R.id.facultyManagement);
        settle();
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(1);
        settle();
        staff_individual_attendance member = next();
        settle();
        LocalDate today = LocalDate.now();
        int[] days = new int[3];
        // Counting runs from the 1st through today: Sundays and yesterday are holidays, today and
        // today minus 2 and 4 are present, and every other day is absent. Example: today Wednesday
        // the 10th gives holidays on the 7th and 9th, present on the 6th, 8th and 10th, and absent
        // on the 1st to the 5th, so 2, 3 and 5.
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1))
            days[d.equals(today.minusDays(1)) || d.getDayOfWeek() == DayOfWeek.SUNDAY ? 0
                    : d.equals(today) || d.equals(today.minusDays(2)) || d.equals(today.minusDays(4)) ? 1 : 2]++;
        assertTrue(texts(member).contains("Holidays(" + days[0] + "days)\nPresent(" + days[1] + "days)\nAbsent(" + days[2] + "days)"));
    }
}
