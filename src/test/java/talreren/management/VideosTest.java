/*
 * Tests the video screens for each role: a student browsing chapters and cueing a video, faculty
 * adding, renaming and deleting a chapter, management adding and deleting a video, and the message
 * shown when the stored video data is empty. Each home's videos tile leads to chapters(), which
 * picks class and subject in the chooser dialog before the chapter list loads. Chapter changes
 * finish the screen and start a new one, so the tests take next() again, while deleting a video
 * updates the same screen. Results are checked both in the rendered lists and by querying the
 * videos table.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.TalreRen;
import in.co.norrotor.www.talreren.lecture_video;
import in.co.norrotor.www.talreren.main_menu1;
import talreren.faculty.faculty_main_menu;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * The seeded class 12 Physics chapters as the list renders them, one numbered line each; tests
     * append rows to it.
     */
    private static final String PHYSICS_12 = "1. Electric Charges and Fields\n2. Current Electricity\n3. Semiconductors\n";

    @Before
    public void setUp() throws Exception {
        Steps.server();
    }

    /** The chapters screen opened by a home's videos tile, with class and subject picked in its chooser. */
    private static videos_chapters chapters(int classIndex, int subjectIndex) throws Exception {
        settle();
        videos_chapters chapters = next();
        AlertDialog chooser = (AlertDialog) dialog();
        ((Spinner) chooser.findViewById(R.id.collegeSpinner)).setSelection(classIndex);
        ((Spinner) chooser.findViewById(R.id.classSpinner)).setSelection(subjectIndex);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return chapters;
    }

    private static ListView list(videos_chapters chapters) {
        return chapters.findViewById(R.id.videosMainListView);
    }

    private static ListView list(activity_videos videos) {
        return videos.findViewById(R.id.lvDisplayVideos);
    }

    private static void longClick(ListView list, int position) {
        // The view is passed as null, and the position is used as the row id too.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /** Types into the text field of a dialog built in code and presses one of its buttons. */
    private static void answer(String text, int button) throws Exception {
        AlertDialog dialog = (AlertDialog) dialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(button).performClick();
        settle();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none; a view that is not a ViewGroup ends the loop at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void studentPlaysAVideoOfAChapterOfTheOwnClass() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickVideos(null);
        videos_chapters chapters = chapters(0, 0);
        // For a student the chooser hides the first spinner, so index 0 keeps the student's own
        // class.
        assertEquals(View.GONE, dialog().findViewById(R.id.collegeSpinner).getVisibility());
        assertEquals(PHYSICS_12, texts(list(chapters)));

        shadowOf(list(chapters)).performItemClick(0);
        activity_videos videos = next();
        assertEquals("1. Coulomb's law\n2. Electric field lines\n", texts(list(videos)));
        shadowOf(list(videos)).performItemClick(1);
        lecture_video player = next();
        settle();
        // Clicking position 1 cues the second video's id in the player.
        assertEquals("Zr7pXc2dHsE", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getCuedVideoId());
    }

    @Test
    public void unreadableVideoDataGivesAMessageAndNoEmptyChooser() throws Exception {
        ((TalreRen) RuntimeEnvironment.getApplication()).setVideo("");
        Robolectric.buildActivity(videos_chapters.class).setup();
        assertEquals("Problem occured while fetching the data. Please try again later", toast());
        assertNull(dialog());
    }

    @Test
    public void facultyAddsRenamesAndDeletesAChapter() throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickVideos(null);
        // Index 1 in the faculty chooser gives class 12 Physics, as the seeded list shows.
        videos_chapters chapters = chapters(1, 0);
        assertEquals(PHYSICS_12, texts(list(chapters)));

        chapters.findViewById(R.id.fab).performClick();
        // In this dialog the negative button saves; a duplicate name is refused, and the table
        // keeps one such chapter.
        answer("Current Electricity", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Topic with same name already exist..", toast());
        assertEquals("1", query("SELECT COUNT(*) FROM videos WHERE Chapter = 'Current Electricity'"));

        chapters.findViewById(R.id.fab).performClick();
        answer("Optics", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Chapter added successfully..", toast());
        // A successful add finishes this screen and starts a new one, which next() returns.
        assertTrue(chapters.isFinishing());
        chapters = next();
        assertEquals(PHYSICS_12 + "4. Optics\n", texts(list(chapters)));

        // Position 3 is the new fourth chapter, and the query confirms the rename kept its class
        // and subject.
        longClick(list(chapters), 3);
        answer("Ray Optics", AlertDialog.BUTTON_NEGATIVE);
        chapters = next();
        assertEquals(PHYSICS_12 + "4. Ray Optics\n", texts(list(chapters)));
        assertEquals("12 Physics", query("SELECT Class || ' ' || Subject FROM videos WHERE Chapter = 'Ray Optics'"));

        longClick(list(chapters), 3);
        // The positive button deletes the chapter.
        answer("Ray Optics", AlertDialog.BUTTON_POSITIVE);
        chapters = next();
        assertEquals(PHYSICS_12, texts(list(chapters)));
        assertEquals("0", query("SELECT COUNT(*) FROM videos WHERE Chapter = 'Ray Optics'"));
    }

    @Test
    public void managementAddsAndDeletesAVideo() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickVideos(null);
        videos_chapters chapters = chapters(1, 0);
        // a chapter without videos yet lists none
        shadowOf(list(chapters)).performItemClick(2);
        activity_videos videos = next();
        assertEquals("", texts(list(videos)));

        shadowOf(videos).clickMenuItem(R.id.addVideo);
        AlertDialog add = (AlertDialog) dialog();
        ((EditText) add.findViewById(R.id.titleEditText)).setText("p-n junction");
        ((EditText) add.findViewById(R.id.linkEditText)).setText("Pn9jUx4cVb2");
        // Adding restarts the videos screen, so the list is read from next().
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Video added successfully..", toast());
        videos = next();
        assertEquals("1. p-n junction\n", texts(list(videos)));
        assertEquals("Semiconductors", query("SELECT Chapter FROM videos WHERE Link = 'Pn9jUx4cVb2'"));

        // The negative button deletes the video on this same screen, emptying its adapter and the
        // application's stored video data.
        longClick(list(videos), 0);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("Video deleted successfully..", toast());
        assertEquals(0, list(videos).getAdapter().getCount());
        assertEquals("0", query("SELECT COUNT(*) FROM videos WHERE Link = 'Pn9jUx4cVb2'"));
        assertFalse(((TalreRen) videos.getApplication()).getVideo().contains("Pn9jUx4cVb2"));
    }
}
