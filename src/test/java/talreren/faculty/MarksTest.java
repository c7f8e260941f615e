/*
 * Drives the marks screens end to end under Robolectric. It covers a student's own exam list and
 * marks, and the faculty's exam list with adding, editing and deleting exams. It also covers the
 * faculty's marks table with its PDF and parent text messages, mark entry with validation and
 * amending, and the progress report search. Each test logs in through Steps, acts on a screen and
 * reads the screen that follows with Steps.next(). It then checks the on-screen text and, with SQL
 * on VemaServer.db(), the stored rows. Several tests first rewrite seeded rows with SQL to reach
 * one case, and the expected numbers follow from that seed data.
 */
package talreren.faculty;

import static in.co.norrotor.www.talreren.Steps.dialog;
import static in.co.norrotor.www.talreren.Steps.next;
import static in.co.norrotor.www.talreren.Steps.query;
import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.texts;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.TalreRen;
import in.co.norrotor.www.talreren.main_menu1;
import in.co.norrotor.www.talreren.performance;
import talreren.management.management_main_menu;
import talreren.student.student_display_marks;
import talreren.student.student_marklist;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every exam of the list
public class MarksTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test. The tests below rewrite and even drop tables yet still expect the
        // seeded values, so each relies on starting from the server set up here.
        Steps.server();
    }

    @Test
    public void studentSeesMarksTotalsAndRanks() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        // The click handler is called directly, with null in place of the tapped view.
        home.onClickPUMarks(null);
        settle();
        student_marklist exams = next();
        // texts() joins the list lines in order: exam name, date range, then the next exam's name.
        // This one check therefore covers both exams and their order.
        assertTrue(texts(exams).contains("Unit Test 1\nDate: 10-06-2024 to 12-06-2024\nTerm Exam 1"));
        click(exams.findViewById(R.id.pumarksListView), 0);
        student_display_marks marks = next();
        String shown = texts(marks);
        // The total 28.0 is Chemistry 20 plus Physics 8, with the absent Maths adding nothing. The
        // percentage is 28 / 75 × 100 = 37.333332 in float, so there are three subjects of max 25.
        // The rank is 2 because the classmate totals 37.
        assertTrue(shown, shown.contains("Total marks\n :28.0\nPercentage\n :37.333332\nOverall rank\n :2\n"));
        // subject, obtained, max, min, rank; below the minimum or absent in crimson
        TableLayout table = marks.findViewById(R.id.individualMarksTableLayout);
        // The colour is read from resources, so the comparison matches whatever value the app
        // defines for Crimson.
        int crimson = marks.getResources().getColor(R.color.Crimson);
        String crimsonRows = "";
        // Row 0 is the header and is skipped. Every other row must also appear, in the same text,
        // in the whole page.
        for (int i = 1; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            assertTrue(shown.contains(texts(row)));
            // Only the obtained-marks cell (child 1) carries the colour. A background that is not
            // a ColorDrawable counts as not crimson.
            if (row.getChildAt(1).getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getChildAt(1).getBackground()).getColor() == crimson)
                crimsonRows += texts(row);
        }
        // Chemistry 20 is above the minimum 9 and must stay uncoloured.
        assertTrue(shown.contains("Chemistry\n20\n25\n9\n2\n"));
        // Each row adds five lines, so the line count divided by five gives the number of crimson
        // rows. Here there are two: Maths absent, and Physics 8 below the minimum 9.
        assertEquals(2, crimsonRows.split("\n").length / 5);
        assertTrue(crimsonRows.contains("Maths\nA\n25\n9\nA\n") && crimsonRows.contains("Physics\n8\n25\n9\n2\n"));
    }

    @Test
    public void decimalMarksCountInTheStudentsTotalAndRanks() throws Exception {
        // Student1 scores 20.5 + absent + 8 = 28.5 and the classmate 22.5 + 0 + 6.5 = 29. The
        // decimals must be summed as they are for the rank to come out 2 and the percentage 28.5 /
        // 75 × 100 = 38.0.
        vema.VemaServer.db().createStatement().execute("UPDATE marks SET Marks = CASE UserName WHEN 'student1' THEN "
                + "'Chemistry@20.5;Maths@A;Physics@8;' ELSE 'Chemistry@22.5;Maths@0;Physics@6.5;' END WHERE ExamId = 1");
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickPUMarks(null);
        settle();
        click(((Activity) next()).findViewById(R.id.pumarksListView), 0);
        String shown = texts((Activity) next());
        assertTrue(shown, shown.contains("Total marks\n :28.5\nPercentage\n :38.0\nOverall rank\n :2\n") && shown.contains("Chemistry\n20.5\n25\n9\n2\n"));
    }

    @Test
    public void subjectWithoutTheStudentsMarkShowsADash() throws Exception {
        // no Maths mark for the student, in unit test 1 where a classmate has one and in the term exam
        vema.VemaServer.db().createStatement().execute("UPDATE marks SET Marks = REPLACE(REPLACE(Marks, 'Maths@A;', ''), 'Maths@88;', '') "
                + "WHERE UserName = 'student1'");
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickPUMarks(null);
        settle();
        student_marklist exams = next();
        click(exams.findViewById(R.id.pumarksListView), 0);
        String shown = texts((Activity) next());
        // A missing mark shows a dash in both the mark cell and the rank cell. The max 25 and
        // minimum 9 still come from the exam, and the total stays 28.0.
        assertTrue(shown, shown.contains("Total marks\n :28.0\n") && shown.contains("Maths\n-\n25\n9\n-\n"));
        // The exam list activity is still alive, so its second item, the term exam, is clicked
        // without going back.
        click(exams.findViewById(R.id.pumarksListView), 1);
        shown = texts((Activity) next());
        // In the term exam Maths carries max 100 and minimum 35, and the total 100.0 comes from
        // the other subjects alone.
        assertTrue(shown, shown.contains("Total marks\n :100.0\n") && shown.contains("Maths\n-\n100\n35\n-\n"));
    }

    @Test
    public void examsAreAddedEditedAndDeleted() throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickPUMarks(null);
        settle();
        faculty_pumarks list = next();
        assertTrue(texts(list).contains("Unit Test 1\nDate: 10-06-2024 to 12-06-2024\nTerm Exam 1\n"));

        // Each submit checks one field, in the order name, start date, end date. It sets an error
        // on that field and goes no further.
        shadowOf(list).clickMenuItem(R.id.AddNewExam);
        faculty_addexam add = next();
        EditText name = add.findViewById(R.id.examName), start = add.findViewById(R.id.startDate), end = add.findViewById(R.id.endDate);
        add.onClickSubmit(null);
        assertEquals("Exam Name is mandatory..", name.getError());
        name.setText("Unit Test 3");
        add.onClickSubmit(null);
        assertEquals("Start Date is mandatory..", start.getError());
        start.setText("02-12-2024");
        add.onClickSubmit(null);
        assertEquals("End date is mandatory..", end.getError());
        end.setText("03-12-2024");
        ((Spinner) add.findViewById(R.id.examTypeSpinner)).setSelection(1);
        add.onClickSubmit(null);
        settle();
        assertEquals("Exam details saved successfully..", toast());
        list = next();
        assertTrue(texts(list), texts(list).contains("Unit Test 3\nDate: 02-12-2024 to 03-12-2024\n"));
        assertEquals("Unit Test", query("SELECT ExamType FROM exams WHERE ExamName = 'Unit Test 3'"));

        // In the long-click dialog the positive button opens the exam for editing and the negative
        // button deletes it. Position 1 is the term exam.
        longClick(list, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        faculty_addexam edit = next();
        assertEquals("Term Exam 1", ((EditText) edit.findViewById(R.id.examName)).getText().toString());
        // The edit form is filled from the stored exam, including the type selection.
        assertEquals("Term Exam", ((Spinner) edit.findViewById(R.id.examTypeSpinner)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.examName)).setText("Term Exam I");
        edit.onClickSubmit(null);
        settle();
        list = next();
        // Only the name changed, so the stored dates stay as they were.
        assertTrue(texts(list).contains("Term Exam I\nDate: 16-09-2024 to 21-09-2024\n"));

        // Deleting the first exam also removes its marks rows, as the count below shows.
        longClick(list, 0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("Exam deleted successfully..", toast());
        assertTrue(!texts(next()).contains("Unit Test 1"));
        assertEquals("0", query("SELECT COUNT(*) FROM marks WHERE ExamId = 1"));

        // The management role's exam list reads the same exams, so the rename shows there as well.
        management_main_menu management = Steps.login("admin1", "admin123");
        management.onClickPUMarks(null);
        settle();
        assertTrue(texts(next()).contains("Term Exam I\n"));
    }

    @Test
    public void anExamIsNotSavedWithoutAType() throws Exception {
        vema.VemaServer.db().createStatement().execute("DELETE FROM subjects"); // no exam types yet
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickPUMarks(null);
        settle();
        shadowOf((Activity) next()).clickMenuItem(R.id.AddNewExam);
        faculty_addexam add = next();
        ((EditText) add.findViewById(R.id.examName)).setText("Unit Test 3");
        ((EditText) add.findViewById(R.id.startDate)).setText("02-12-2024");
        ((EditText) add.findViewById(R.id.endDate)).setText("03-12-2024");
        // With the type spinner empty, submitting gives a toast instead of a field error, and no
        // exam row is written.
        add.onClickSubmit(null);
        settle();
        assertEquals("Exam Type is mandatory..", toast());
        assertEquals("0", query("SELECT COUNT(*) FROM exams WHERE ExamName = 'Unit Test 3'"));
    }

    @Test
    public void marksTableIsSharedAsPdfAndTextedToParents() throws Exception {
        // Exam 0 is unit test 1, opened by openTable for the class at spinner position 1.
        faculty_display_marks table = openTable(0).get();
        assertEquals("Unit Test 1", table.getSupportActionBar().getTitle());
        String shown = texts(table);
        // absent "A", a scored zero "0", unrounded percentage, rank by total
        assertTrue(shown, shown.contains("Total Marks\nPercentage\nRank\n"));
        // Each row reads name, the three subject marks, total, percentage and rank. An absent mark
        // shows A while a scored zero shows 0. The student totalling 37 (37 / 75 × 100 =
        // 49.333332) ranks above the one totalling 28.
        assertTrue(shown, shown.contains("Ravi Kumar\n20.0\nA\n8.0\n28.0\n37.333332\n2\n"));
        assertTrue(shown, shown.contains("Anita Rao\n22.0\n0\n15.0\n37.0\n49.333332\n1\n"));

        // PDF generation asks for storage permission with request code 2. The test grants it by
        // calling onRequestPermissionsResult directly, after which a share chooser wrapping a PDF
        // send intent is started.
        shadowOf(table).clickMenuItem(R.id.generatePDF);
        assertEquals(2, shadowOf(table).getLastRequestedPermission().requestCode);
        table.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // The attachment is shared through the app's content provider authority, not as a bare
        // file path.
        assertEquals("in.co.norrotor.www.talreren.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // table.file is the generated PDF. It is read back with iText to check that page 1 holds
        // the exam header and the same row as the screen.
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(table.file.getPath()), 1);
        assertTrue(pdf, pdf.contains("Exam Name  :Unit Test 1") && pdf.contains("Ravi Kumar 20.0 A 8.0 28.0 37.333332 2"));
        // a file that can't be written: the error is shown
        assertTrue(table.file.delete() && table.file.mkdir());
        table.GeneratePDF();
        assertEquals("Error occured while generating the PDF", toast());

        shadowOf(table).clickMenuItem(R.id.sendSMS);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Marks were sent to parents successfully..", toast());
        assertEquals("2", query("SELECT COUNT(*) FROM sms WHERE Account = 'vemasms' AND Sender = 'VEMACO'"));
        String message = query("SELECT Message FROM sms WHERE MobileNumber = '9876543210'");
        // Each message lists name, exam and date range. Then, per subject, it gives the mark with
        // the subject's max after M and minimum after P, and it ends with total, percentage and
        // rank.
        assertTrue(message, message.startsWith("Student Name :Ravi Kumar,\nExam Name : Unit Test 1,\nDate :10-06-2024 to 12-06-2024,\nChemistry :20.0(M:25;P:9),\n"));
        assertTrue(message, message.contains("Maths :A(") && message.endsWith("Total Marks  :28.0,\nPercentage  :37.333332,\nRank  :2"));
        assertTrue(query("SELECT Message FROM sms WHERE MobileNumber = '9876543211'").contains("Maths :0("));
        // the gateway fails: no success is claimed
        vema.VemaServer.db().createStatement().execute("DROP TABLE sms");
        shadowOf(table).clickMenuItem(R.id.sendSMS);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // With the table dropped the send fails, and the toast reports failure instead of success.
        assertEquals("Marks could not be sent to all the parents. Please try again..", toast());
    }

    @Test
    public void marksAreEnteredCheckedAndAmended() throws Exception {
        // Exam 1 is the term exam. The controller is kept so the table can be paused and resumed
        // like a screen that is left and returned to.
        ActivityController<faculty_display_marks> table = openTable(1);
        // At first only one student has marks for this exam, so the other one is not in the table.
        assertTrue(!texts(table.get()).contains("Anita Rao"));
        table.get().findViewById(R.id.fab).performClick();
        settle();
        faculty_insert_marks insert = next();
        // The table is paused while the entry screen is in front, so the later resume() mirrors
        // returning to it.
        table.pause();
        // no student picked yet
        EditText[] fields = fields(insert);
        for (EditText field : fields)
            field.setText("40");
        // Marks typed before any student is chosen are refused with a toast, and no row is added.
        insert.onClickStudentMarks(null);
        settle();
        assertEquals("Please select a student from drop down list..", toast());
        assertEquals("1", query("SELECT COUNT(*) FROM marks WHERE ExamId = 2"));
        // amending one student's marks, then picking one without marks
        Spinner student = insert.findViewById(R.id.studentNameSpinner);
        // Position 2 is the student who already has marks, so an amend prompt appears. It is
        // accepted before switching to position 1, the student without marks.
        student.setSelection(2);
        Steps.wait(1);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        student.setSelection(1);
        Steps.wait(1);
        assertEquals("Anita Rao", student.getSelectedItem());
        fields = fields(insert);
        fields[0].setText("40");
        insert.onClickStudentMarks(null);
        // An empty second field blocks the save with an error on that field, while the filled
        // first field keeps its text.
        assertEquals("Marks are mandatory..", fields[1].getError());
        assertEquals("40", fields[0].getText().toString());
        fields = fields(insert);
        fields[0].setText("40");
        // Both two decimal points and a letter followed by a digit are rejected. A plain number or
        // a lone A for absent is accepted, as the next save shows.
        fields[1].setText("1.2.5");
        fields[2].setText("0");
        insert.onClickStudentMarks(null);
        assertEquals("Entered marks are invalid..", fields[1].getError());
        fields[1].setText("A5");
        insert.onClickStudentMarks(null);
        assertEquals("Entered marks are invalid..", fields[1].getError());
        settle();
        // Neither invalid attempt stored a row for this student.
        assertNull(query("SELECT Marks FROM marks WHERE ExamId = 2 AND UserName = 'student2'"));
        fields = fields(insert);
        fields[0].setText("40");
        fields[1].setText("A");
        fields[2].setText("0");
        insert.onClickStudentMarks(null);
        settle();
        assertEquals("Marks saved successfully..", toast());
        // Marks are stored as subject@mark pairs, each ending in ';', in subject order, with A
        // kept as text.
        assertEquals("Chemistry@40;Maths@A;Physics@0;", query("SELECT Marks FROM marks WHERE ExamId = 2 AND UserName = 'student2'"));

        student.setSelection(2);
        Steps.wait(1);
        AlertDialog amend = (AlertDialog) dialog();
        assertTrue(texts(amend.getWindow().getDecorView()).contains("Student marks already exist. Do you want to amend?"));
        amend.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        fields = fields(insert);
        // Accepting the amend prompt loads the stored marks into the fields in the same subject
        // order.
        assertEquals("70 88 30", fields[0].getText() + " " + fields[1].getText() + " " + fields[2].getText());
        fields[2].setText("35");
        insert.onClickStudentMarks(null);
        settle();
        assertEquals("Chemistry@70;Maths@88;Physics@35;", query("SELECT Marks FROM marks WHERE ExamId = 2 AND UserName = 'student1'"));

        // back: the table shows the new marks
        ViewGroup toolbar = insert.findViewById(R.id.my_toolbar);
        // Clicking the toolbar's ImageButton, its navigation button, goes back and finishes the
        // entry screen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        settle();
        assertTrue(insert.isFinishing());
        // The paused table is resumed and must now show the saved marks.
        table.resume();
        String shown = texts(Steps.<Activity>next());
        // Marks of 40, A and 0 total 40.0, and 40 / 300 × 100 = 13.333333, so each subject here is
        // out of 100. Then 70 + 88 + 35 = 193 gives 64.333336 and rank 1.
        assertTrue(shown, shown.contains("Anita Rao\n40.0\nA\n0\n40.0\n13.333333\n2\n"));
        assertTrue(shown, shown.contains("Ravi Kumar\n70.0\n88.0\n35.0\n193.0\n64.333336\n1\n"));
    }

    @Test
    public void progressReportOpensAStudentsResults() throws Exception {
        // The same path runs from the faculty home and from the management home, since both offer
        // the progress report.
        for (String[] user : new String[][]{{"faculty1", "faculty123"}, {"admin1", "admin123"}}) {
            Activity home = Steps.login(user[0], user[1]);
            chooseClass(home, 1);
            // Year position 1 puts this financial year on the application object.
            assertEquals("2021-22", ((TalreRen) home.getApplication()).getStudentDetails().get("SelectedFinancialYear"));
            // turning the screen keeps the list
            faculty_student_selection selection = Robolectric.buildActivity(faculty_student_selection.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().recreate().get();
            // The spinner is read after recreate() above, so its items must survive the activity
            // being rebuilt.
            Spinner students = selection.findViewById(R.id.StudentSearchableSpinner);
            assertEquals("Anita Rao", students.getItemAtPosition(0));
            students.setSelection(1);
            selection.onClickSearchButton(null);
            performance results = next();
            // The performance screen for the chosen student offers marks, live exam result and
            // attendance.
            assertTrue(texts(results).contains("Student Name: Ravi Kumar\nPU marks\nLive exam result\nAttendance\n"));
            results.onClickPUMarks(null);
            settle();
            // Its PU marks entry opens the same exam list the student sees.
            assertTrue(texts(next()).contains("Unit Test 1\nDate: 10-06-2024 to 12-06-2024\nTerm Exam 1\n"));
        }
        // a class with no students
        chooseClass(Steps.login("faculty1", "faculty123"), 0);
        // Class position 0 has no students, so searching can only warn.
        faculty_student_selection none = next();
        none.onClickSearchButton(null);
        assertEquals("Please select a student from drop down list..", toast());
        ((TalreRen) none.getApplication()).setSelectedMenuOption("FM"); // as the fee manager's search sets it
        // The same warning must appear when the selected menu option is "FM".
        none.onClickSearchButton(null);
        assertEquals("Please select a student from drop down list..", toast());
    }

    @Test
    public void aFacultyWithNoClassesIsToldSo() throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        ((TalreRen) home.getApplication()).getFaculty().put("FacultyCollegeDetails", "");
        // With an empty class assignment, picking an exam warns instead of asking for a class.
        home.onClickPUMarks(null);
        settle();
        click(Steps.<faculty_pumarks>next().findViewById(R.id.pumarksListView), 0);
        assertEquals("Sorry, No classes are assigned to you..", toast());
        // Both progress report and live classes are tried, but only the last toast, from live
        // classes, is read.
        home.onClickProgressReport(null);
        home.onClickLiveClasses(null);
        assertEquals("Sorry, No classes are assigned to you..", toast());
        // The student search, built on its own with nothing chosen, refuses to search.
        Robolectric.buildActivity(faculty_student_search.class).setup().get().onClickGo(null);
        assertEquals("Please select college, class and section..", toast());
    }

    /** The faculty's exam list → an exam → class 12 A: the marks table. */
    private static ActivityController<faculty_display_marks> openTable(int exam) throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickPUMarks(null);
        settle();
        click(Steps.<faculty_pumarks>next().findViewById(R.id.pumarksListView), exam);
        // Picking an exam opens a class dialog, and class position 1 is the class whose table is
        // checked.
        AlertDialog classes = (AlertDialog) dialog();
        ((Spinner) classes.findViewById(R.id.classSpinner)).setSelection(1);
        classes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The marks activity is built from the intent the dialog started, instead of being taken
        // from Steps.next(). This gives callers a controller with lifecycle control.
        return Robolectric.buildActivity(faculty_display_marks.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /**
     * Opens the progress report from either role's home, then picks year position 1 and the given
     * class. The caller reads the started activity afterwards.
     */
    private static void chooseClass(Activity home, int classIndex) throws Exception {
        if (home instanceof faculty_main_menu)
            ((faculty_main_menu) home).onClickProgressReport(null);
        else
            ((management_main_menu) home).onClickProgressReport(null);
        AlertDialog classes = (AlertDialog) dialog();
        ((Spinner) classes.findViewById(R.id.financialYear)).setSelection(1);
        ((Spinner) classes.findViewById(R.id.classSpinner)).setSelection(classIndex);
        classes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Clicks a list item through its Robolectric shadow and waits for what that loads.
     */
    private static void click(ListView list, int position) throws Exception {
        shadowOf(list).performItemClick(position);
        settle();
    }

    /**
     * Calls the long-click listener directly, passing the position also as the row id, and returns
     * the dialog it shows. The item view comes from getChildAt, which is null for a row that is
     * not laid out.
     */
    private static AlertDialog longClick(faculty_pumarks list, int position) {
        ListView view = list.findViewById(R.id.pumarksListView);
        view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(position), position, position);
        return (AlertDialog) dialog();
    }

    /**
     * Collects the mark input of each row: the second child of every row, in row order, which is
     * subject order.
     */
    private static EditText[] fields(faculty_insert_marks insert) {
        TableLayout rows = insert.findViewById(R.id.individualMarksTableLayout);
        EditText[] fields = new EditText[rows.getChildCount()];
        for (int i = 0; i < fields.length; i++)
            fields[i] = (EditText) ((ViewGroup) rows.getChildAt(i)).getChildAt(1);
        return fields;
    }
}
