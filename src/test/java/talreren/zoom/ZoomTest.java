/*
 * Robolectric tests of live classes run through the Zoom SDK. Students join today's meeting for
 * their class and section from the zoom_sessions list, without logging the SDK in. Faculty and
 * management pick a class in a chooser dialog and start a meeting, after which the SDK is logged
 * in. The SDK is a process-wide singleton, so setUp clears the listeners held by UserLoginCallback
 * and the After method leaves any meeting and logs out, keeping one test's session from reaching
 * another. The management case also checks that a resumed home reacts to an SDK login by offering
 * to leave the running meeting.
 */
package talreren.zoom;

import static in.co.norrotor.www.talreren.Steps.dialog;
import static in.co.norrotor.www.talreren.Steps.next;
import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.texts;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.main_menu1;
import talreren.faculty.faculty_main_menu;
import talreren.management.management_main_menu;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

    /**
     * Today in dd/MM/yyyy for the default locale, the form the session rows show. JUnit makes a
     * new instance for each test, so it is computed per test.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
    private final Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();

    @Before
    public void setUp() throws Exception {
        Steps.server();
        // the SDK lives as long as the process: home screens that earlier tests left in front must not hear its logins
        ((List<?>) ReflectionHelpers.getField(UserLoginCallback.getInstance(), "listeners")).clear();
    }

    @After
    public void leaveAndLogOut() throws Exception {
        // The meeting service can be null, so only leaving the meeting is guarded. Logout and
        // settle() run after every test.
        if (ZoomSDK.getInstance().getMeetingService() != null)
            ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
        ZoomSDK.getInstance().logoutZoom();
        settle();
    }

    /** The live classes that a staff home lists for the class and section picked in its chooser. */
    private static zoom_sessions staffSessions(int classIndex, int sectionIndex) throws Exception {
        // Works on the chooser dialog opened by a staff home's onClickLiveClasses. collegeSpinner
        // gets classIndex and classSpinner gets sectionIndex, and the positive button opens the
        // list, which is returned as zoom_sessions.
        AlertDialog chooser = (AlertDialog) dialog();
        ((Spinner) chooser.findViewById(R.id.collegeSpinner)).setSelection(classIndex);
        ((Spinner) chooser.findViewById(R.id.classSpinner)).setSelection(sectionIndex);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return next();
    }

    /**
     * Takes the activity started by the row click, then settles so it has done its join or start
     * work before the caller checks it.
     */
    private static Activity tap(zoom_sessions sessions, int position) throws Exception {
        shadowOf((ListView) sessions.findViewById(R.id.zoomMeetingsListView)).performItemClick(position);
        Activity started = next();
        settle();
        return started;
    }

    private static MeetingService meeting() {
        return ZoomSDK.getInstance().getMeetingService();
    }

    @Test
    public void studentJoinsTodaysClassOfTheSection() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickLiveClasses(null);
        settle();
        zoom_sessions sessions = next();
        // neither section B's class nor yesterday's
        assertEquals("Physics (12 A)\n" + today + " 10:00 TO 11:00\nSuresh Reddy\n"
                + "Chemistry (12 A)\n" + today + " 11:15 TO 12:15\nMeena Iyer\n", texts(sessions.findViewById(R.id.zoomMeetingsListView)));

        // Row 1 is the Chemistry class. Joining finishes ZoomJoinMeeting and puts the service in
        // that meeting, and the SDK stays logged out.
        Activity join = tap(sessions, 1);
        assertTrue(join instanceof ZoomJoinMeeting);
        assertTrue(join.isFinishing());
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, meeting().getMeetingStatus());
        assertEquals(84498765432L, meeting().getCurrentRtcMeetingNumber());
        assertFalse(ZoomSDK.getInstance().isLoggedIn());
    }

    @Test
    public void facultyStartsTodaysClassAsItsZoomAccount() throws Exception {
        faculty_main_menu home = Steps.login("faculty1", "faculty123");
        home.onClickLiveClasses(null);
        zoom_sessions sessions = staffSessions(1, 1);
        // Chooser indexes 1 and 1 list only today's 12 B Physics class.
        assertEquals("Physics (12 B)\n" + today + " 12:30 TO 13:30\nSuresh Reddy\n", texts(sessions.findViewById(R.id.zoomMeetingsListView)));

        // Starting the class finishes ZoomStartMeeting, logs the SDK in and enters the meeting
        // with that class's number.
        Activity start = tap(sessions, 0);
        assertTrue(start instanceof ZoomStartMeeting);
        assertTrue(start.isFinishing());
        assertTrue(ZoomSDK.getInstance().isLoggedIn());
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, meeting().getMeetingStatus());
        assertEquals(85011122233L, meeting().getCurrentRtcMeetingNumber());

        // the same class again goes back to it
        assertTrue(tap(sessions, 0).isFinishing());
        // Tapping the running class again finishes at once, with no leave dialog, and the meeting
        // number does not change.
        assertEquals(85011122233L, meeting().getCurrentRtcMeetingNumber());
    }

    @Test
    public void managementStartsAnotherClassAndItsHomeHearsTheSdk() throws Exception {
        management_main_menu home = Steps.login("admin1", "admin123");
        home.onClickLiveClasses(null);
        zoom_sessions sessions = staffSessions(1, 0);
        // The home is paused before the meeting starts, as when another screen covers it.
        instrumentation.callActivityOnPause(home);
        tap(sessions, 0);
        assertEquals(83512345678L, meeting().getCurrentRtcMeetingNumber());

        // another class while one runs: leave it first?
        Activity start = tap(sessions, 1);
        // Tapping row 1 while row 0's meeting runs opens a dialog, and the starting activity stays
        // open. Only the positive button leaves the first meeting, starts the second and finishes
        // it.
        AlertDialog leave = (AlertDialog) dialog();
        assertFalse(start.isFinishing());
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(start.isFinishing());
        assertEquals(84498765432L, meeting().getCurrentRtcMeetingNumber());

        // back on the home screen, a login of the SDK finds that meeting running: the home offers to leave it
        instrumentation.callActivityOnResume(home);
        // With the home resumed, an SDK login makes it show the success toast and, because a
        // meeting is running, a dialog. That dialog's positive button leaves the meeting and
        // returns the service to idle. This depends on setUp having cleared listeners of homes
        // from earlier tests.
        ZoomSDK.getInstance().loginWithZoom("chemistry@svpuc.example", "zoom-chemistry");
        settle();
        assertEquals("Login successfully", toast());
        ((android.app.AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, meeting().getMeetingStatus());
    }
}
