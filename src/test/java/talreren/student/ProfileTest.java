/*
 * Robolectric tests of the edit_profile screen opened from each role's home. They cover which form
 * rows student, faculty, office and management users see, the values loaded from the users table,
 * the order of the student save checks, and a camera photo saved and shown again. They also cover
 * deleting a student's profile from the performance screen. Results are checked on the screen
 * fields, in toasts and in the users table through Steps.query. The results helper puts the
 * selected menu option and student into the TalreRen application before building performance, so
 * that screen is created with them in place.
 */
package talreren.student;

import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.Steps;
import in.co.norrotor.www.talreren.TalreRen;
import in.co.norrotor.www.talreren.performance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import talreren.faculty.faculty_main_menu;
import talreren.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        Steps.server();
    }

    /**
     * Clicks the myprofile menu item on the given home and, after settle(), returns the next
     * started activity as edit_profile. Faculty homes are opened through onClickMyProfile instead.
     */
    private static edit_profile open(Activity home) throws Exception {
        shadowOf(home).clickMenuItem(R.id.myprofile);
        settle();
        return Steps.next();
    }

    @Test
    public void studentEditsProfileWithCameraPhoto() throws Exception {
        Activity home = Steps.login("student1", "student123");
        edit_profile profile = open(home);
        assertTrue(Steps.texts(profile).contains("Favourite colour?"));
        // A student profile hides the qualification row and loads the father name. The application
        // holds no picture before a photo is taken.
        assertEquals(View.GONE, profile.findViewById(R.id.profileQualification).getVisibility());
        assertEquals("Mohan Kumar", profile.etFatherName.getText().toString());
        assertNull(((TalreRen) profile.getApplication()).getStudentPicture());

        // Tapping the image starts an IMAGE_CAPTURE activity for a result. The test answers with
        // an 8x8 blue bitmap in the data extra, where that action returns its thumbnail when no
        // output location is given.
        profile.onClickProfileImage(null);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        profile.etFirstName.setText("Ravindra");
        profile.onClickSaveProfile(null);
        settle();
        assertEquals("Profile saved successfully..", toast());
        assertTrue(profile.isFinishing());
        assertEquals("Ravindra", Steps.query("SELECT FirstName FROM users WHERE UserName = 'student1'"));

        // Reopening loads the saved first name and puts the picture into the application.
        // photoString must equal getStringImage of that picture, so the screen's encoded photo and
        // the stored picture agree.
        profile = open(home);
        assertEquals("Ravindra", profile.etFirstName.getText().toString());
        assertNotNull(((TalreRen) profile.getApplication()).getStudentPicture());
        assertEquals(profile.getStringImage(((TalreRen) profile.getApplication()).getStudentPicture()), profile.photoString);
    }

    @Test
    public void savingChecksEachFieldInOrder() throws Exception {
        // Every field is cleared for student2 so that each mandatory check fails at first.
        edit_profile profile = open(Steps.login("student2", "student234"));
        for (EditText field : new EditText[]{profile.etFirstName, profile.etLastName, profile.etAadhaarNumber,
                profile.etAltContactNumber, profile.etFatherName, profile.etEmailId, profile.etDOB})
            field.setText("");
        // Each step holds the field to fix, its value, and the toast expected before fixing it.
        // Aadhaar appears twice: once filled with 12345, it passes the empty check but fails the
        // 12-digit one. The alternate contact number behaves the same way with 98765 against the
        // 10-digit check.
        Object[][] steps = {
                {profile.etFirstName, "Anita", "First Name is mandatory. Please enter"},
                {profile.etLastName, "Rao", "Last Name is mandatory. Please enter"},
                {profile.etAadhaarNumber, "12345", "Aadhaar is mandatory. Please enter"},
                {profile.etAadhaarNumber, "123451234512", "Please enter valid 12 digit aadhar number"},
                {profile.etAltContactNumber, "98765", "Alternate Contact Number is mandatory. Please enter"},
                {profile.etAltContactNumber, "9876598765", "Please enter valid 10 digit mobile number."},
                {profile.etFatherName, "Prakash Rao", "Father Name is mandatory. Please enter"},
                {profile.etEmailId, "anita@example.org", "Email Id is mandatory. Please enter"},
                {profile.etDOB, "03-09-2008", "DOB is mandatory. Please enter"},
        };
        // Save is pressed, the toast is checked, and only then is one field fixed. Each message
        // therefore proves the checks run in this order and that each one stops the save.
        for (Object[] step : steps) {
            profile.onClickSaveProfile(null);
            assertEquals(step[2], toast());
            ((EditText) step[0]).setText((String) step[1]);
        }
        profile.onClickSaveProfile(null);
        settle();
        assertEquals("Profile saved successfully..", toast());
        // Standard and Section are not set by any step, yet read 12 A after the save.
        assertEquals("123451234512 9876598765 anita@example.org 12 A", Steps.query("SELECT Aadhaar || ' ' || "
                + "AltContactNumber || ' ' || EmailId || ' ' || Standard || ' ' || Section FROM users WHERE UserName = 'student2'"));
    }

    @Test
    public void staffProfilesShowTheRowsOfTheirRole() throws Exception {
        faculty_main_menu faculty = Steps.login("faculty1", "faculty123");
        faculty.onClickMyProfile(null);
        settle();
        edit_profile profile = Steps.next();
        // A faculty profile hides the student rows for father name and standard, shows
        // qualification MSc, and saves a changed subject to the users table.
        assertEquals(View.GONE, profile.findViewById(R.id.profileFatherName).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profileStandard).getVisibility());
        assertEquals("MSc", profile.etQualification.getText().toString());
        profile.etSubject.setText("Chemistry");
        profile.onClickSaveProfile(null);
        settle();
        assertEquals("Chemistry", Steps.query("SELECT Subject FROM users WHERE UserName = 'faculty1'"));

        // Office users see neither the email nor the qualification row. Management users see
        // qualification and get their own first name loaded.
        profile = open(Steps.login("office1", "office123"));
        assertEquals(View.GONE, profile.findViewById(R.id.profileEmailId).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profileQualification).getVisibility());
        profile = open(Steps.<management_main_menu>login("admin1", "admin123"));
        assertEquals("Lakshmi", profile.etFirstName.getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profileQualification).getVisibility());
    }

    /**
     * Logs in, sets the application's menu option to R and its selected student to student2, then
     * builds and sets up performance. Callers check what the logged-in role may do from its menu.
     */
    private static performance results(String user, String password) throws Exception {
        TalreRen app = (TalreRen) Steps.login(user, password).getApplication();
        app.setSelectedMenuOption("R");
        HashMap<String, String> student = new HashMap<>();
        student.put("StudentUserId", "student2");
        student.put("StudentName", "Anita Rao");
        app.setStudentDetails(student);
        return Robolectric.buildActivity(performance.class).setup().get();
    }

    @Test
    public void managementDeletesAStudentsProfile() throws Exception {
        performance results = results("admin1", "admin123");
        // The studentprofile item opens edit_profile for the selected student, so the loaded first
        // name is student2's.
        shadowOf(results).clickMenuItem(R.id.studentprofile);
        settle();
        assertEquals("Anita", ((edit_profile) Steps.next()).etFirstName.getText().toString());

        // deleteprofile first asks for confirmation. Only the positive button deletes the row,
        // shows the toast and finishes the screen, and the null query result shows the row is
        // gone.
        shadowOf(results).clickMenuItem(R.id.deleteprofile);
        ((AlertDialog) Steps.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Profile deleted successfully..", toast());
        assertTrue(results.isFinishing());
        assertNull(Steps.query("SELECT UserName FROM users WHERE UserName = 'student2'"));
    }

    @Test
    public void facultyMayNotDeleteProfiles() throws Exception {
        performance results = results("faculty1", "faculty123");
        // For faculty the same item shows only the no-access toast and opens no dialog. The users
        // row remains.
        shadowOf(results).clickMenuItem(R.id.deleteprofile);
        assertEquals("Sorry, you don't have access..", toast());
        assertEquals("student2", Steps.query("SELECT UserName FROM users WHERE UserName = 'student2'"));
    }
}
