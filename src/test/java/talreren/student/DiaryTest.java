/*
 * Robolectric tests of the class diary. The student screen lists the notes of the student's class,
 * newest first. The faculty screen lists one editable row per class for today and saves those
 * notes back to the diary table. The helpers open each screen after a login through Steps. Checks
 * read screen text with Steps.texts and the table with Steps.query, where LISTAGG in Standard,
 * Section order turns today's notes into one string. The last test rebinds a row view to another
 * entry while its notes field has focus, and expects each typed text to be saved for the entry its
 * view shows.
 */
package talreren.student;

import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.main_menu1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import talreren.faculty.faculty_diary;
import talreren.faculty.faculty_main_menu;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    @Before
    public void setUp() throws Exception {
        Steps.server();
    }

    /**
     * Returns the joined text of the student1 diary screen, so tests can check both content with
     * contains and order with indexOf.
     */
    private static String studentDiary() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickDiary(null);
        settle();
        student_diary diary = Steps.next();
        return Steps.texts(diary);
    }

    /**
     * Idles the main Looper again after taking the activity, so tasks it posted have run before
     * tests read list children through getChildAt.
     */
    private static faculty_diary facultyDiary() throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickDiary(null);
        settle();
        faculty_diary diary = Steps.next();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return diary;
    }

    @Test
    public void studentSeesTheNotesOfTheClassNewestFirst() throws Exception {
        String texts = studentDiary();
        assertTrue(texts.contains("Physics\nSuresh Reddy\nSolve exercise 3.2"));
        // The indexOf comparison proves the newer note comes first. Read chapter 1 is the 11 A
        // note in the faculty list, and it must not reach this student.
        assertTrue(texts.indexOf("Solve exercise 3.2") < texts.indexOf("Learn the laws of motion"));
        assertFalse(texts.contains("Read chapter 1"));
    }

    @Test
    public void facultyEditsTodaysNotesOfEachClass() throws Exception {
        faculty_diary diary = facultyDiary();
        ListView list = diary.findViewById(R.id.diaryListView);
        // Right after the screen opens, the count of today's diary rows equals the list's count of
        // 4. That is one row per class shown.
        assertEquals(4, list.getCount());
        assertEquals("4", Steps.query("SELECT COUNT(*) FROM diary WHERE DiaryDate = FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy')"));
        // Each row reads standard, section, subject and notes. 11 B shows no notes line because
        // its notes are empty.
        assertTrue(Steps.texts(diary).contains("11\nA\nPhysics\nRead chapter 1\n11\nB\nPhysics\n12\nA\nPhysics\nSolve exercise 3.2"));

        // Only rows 1 and 2 are edited. Each field is focused before its text is set, as when
        // typing in that row.
        for (int row : new int[]{1, 2}) {
            EditText notes = list.getChildAt(row).findViewById(R.id.notesEditText);
            notes.requestFocus();
            notes.setText("Revise chapter " + row);
        }
        diary.onClickSaveDiary(null);
        settle();
        assertEquals("Diary saved successfully..", toast());
        assertTrue(diary.isFinishing());
        // Expected order by standard and section: row 0 keeps its note, rows 1 and 2 carry the new
        // text, and the last row stays empty, which leaves two trailing semicolons.
        assertEquals("Read chapter 1;Revise chapter 1;Revise chapter 2;;", Steps.query("SELECT LISTAGG(Notes || ';', '') "
                + "WITHIN GROUP (ORDER BY Standard, Section) FROM diary WHERE DiaryDate = FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy')"));
        // Row 2 is 12 A, the class whose note student1 saw earlier, so the edit reaches the
        // student screen.
        assertTrue(studentDiary().contains("Physics\nSuresh Reddy\nRevise chapter 2"));
    }

    @Test
    public void notesStayWithTheirRowWhenRowsAreRecycled() throws Exception {
        faculty_diary diary = facultyDiary();
        ListView list = diary.findViewById(R.id.diaryListView);
        View first = list.getChildAt(0);
        EditText notes = first.findViewById(R.id.notesEditText);
        notes.requestFocus();
        list.getAdapter().getView(3, first, list); // a scroll hands the focused first row's view to the last entry
        // The text is set after the rebind, into the view now bound to entry 3. It must be saved
        // for entry 3 while entry 0 keeps Read chapter 1.
        notes.setText("Bring the lab record");
        EditText second = list.getChildAt(1).findViewById(R.id.notesEditText);
        second.requestFocus();
        second.setText("Revise chapter 1"); // typed in a row other than the one bound last
        diary.onClickSaveDiary(null);
        settle();
        // Trace: entry 0 is unchanged, entry 1 has the text typed in the second row, entry 2 keeps
        // Solve exercise 3.2, and entry 3 has the lab record.
        assertEquals("Read chapter 1;Revise chapter 1;Solve exercise 3.2;Bring the lab record;", Steps.query("SELECT LISTAGG(Notes || ';', '') "
                + "WITHIN GROUP (ORDER BY Standard, Section) FROM diary WHERE DiaryDate = FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy')"));
    }
}
