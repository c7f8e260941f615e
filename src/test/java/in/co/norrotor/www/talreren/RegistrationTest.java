/*
 * Robolectric tests for the sign-up form, opened from the start screen in setUp, and for staff
 * adding users from their home menu. Each press of register toasts the first field that is missing
 * or invalid, and a complete form writes the user row and a welcome SMS row on the local server.
 */
package in.co.norrotor.www.talreren;

import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Opened fresh from the start screen for each test.
     */
    private Registration form;

    @Before
    public void setUp() throws Exception {
        Steps.server();
        Robolectric.buildActivity(MainActivity.class).setup().get().onClickSignUp(null);
        settle();
        form = Steps.next();
    }

    @Test
    public void studentSignsUpThroughEveryCheck() throws Exception {
        // The qualification field is hidden on the student form.
        assertEquals(View.GONE, form.findViewById(R.id.EditTextQualification).getVisibility());
        // Each row gives a field, the value to type and the toast expected before it is typed; the
        // order follows the form's checks, so reordering them breaks the test. "98765" is too
        // short and brings the 10-digit message next; "kiran" has 5 characters, one below the
        // minimum of 6.
        Object[][] steps = {
                {R.id.EditTextFirstName, "Kiran", "First Name is mandatory. Please enter"},
                {R.id.EditTextLastName, "Naidu", "Last Name is mandatory. Please enter"},
                {R.id.EditTextAlternateContactNumber, "98765", "Contact Number is mandatory. Please enter"},
                {R.id.EditTextAlternateContactNumber, "9876512345", "Please enter valid 10 digit mobile number."},
                {R.id.EditTextUserNameReg, "kiran", "User name is mandatory. Please enter"},
                {R.id.EditTextPasswordReg, "kiran", "Password is mandatory. Please enter"},
                {R.id.EditTextPasswordReg, "kiran1", "Password length should be of minimum 6 characters"},
                {R.id.EditTextReTypePassword, "kiran1", "Password confirmation do not match. Please re-enter"},
                {R.id.EditTextFatherName, "Ramu Naidu", "Father Name is mandatory. Please enter"},
                {R.id.EditTextEmailId, "kiran@example.com", "Email Id is mandatory. Please enter"},
                {R.id.EditTextDateofBirth, "04-07-2008", "DOB is mandatory. Please enter"},
                {R.id.EditTextSecretQuestion, "Best friend?", "Secret Question is mandatory. Please enter"},
                {R.id.EditTextSecretAnswer, "Ravi", "Secret Answer is mandatory. Please enter"},
        };
        // Each press must stop at this row's field; typing the value then lets the next press get
        // past it.
        for (Object[] step : steps) {
            form.onClickRegister(null);
            assertEquals(step[2], toast());
            ((EditText) form.findViewById((Integer) step[0])).setText((String) step[1]);
        }
        form.onClickRegister(null);
        settle();
        assertEquals("Welcome message sent to new user..", toast());
        assertTrue(form.isFinishing());
        // College, standard and section are never typed here, so these are the form's own default
        // choices.
        assertEquals("Sri Venkateswara PU College 11 A", Steps.query(
                "SELECT CollegeName || ' ' || Standard || ' ' || Section FROM users WHERE UserName = 'kiran'"));
        // The welcome message is stored for the new mobile number.
        assertTrue(Steps.query("SELECT Message FROM sms WHERE MobileNumber = '9876512345' AND Account = 'vemasms'").startsWith("Dear Kiran, welcome"));
        // The new account logs in straight to the student home.
        assertTrue(Steps.login("kiran", "kiran1") instanceof main_menu1);
    }

    @Test
    public void unreadableCollegeListClosesTheForm() throws Exception {
        // College details that cannot be read close the form during setup.
        Intent intent = new Intent(form, Registration.class).putExtra("UserType", "Student").putExtra("collegedetails", "Not found");
        assertTrue(Robolectric.buildActivity(Registration.class, intent).setup().get().isFinishing());
    }

    @Test
    public void takenUserNameIsRefused() throws Exception {
        // Every field is valid except the user name, which already exists.
        int[] ids = {R.id.EditTextFirstName, R.id.EditTextLastName, R.id.EditTextAlternateContactNumber, R.id.EditTextUserNameReg,
                R.id.EditTextPasswordReg, R.id.EditTextReTypePassword, R.id.EditTextFatherName, R.id.EditTextEmailId,
                R.id.EditTextDateofBirth, R.id.EditTextSecretQuestion, R.id.EditTextSecretAnswer};
        String[] values = {"Ravi", "K", "9876512345", "student1", "secret1", "secret1", "M", "r@example.com", "01-01-2008", "Q", "A"};
        for (int i = 0; i < ids.length; i++)
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.onClickRegister(null);
        settle();
        assertEquals("User name already exists. Please choose another one..", toast());
        // The existing user's password is unchanged, so nothing was overwritten.
        assertEquals("student123", Steps.query("SELECT Password FROM users WHERE UserName = 'student1'"));
    }

    @Test
    public void staffRegisterNewUsersOfAChosenType() throws Exception {
        // Faculty and admin both register users; names are suffixed with the staff login so the
        // two rows stay distinct.
        for (String[] staff : new String[][]{{"faculty1", "faculty123"}, {"admin1", "admin123"}}) {
            Activity home = Steps.login(staff[0], staff[1]);
            shadowOf(home).clickMenuItem(R.id.newUserRegistration);
            settle();
            AlertDialog types = (AlertDialog) Steps.dialog();
            // Item 2 of the type list is stored as NonTeaching, and its form hides the email
            // field, so six fields are enough.
            shadowOf(types.getListView()).performItemClick(2);
            Registration form = Steps.next();
            assertEquals(View.GONE, form.findViewById(R.id.EditTextEmailId).getVisibility());
            int[] ids = {R.id.EditTextFirstName, R.id.EditTextLastName, R.id.EditTextAlternateContactNumber,
                    R.id.EditTextUserNameReg, R.id.EditTextPasswordReg, R.id.EditTextReTypePassword};
            String[] values = {"Gopal", "Rao", "9876598765", "gopal-" + staff[0], "gopal1", "gopal1"};
            for (int i = 0; i < ids.length; i++)
                ((EditText) form.findViewById(ids[i])).setText(values[i]);
            form.onClickRegister(null);
            settle();
            assertEquals("NonTeaching", Steps.query("SELECT UserType FROM users WHERE UserName = 'gopal-" + staff[0] + "'"));
        }
        // The account added by the admin logs in to the faculty home.
        assertTrue(Steps.login("gopal-admin1", "gopal1") instanceof talreren.faculty.faculty_main_menu);
    }
}
