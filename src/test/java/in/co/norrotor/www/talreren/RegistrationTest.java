package in.co.norrotor.www.talreren;

import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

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
        assertEquals(View.GONE, form.findViewById(R.id.EditTextQualification).getVisibility());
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
        for (Object[] step : steps) {
            form.onClickRegister(null);
            assertEquals(step[2], toast());
            ((EditText) form.findViewById((Integer) step[0])).setText((String) step[1]);
        }
        form.onClickRegister(null);
        settle();
        assertEquals("Welcome message sent to new user..", toast());
        assertTrue(form.isFinishing());
        assertEquals("Sri Venkateswara PU College 11 A", Steps.query(
                "SELECT CollegeName || ' ' || Standard || ' ' || Section FROM users WHERE UserName = 'kiran'"));
        assertTrue(Steps.query("SELECT Message FROM sms WHERE MobileNumber = '9876512345'").startsWith("Dear Kiran, welcome"));
        assertTrue(Steps.login("kiran", "kiran1") instanceof main_menu1);
    }

    @Test
    public void takenUserNameIsRefused() throws Exception {
        int[] ids = {R.id.EditTextFirstName, R.id.EditTextLastName, R.id.EditTextAlternateContactNumber, R.id.EditTextUserNameReg,
                R.id.EditTextPasswordReg, R.id.EditTextReTypePassword, R.id.EditTextFatherName, R.id.EditTextEmailId,
                R.id.EditTextDateofBirth, R.id.EditTextSecretQuestion, R.id.EditTextSecretAnswer};
        String[] values = {"Ravi", "K", "9876512345", "student1", "secret1", "secret1", "M", "r@example.com", "01-01-2008", "Q", "A"};
        for (int i = 0; i < ids.length; i++)
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.onClickRegister(null);
        settle();
        assertEquals("User name already exists. Please choose another one..", toast());
        assertEquals("student123", Steps.query("SELECT Password FROM users WHERE UserName = 'student1'"));
    }
}
