/*
 * Drives the management holiday screens under Robolectric against what Steps.server() sets up
 * before each test, checking both the rendered list and the database. The first test adds a
 * holiday through the add form, renames it through the long-press dialog, then deletes a seeded
 * one, and pauses and resumes the list after each change before reading it again. The second test
 * replaces the application's stored holiday data with a single different row and checks that
 * editing position 0 still carries the occasion of the row the list shows.
 */
package talreren.holidays;

import static in.co.norrotor.www.talreren.Steps.dialog;
import static in.co.norrotor.www.talreren.Steps.next;
import static in.co.norrotor.www.talreren.Steps.query;
import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.TalreRen;
import talreren.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

    @Before
    public void setUp() throws Exception {
        // Every test logs in and queries through this setup, so it has to run first; the seeded
        // rows asserted below, such as Founders Day, come from it.
        Steps.server();
    }

    @Test
    public void holidaysAreAddedEditedAndDeleted() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickHolidays(null);
        settle();
        // The list is built from the intent the menu started, not taken with next(), because the
        // test needs its ActivityController to pause and resume it later.
        ActivityController<holidays> controller = Robolectric.buildActivity(holidays.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        holidays list = controller.get();
        assertTrue(texts(list).contains("Founders Day"));

        list.findViewById(R.id.fab).performClick();
        // next() returns the activity the floating button started, here the empty add form.
        AddHoliday add = next();
        ((EditText) add.findViewById(R.id.occassionEditText)).setText("Pongal");
        ((EditText) add.findViewById(R.id.startDateEditText)).setText("14-01-2027");
        ((EditText) add.findViewById(R.id.endDateEditText)).setText("15-01-2027");
        add.onClickSubmitButton(null);
        settle();
        // A successful submit finishes the add form.
        assertTrue(add.isFinishing());
        // The assertions below expect the new row only after the list is paused and resumed.
        controller.pause().resume();
        settle();
        // Each row renders as the occasion, a newline, then "Date: start to end".
        assertTrue(texts(list).contains("Pongal\nDate: 14-01-2027 to 15-01-2027"));

        ListView listView = list.findViewById(R.id.holidaysListView);
        // Position 2 is expected to be Pongal, after the two seeded rows; the dialog's positive
        // button opens the edit form.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 2, 2);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        AddHoliday edit = next();
        // The edit form opens filled with the row's existing dates.
        assertEquals("14-01-2027", ((EditText) edit.findViewById(R.id.startDateEditText)).getText().toString());
        ((EditText) edit.findViewById(R.id.occassionEditText)).setText("Sankranti");
        edit.onClickSubmitButton(null);
        settle();
        controller.pause().resume();
        settle();
        assertTrue(texts(list).contains("Sankranti\nDate: 14-01-2027 to 15-01-2027"));
        // The rename replaces the row instead of adding a second one.
        assertFalse(texts(list).contains("Pongal"));

        // Position 0 is Founders Day, and the negative button deletes it.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        controller.pause().resume();
        settle();
        assertFalse(texts(list).contains("Founders Day"));
        // Two seeded rows, plus Pongal, minus Founders Day leave 2 rows in the table itself, not
        // only in the list.
        assertEquals("2", query("SELECT COUNT(*) FROM holidays"));
    }

    @Test
    public void aListThatFailsToReloadStillEditsTheRowShown() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickHolidays(null);
        settle();
        ActivityController<holidays> controller = Robolectric.buildActivity(holidays.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ((TalreRen) RuntimeEnvironment.getApplication()).setHoliday("{\"Holidays\":[{\"SNo\":\"9\",\"Occasion\":\"Ugadi\"}]}");
        controller.pause().resume();
        ListView listView = controller.get().findViewById(R.id.holidaysListView);
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The type argument is written out because there is no assignment to infer it from.
        assertEquals("Founders Day", Steps.<AddHoliday>next().getIntent().getStringExtra("Occasion"));
    }
}
