/*
 * Exercises the fee manager screens reached from the management home. These are the college
 * overview, a student's fee particulars, receipts, the statement with reminders, the class-wide
 * update, the transaction log, balance-based text messages and class reminders. Most tests log in
 * as admin through feeManager, which picks college and year in a dialog. They then reach a student
 * through the search and selection screens with pickStudent. Amounts are stored as mnemonic:amount
 * pairs joined by ';', so single heads are pulled out of stored rows with REGEXP_SUBSTR. Several
 * tests change seed rows with SQL first to reach an edge case.
 */
package talreren.feemanager;

import static in.co.norrotor.www.talreren.Steps.dialog;
import static in.co.norrotor.www.talreren.Steps.next;
import static in.co.norrotor.www.talreren.Steps.query;
import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.texts;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.TalreRen;
import talreren.faculty.faculty_student_search;
import talreren.faculty.faculty_student_selection;
import talreren.management.management_main_menu;
import vema.VemaServer;

@RunWith(RobolectricTestRunner.class)
public class FeeManagerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test. The tests alter fee tables directly and still expect the seeded
        // amounts, so each relies on the server set up here.
        Steps.server();
    }

    /** Today moved by some days, in the given form. */
    private static String day(int days, String pattern) {
        // Calendar.add rolls over month and year, so any offset gives a valid date. The pattern
        // formats with the default locale, and literal digits in it, as in "01-01-yyyy", give a
        // fixed day of the computed year.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(date.getTime());
    }

    /**
     * Has no effect when no item matches, and with duplicates the last match stays selected. The
     * main looper is then idled so the spinner's selection listener runs before the caller goes
     * on.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(item))
                spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The management home's Fee Manager tile, with the college and the year chosen. */
    private static feemanager_mainmenu feeManager(String year) throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickFeeManager(null);
        AlertDialog chooser = (AlertDialog) dialog();
        // The dialog's college is chosen before the year.
        select(chooser.findViewById(R.id.collegeSpinner), "Sri Venkateswara PU College");
        select(chooser.findViewById(R.id.financialYear), year);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return next();
    }

    /** Searches class 12 A of SVPUC on the student search the fee screen opened, then picks the student. */
    private static void pickStudent(String name) throws Exception {
        // The search screen is the one the fee screen just started, so this must follow the click
        // that opened it.
        faculty_student_search search = next();
        select(search.findViewById(R.id.collegeSpinner), "Sri Venkateswara PU College");
        select(search.findViewById(R.id.classSpinner), "12");
        select(search.findViewById(R.id.sectionSpinner), "A");
        search.onClickGo(null);
        settle();
        faculty_student_selection picker = next();
        select(picker.findViewById(R.id.StudentSearchableSpinner), name);
        picker.onClickSearchButton(null);
        settle();
    }

    /** The amount field of a fee head's row. */
    private static EditText amount(Activity screen, String head) {
        // Returns the third cell of the first TableRow whose first cell equals the head, skipping
        // children that are not TableRows. A head with no row fails the test.
        TableLayout table = screen.findViewById(R.id.feeManagerTableView);
        for (int i = 0; i < table.getChildCount(); i++)
            if (table.getChildAt(i) instanceof TableRow && ((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString().equals(head))
                return (EditText) ((TableRow) table.getChildAt(i)).getChildAt(2);
        throw new AssertionError("no row " + head);
    }

    private static void assertShows(Activity screen, String... parts) {
        // Every part must appear in the whole screen text, and that text is the failure message.
        String shown = texts(screen);
        for (String part : parts)
            assertTrue(shown, shown.contains(part));
    }

    @Test
    public void overviewShowsEachFeeHeadAndTheCollegeTotals() throws Exception {
        // Each head row reads receivable, received, balance. Receivable 70000 is 60000 + 4000 +
        // 6000, received 12000 is 10000 + 2000 + 0, and the balance 58000 is their difference.
        assertShows(feeManager("2022-23"), ": Sri Venkateswara PU College\n", ": 2022-23\n", "Tuition Fee\n60000\n10000\n50000\n",
                "Library Fee\n4000\n2000\n2000\n", "Exam Fee\n6000\n0\n6000\n", "Receivable\n: 70000\nReceived\n: 12000\nBalance\n: 58000\n");
    }

    @Test
    public void feeParticularsOfAStudentAreEditedAndSaved() throws Exception {
        feemanager_mainmenu overview = feeManager("2022-23");
        overview.findViewById(R.id.fab).performClick();
        pickStudent("Ravi Kumar");
        feemanager_addfeestructure particulars = next();
        assertShows(particulars, ": Ravi Kumar\n", ": 12\n", "Tuition Fee\n30000\n30000\n");
        // Unchanged amounts are refused with a toast before anything is saved.
        particulars.onClickSubmitButton(null);
        assertEquals("No changes identified to save..", toast());

        amount(particulars, "Tuition Fee").setText("32000");
        particulars.onClickSubmitButton(null);
        settle();
        assertEquals("Fee particulars saved successfully..", toast());
        assertTrue(particulars.isFinishing());
        // The saved structure now carries the new tuition pair.
        assertEquals("TF:32000", query("SELECT REGEXP_SUBSTR(FeeStructure, 'TF:[0-9]+') FROM fee_particulars WHERE UserName = 'student1'"));
        // Each change is logged as an activity line ending in a newline, followed by the user who
        // made it.
        assertEquals("Amended Tuition Fee from 30000 to 32000\n admin1",
                query("SELECT Activity || ' ' || UpdatedBy FROM fee_transactions WHERE UserName = 'student1' ORDER BY Id DESC"));

        overview.findViewById(R.id.fab).performClick();
        pickStudent("Ravi Kumar");
        // Reopening the particulars reads the new amount back from storage.
        assertShows(next(), "Tuition Fee\n32000\n32000\n");
    }

    @Test
    public void receiptIsSavedAndReducesTheBalance() throws Exception {
        feemanager_mainmenu overview = feeManager("2022-23");
        overview.findViewById(R.id.fab1).performClick();
        pickStudent("Ravi Kumar");
        feemanager_feedeposit receipt = next();
        // The receipt lists each head's balance: tuition 30000 − 10000 paid = 20000, and the exam
        // fee 3000 unpaid.
        assertShows(receipt, "Tuition Fee\n20000\n", "Exam Fee\n3000\n");
        amount(receipt, "Tuition Fee").setText("25000");
        receipt.onClickSubmitButton(null);
        // 25000 exceeds the 20000 balance, so the head's name and the refusal show in a toast and
        // nothing is saved.
        assertEquals("Tuition Fee: You can't pay more than fee balance..", toast());

        amount(receipt, "Tuition Fee").setText("5000");
        receipt.onClickSubmitButton(null);
        settle();
        assertEquals("Fee receipt saved successfully..", toast());
        // Paid tuition becomes 10000 + 5000 = 15000, and the transaction records only the 5000
        // paid now.
        assertEquals("TF:15000", query("SELECT REGEXP_SUBSTR(StudentFeePaid, 'TF:[0-9]+') FROM fee_particulars WHERE UserName = 'student1'"));
        assertEquals("TF:5000 Paid amount 5000 towards Tuition Fee\n", query("SELECT FeePaid || ' ' || Activity FROM fee_transactions ORDER BY Id DESC"));

        overview.findViewById(R.id.fab1).performClick();
        pickStudent("Ravi Kumar");
        // The new tuition balance is 20000 − 5000 = 15000.
        assertShows(next(), "Tuition Fee\n15000\n");
    }

    @Test
    public void aRefusedReceiptLeavesNothingAddedAndAnAmountTakesNoSign() throws Exception {
        feeManager("2022-23").findViewById(R.id.fab1).performClick();
        pickStudent("Ravi Kumar");
        feemanager_feedeposit receipt = next();
        amount(receipt, "Exam Fee").setText("1000");
        amount(receipt, "Tuition Fee").setText("25000");
        // The refused submit also carries a valid exam amount, which must not be stored either.
        receipt.onClickSubmitButton(null);
        assertEquals("Tuition Fee: You can't pay more than fee balance..", toast());

        amount(receipt, "Tuition Fee").setText("");
        // A negative amount is typed in after the field is cleared.
        amount(receipt, "Tuition Fee").append("-5000");
        receipt.onClickSubmitButton(null);
        settle();
        // EF 1000 stored once and TF 10000 + 5000 show that the refused submit added nothing and
        // the minus sign was dropped.
        assertEquals("EF:1000;TF:15000;LF:2000", query("SELECT StudentFeePaid FROM fee_particulars WHERE UserName = 'student1'"));
    }

    @Test
    public void receiptSentAgainAfterAFailedSaveCountsOnlyItsOwnAmountsOnce() throws Exception {
        feeManager("2022-23").findViewById(R.id.fab1).performClick();
        pickStudent("Ravi Kumar");
        feemanager_feedeposit receipt = next();
        // Moving the student's row to another year after the form is open makes the save for the
        // shown year fail.
        VemaServer.db().createStatement().execute("UPDATE fee_particulars SET FinancialYear = '2023-24' WHERE UserName = 'student1'");
        amount(receipt, "Exam Fee").setText("3000");
        amount(receipt, "Tuition Fee").setText("5000");
        receipt.onClickSubmitButton(null);
        settle();
        assertEquals("Save unsuccessful. Please try again..", toast());

        VemaServer.db().createStatement().execute("UPDATE fee_particulars SET FinancialYear = '2022-23' WHERE UserName = 'student1'");
        amount(receipt, "Tuition Fee").setText("");
        receipt.onClickSubmitButton(null);
        settle();
        // EF 0 + 3000 = 3000 and TF still 10000, so neither the failed attempt nor the cleared
        // tuition counted. The newest transaction holds only EF.
        assertEquals("EF:3000;TF:10000;LF:2000", query("SELECT StudentFeePaid FROM fee_particulars WHERE UserName = 'student1'"));
        assertEquals("EF:3000", query("SELECT FeePaid FROM fee_transactions ORDER BY Id DESC"));
    }

    @Test
    public void feeScreensShowZeroForHeadsMissingFromTheAmounts() throws Exception {
        // A new head with no amounts anywhere, a payment list missing the exam pair and an empty
        // structure must each read as zero.
        VemaServer.db().createStatement().execute("UPDATE fee_heads SET FeeMnemonics = FeeMnemonics || ';BF:Bus Fee'");
        VemaServer.db().createStatement().execute("UPDATE fee_particulars SET StudentFeePaid = 'TF:10000;LF:2000' WHERE UserName = 'student1'");
        VemaServer.db().createStatement().execute("UPDATE fee_particulars SET FeeStructure = '' WHERE UserName = 'student2'");
        feemanager_mainmenu overview = feeManager("2022-23");
        // Receivable 35000 is the first student's 30000 + 2000 + 3000 alone, since the empty
        // structure adds 0.
        assertShows(overview, "Exam Fee\n3000\n0\n3000\n", "Bus Fee\n0\n0\n0\n", "Receivable\n: 35000\n");
        shadowOf(overview).clickMenuItem(R.id.studentfee);
        pickStudent("Ravi Kumar");
        assertShows(next(), "Exam Fee\n3000\n0\n3000\n", "Bus Fee\n0\n0\n0\n");
        overview.findViewById(R.id.fab1).performClick();
        pickStudent("Ravi Kumar");
        assertShows(next(), "Exam Fee\n3000\n", "Bus Fee\n0\n");
        overview.findViewById(R.id.fab).performClick();
        pickStudent("Anita Rao");
        // The empty structure shows 0 tuition in both columns.
        assertShows(next(), ": Anita Rao\n", "Tuition Fee\n0\n0\n");
    }

    @Test
    public void receiptRightAfterEditingTheSameStudentsParticularsShowsTheNewBalance() throws Exception {
        feemanager_mainmenu overview = feeManager("2022-23");
        overview.findViewById(R.id.fab).performClick();
        pickStudent("Ravi Kumar");
        feemanager_addfeestructure particulars = next();
        amount(particulars, "Exam Fee").setText("3500");
        particulars.onClickSubmitButton(null);
        settle();

        overview.findViewById(R.id.fab1).performClick();
        pickStudent("Ravi Kumar");
        // Raising the exam fee to 3500 with nothing paid makes its receipt balance 3500, while
        // tuition stays 20000.
        assertShows(next(), "Exam Fee\n3500\n", "Tuition Fee\n20000\n");
    }

    @Test
    public void particularsAndReceiptsOfTwoStudentsInTurnShowEachStudentsOwnAmounts() throws Exception {
        feemanager_mainmenu overview = feeManager("2022-23");
        overview.findViewById(R.id.fab).performClick();
        pickStudent("Anita Rao");
        feemanager_addfeestructure particulars = next();
        amount(particulars, "Exam Fee").setText("3500");
        particulars.onClickSubmitButton(null);
        settle();
        overview.findViewById(R.id.fab1).performClick();
        pickStudent("Ravi Kumar");
        feemanager_feedeposit receipt = next();
        amount(receipt, "Exam Fee").setText("500");
        receipt.onClickSubmitButton(null);
        settle();
        overview.findViewById(R.id.fab).performClick();
        pickStudent("Ravi Kumar");
        // The first student's exam fee stays 3000 after the other student's edit to 3500 and this
        // student's 500 receipt.
        assertShows(next(), "Exam Fee\n3000\n3000\n");

        overview.findViewById(R.id.fab).performClick();
        pickStudent("Anita Rao");
        particulars = next();
        amount(particulars, "Exam Fee").setText("3600");
        particulars.onClickSubmitButton(null);
        settle();
        overview.findViewById(R.id.fab1).performClick();
        pickStudent("Anita Rao");
        // The second student's receipt shows that student's own unpaid tuition 30000 and the
        // just-saved 3600, nothing carried over from the other student.
        assertShows(next(), "Tuition Fee\n30000\n", "Exam Fee\n3600\n");
    }

    @Test
    public void studentWithoutFeeParticularsGetsNeitherReceiptNorStatement() throws Exception {
        // Year 2021-22 has no fee particulars for the student, so both the receipt and statement
        // screens close themselves with a toast.
        feemanager_mainmenu overview = feeManager("2021-22");
        overview.findViewById(R.id.fab1).performClick();
        pickStudent("Ravi Kumar");
        assertTrue(((Activity) next()).isFinishing());
        assertEquals("Enter the fee particulars of the student before paying the fee..", toast());

        shadowOf(overview).clickMenuItem(R.id.studentfee);
        pickStudent("Ravi Kumar");
        assertTrue(((Activity) next()).isFinishing());
        assertEquals("Fee Particulars are not available for the selected student...", toast());
    }

    @Test
    public void bulkUpdateSetsTheFeeStructureOfEveryStudentOfTheClass() throws Exception {
        feemanager_mainmenu overview = feeManager("2022-23");
        overview.findViewById(R.id.fab).performClick();
        pickStudent("Anita Rao");
        feemanager_addfeestructure particulars = next();
        // This single-student edit is made before the class-wide update.
        amount(particulars, "Library Fee").setText("2100");
        particulars.onClickSubmitButton(null);
        settle();
        shadowOf(overview).clickMenuItem(R.id.updatefee);
        feemanager_bulkupdatefeestructure bulk = next();
        select(bulk.findViewById(R.id.classSpinner), "12");
        assertShows(bulk, "Tuition Fee\n30000\n30000\n");
        amount(bulk, "Tuition Fee").setText("31000");
        bulk.onClickSubmitButton(null);
        settle();
        assertEquals("Fee structure of the class saved successfully..", toast());
        // Both students of class 12 get 31000 for 2022-23, while class 11's stored structure keeps
        // 25000.
        assertEquals("2", query("SELECT COUNT(*) FROM fee_particulars WHERE FeeStructure LIKE '%TF:31000%' AND FinancialYear = '2022-23'"));
        assertEquals("TF:25000", query("SELECT REGEXP_SUBSTR(FeeStructure, 'TF:[0-9]+') FROM fee_structures WHERE Class = '11'"));

        shadowOf(overview).clickMenuItem(R.id.updatefee);
        bulk = next();
        select(bulk.findViewById(R.id.classSpinner), "12");
        assertShows(bulk, "Tuition Fee\n31000\n31000\n");
        overview.findViewById(R.id.fab).performClick();
        pickStudent("Anita Rao");
        // The earlier 2100 library fee is back to the class's 2000, so the update replaces each
        // student's whole structure.
        assertShows(next(), "Tuition Fee\n31000\n31000\n", "Library Fee\n2000\n2000\n");
    }

    @Test
    public void bulkUpdateWithoutFeeHeadsSavesNothing() throws Exception {
        VemaServer.db().createStatement().execute("DELETE FROM fee_heads");
        shadowOf(feeManager("2022-23")).clickMenuItem(R.id.updatefee);
        feemanager_bulkupdatefeestructure bulk = next();
        select(bulk.findViewById(R.id.classSpinner), "12");
        // With no fee heads the form has no amounts, so submitting saves nothing.
        bulk.onClickSubmitButton(null);
        settle();
        assertEquals("No changes identified to save..", toast());
    }

    @Test
    public void statementShowsFeesTransactionsContactAndTheDueReminderInRed() throws Exception {
        feemanager_mainmenu overview = feeManager("2022-23");
        shadowOf(overview).clickMenuItem(R.id.studentfee);
        pickStudent("Ravi Kumar");
        feemanager_studentfee statement = next();
        // Payable 35000 is 30000 + 2000 + 3000, paid is 12000 and the balance 23000. The
        // transaction ten days back lists one line per head paid, a blank line, then the user.
        assertShows(statement, ": Ravi Kumar\n", ": 9876543210\n", ": 12\n", "Tuition Fee\n30000\n10000\n20000\n", "Exam Fee\n3000\n0\n3000\n",
                "Payable\n: 35000\nPaid\n: 12000\nBalance\n: 23000\n",
                day(-10, "yyyy-MM-dd") + "\nPaid amount 10000 towards Tuition Fee\nPaid amount 2000 towards Library Fee\n\nadmin1\n");
        TextView reminder = statement.findViewById(R.id.reminderTextView);
        // The seeded reminder dated yesterday is past due, so it shows in red.
        assertEquals(": " + day(-1, "dd-MM-yyyy"), reminder.getText().toString());
        assertEquals(Color.RED, reminder.getCurrentTextColor());
    }

    @Test
    public void reminderIsAddedAndShownInTheHistoryAndTheStatement() throws Exception {
        feemanager_mainmenu overview = feeManager("2022-23");
        shadowOf(overview).clickMenuItem(R.id.studentfee);
        pickStudent("Ravi Kumar");
        feemanager_studentfee statement = next();
        shadowOf(statement).clickMenuItem(R.id.addReminder);
        feereminder reminder = next();
        ((EditText) reminder.findViewById(R.id.reminderDate)).setText(day(400, "01-01-yyyy"));
        ((EditText) reminder.findViewById(R.id.reminderNotesEditView)).setText("Final instalment");
        // The date is 1 January of the year 400 days ahead, which always falls after today, so it
        // becomes the latest reminder.
        reminder.onClickSubmitReminder(null);
        settle();
        assertEquals("Reminder added successfully..", toast());
        assertTrue(reminder.isFinishing());

        shadowOf(statement).clickMenuItem(R.id.reminderHistory);
        settle();
        ListView history = ((Activity) next()).findViewById(R.id.reminderHistoryListView);
        // There are three entries: the new one and the two seeded ones. They run newest first,
        // since yesterday's comes before the one twelve days back.
        assertEquals(3, history.getAdapter().getCount());
        String shown = texts(history);
        assertTrue(shown, shown.startsWith(day(400, "01-01-yyyy") + "   \n admin1\nFinal instalment\n")
                && shown.indexOf(day(-1, "dd-MM-yyyy")) < shown.indexOf(day(-12, "dd-MM-yyyy")));

        shadowOf(overview).clickMenuItem(R.id.studentfee);
        pickStudent("Ravi Kumar");
        TextView latest = ((Activity) next()).findViewById(R.id.reminderTextView);
        assertEquals(": " + day(400, "01-01-yyyy"), latest.getText().toString());
        // The future reminder now shown in the statement is not red.
        assertNotEquals(Color.RED, latest.getCurrentTextColor());
    }

    @Test
    public void reminderHistoryOfAStudentWithoutRemindersOnlySaysSo() throws Exception {
        feemanager_mainmenu overview = feeManager("2022-23");
        shadowOf(overview).clickMenuItem(R.id.studentfee);
        pickStudent("Anita Rao");
        shadowOf((Activity) next()).clickMenuItem(R.id.reminderHistory);
        settle();
        // A student without reminders gets a toast, and the history screen closes.
        assertTrue(((Activity) next()).isFinishing());
        assertEquals("No fee reminders are set for the selected student..", toast());
    }

    @Test
    public void transactionLogListsTheTransactionsBetweenTwoDates() throws Exception {
        // The range runs from 15 days back to today, which covers the one transaction made ten
        // days back.
        shadowOf(feeManager("2022-23")).clickMenuItem(R.id.transactionlog);
        AlertDialog range = (AlertDialog) dialog();
        ((EditText) range.findViewById(R.id.editTextFromDate)).setText(day(-15, "dd-MM-yyyy"));
        ((EditText) range.findViewById(R.id.editTextToDate)).setText(day(0, "dd-MM-yyyy"));
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        feemanager_translog log = next();
        assertShows(log, " :" + day(-15, "dd-MM-yyyy") + "\n");
        TableLayout table = log.findViewById(R.id.transLogTableView);
        // Child 0 is the header row, so two children mean exactly one transaction.
        assertEquals(2, table.getChildCount());
        // The row reads serial number, date, name, class, the activity lines and the user.
        assertEquals("1\n" + day(-10, "yyyy-MM-dd") + "\nRavi Kumar\n12\nPaid amount 10000 towards Tuition Fee\nPaid amount 2000 towards Library Fee\n\nadmin1\n",
                texts(table.getChildAt(1)));
    }

    @Test
    public void smsGoesToTheParentsWhoseBalanceIsAboveTheThreshold() throws Exception {
        shadowOf(feeManager("2022-23")).clickMenuItem(R.id.sendsms);
        AlertDialog sms = (AlertDialog) dialog();
        ((EditText) sms.findViewById(R.id.editTextFeeBalanceThresold)).setText("25000");
        ((EditText) sms.findViewById(R.id.messageEditText)).setText("Please pay the fee balance.");
        sms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The first student's 23000 balance is below the 25000 threshold. The second owes 70000 −
        // 35000 = 35000, all unpaid, so only that parent is messaged.
        assertEquals("SMS sent to 1 parent(s)..", toast());
        assertEquals("1", query("SELECT COUNT(*) FROM sms"));
        assertEquals("9876543211 VEMACO Please pay the fee balance.", query("SELECT MobileNumber || ' ' || Sender || ' ' || Message FROM sms"));
    }

    @Test
    public void classRemindersListTheStudentsOfTheClassTeachersClassAndOpenAStatement() throws Exception {
        // Moving the second student to another class leaves only the first in the class teacher's
        // list.
        VemaServer.db().createStatement().execute("UPDATE users SET Standard = '11', Section = 'B' WHERE UserName = 'student2'");
        shadowOf(feeManager("2022-23")).clickMenuItem(R.id.classreminder);
        class_reminder reminders = next();
        ListView list = reminders.findViewById(R.id.classReminderListView);
        assertEquals("Ravi Kumar\nDue Date :" + day(-1, "dd-MM-yyyy") + "  \n", texts(list));
        assertEquals(Color.RED, ((TextView) list.getChildAt(0).findViewById(R.id.reminderDateTextView)).getCurrentTextColor());

        // Clicking the row opens that student's statement.
        shadowOf(list).performItemClick(0);
        settle();
        assertShows(next(), ": Ravi Kumar\n", ": 9876543210\n", ": 12\n", "Tuition Fee\n30000\n10000\n20000\n");

        // With the admin no longer a class teacher, the reminder list closes with a toast.
        VemaServer.db().createStatement().execute("UPDATE users SET ClassTeacher = NULL WHERE UserName = 'admin1'");
        shadowOf(feeManager("2022-23")).clickMenuItem(R.id.classreminder);
        assertTrue(((Activity) next()).isFinishing());
        assertEquals("No fee reminders are set for your class..", toast());
    }

    @Test
    public void aReusedOverdueRowShowsALaterReminderPlainAndUnreadableDetailsCloseTheList() throws Exception {
        // A reminder 30 days ahead for the second student gives the list a later row alongside the
        // overdue one.
        VemaServer.db().createStatement().execute("INSERT INTO fee_reminders (UserName, ReminderDate, Notes, StaffId) VALUES ('student2', DATEADD('DAY', 30, CURRENT_DATE), 'Fee due', 'admin1')");
        feemanager_mainmenu overview = feeManager("2022-23");
        shadowOf(overview).clickMenuItem(R.id.classreminder);
        ListView list = ((Activity) next()).findViewById(R.id.classReminderListView);
        // getView is called directly, and position 1 with no view to reuse gives the overdue row
        // in red.
        View overdue = list.getAdapter().getView(1, null, list);
        assertEquals(Color.RED, ((TextView) overdue.findViewById(R.id.reminderDateTextView)).getCurrentTextColor());
        // That red row is passed back as the view to reuse for position 0. The later date must
        // then show without the red colour or any animation carried over.
        TextView later = list.getAdapter().getView(0, overdue, list).findViewById(R.id.reminderDateTextView);
        assertEquals("Due Date :" + day(30, "dd-MM-yyyy") + "  ", later.getText().toString());
        assertNotEquals(Color.RED, later.getCurrentTextColor());
        assertNull(later.getAnimation());

        ((TalreRen) overview.getApplication()).setFeeDetails("{}");
        // With the fee details set to an empty JSON object the list is not built, and the screen
        // closes with an error toast.
        shadowOf(overview).clickMenuItem(R.id.classreminder);
        assertTrue(((Activity) next()).isFinishing());
        assertEquals("Problem occured while fetching the data. Please try again later", toast());
    }
}
