/*
 * Robolectric tests of sign-in and password handling against the replacement server, whose data
 * Steps reloads before each test. They cover sign-in with saved credentials, each role's home
 * screen, refused credentials, recovery of a forgotten password through the secret question,
 * mailing of a forgotten secret answer, and changing the password from each home menu. Each test
 * builds MainActivity, fills in fields, clicks, and then calls settle so that background workers
 * and main-looper messages finish. Only then does it check toasts, dialogs, started activities or
 * database rows. askSecretQuestion opens the forgot-password dialog and submits a user name,
 * leaving the next dialog or toast for the caller.
 */
package in.co.norrotor.www.talreren;

import static in.co.norrotor.www.talreren.Steps.dialog;
import static in.co.norrotor.www.talreren.Steps.settle;
import static in.co.norrotor.www.talreren.Steps.texts;
import static in.co.norrotor.www.talreren.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;
import vema.VemaServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // Steps.server reloads the server's data before every test, so a password changed by one
        // test, as in passwordIsChangedFromEachHomeMenu, is back to its seed value in the next.
        Steps.server();
    }

    @Test
    public void savedUserSignsInAtStart() throws Exception {
        // commit writes the preferences synchronously, so they are in place before the activity is
        // built and reads the user name shown in the assertion below.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putString("username", "student1").putString("password", "student123").commit();
        Steps.wait(6);
        // setup runs the activity through create, start and resume, so the saved user name is
        // already in the field.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("student1", ((EditText) main.findViewById(R.id.EditTextUserName)).getText().toString());
        // Waits for the worker of the sign-in that the screen started by itself and for its result
        // on the main looper; only after that has the home activity been started for next() to
        // build.
        settle();
        assertTrue(Steps.<Activity>next() instanceof main_menu1);
    }

    @Test
    public void studentReachesHomeWithWelcome() throws Exception {
        Activity home = Steps.login("student1", "student123");
        assertTrue(home instanceof main_menu1);
        assertTrue(texts(home).contains("Welcome Ravi"));
        // The application object keeps the login mode and the student details fetched during
        // sign-in, so later screens can read them without asking the server again.
        assertEquals("S", ((TalreRen) home.getApplication()).getLoginMode());
        assertEquals("12", ((TalreRen) home.getApplication()).getStudentDetails().get("StudentClass"));
    }

    @Test
    public void staffReachTheirHomes() throws Exception {
        Activity faculty = Steps.login("faculty1", "faculty123");
        assertTrue(faculty instanceof talreren.faculty.faculty_main_menu);
        assertTrue(texts(faculty).contains("Welcome Suresh"));
        // Each Steps.login builds a fresh MainActivity, so the second sign-in does not depend on
        // the first one's screen.
        Activity management = Steps.login("admin1", "admin123");
        assertTrue(management instanceof talreren.management.management_main_menu);
        assertTrue(texts(management).contains("Welcome Lakshmi"));
    }

    @Test
    public void wrongOrEmptyCredentialsAreRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the device clock past the screen's start-up delay so the click below is not
        // ignored.
        Steps.wait(6);
        main.onClickLogIn(null);
        // No settle comes before this assertion, so the refusal of empty fields is shown
        // synchronously on the click.
        assertEquals("User name or Password is incorrect. Please try again...", toast());

        ((EditText) main.findViewById(R.id.EditTextUserName)).setText("student1");
        ((EditText) main.findViewById(R.id.EditTextPassword)).setText("wrong-password");
        // The clock is moved on again before the second click, as before the first.
        Steps.wait(6);
        main.onClickLogIn(null);
        settle();
        // A count of 2 proves that the wrong password produced a toast of its own, so the next
        // assertion does not just read the first toast again.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("User name or Password is incorrect. Please try again...", toast());
        // A refused sign-in starts no activity, so the user stays on the sign-in screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetAfterTheRightSecretAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        askSecretQuestion(main, "student1");
        AlertDialog question = (AlertDialog) dialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains("Secret Question: Favourite colour?"));
        // Asks the server's password endpoint directly for this user's secret question, so the raw
        // reply the app receives can be checked.
        String sent = StaticVariables.post("https://vema-server.example/vema/passwordmanagement.php", "operation", "retrievesecretquestion", "userid", "student1");
        assertFalse(sent.contains("blue") || sent.contains("mailpassword")); // the server keeps the answer and the mail account

        EditText answer = question.findViewById(R.id.editTextSecretAnswer);
        answer.setText("Blue");
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // "Blue" is refused while "blue" is accepted below, so the answer is compared
        // case-sensitively.
        assertEquals("Entered answer do not match with stored answer", answer.getError().toString());
        // The dialog stays open after a refused answer, so the user can correct it in place.
        assertTrue(question.isShowing());

        answer.setText("blue");
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The right answer replaces the question with the new-password dialog, which is now the
        // latest dialog.
        AlertDialog update = (AlertDialog) dialog();
        EditText newPassword = update.findViewById(R.id.editTextEnterNewPassword);
        EditText reEntered = update.findViewById(R.id.editTextReEnterNewPassword);
        newPassword.setText("newpass1");
        reEntered.setText("newpass2");
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // No settle is needed here because the mismatch error is set synchronously on the click.
        assertEquals("Passwords do not match", reEntered.getError().toString());
        newPassword.setText("short");
        reEntered.setText("short");
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "short" has 5 characters, one under the minimum of 6, so the length rule refuses it even
        // though both fields match.
        assertEquals("Password should be of minimum 6 characters", newPassword.getError().toString());
        assertTrue(update.isShowing());

        newPassword.setText("newpass1");
        reEntered.setText("newpass1");
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Password changed successfully..", toast());
        // Signing in with the new password proves that the server stored it.
        assertTrue(Steps.login("student1", "newpass1") instanceof main_menu1);
    }

    @Test
    public void unknownUserHasNoSecretQuestion() throws Exception {
        askSecretQuestion(Robolectric.buildActivity(MainActivity.class).setup().get(), "nobody");
        assertEquals("Entered User Name is incorrect. Please try with valid User Name", toast());
    }

    @Test
    public void forgottenSecretQuestionIsMailed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        askSecretQuestion(main, "student1");
        dialog().findViewById(R.id.textViewForgotSecretQuestion).performClick();
        // The mail is sent without a settle, so this waits up to 10 s for one message to reach the
        // server's mail receiver.
        assertTrue(VemaServer.mail().waitForIncomingEmail(10000, 1));
        MimeMessage mail = VemaServer.mail().getReceivedMessages()[0];
        assertEquals("ravi@example.com", mail.getAllRecipients()[0].toString());
        assertEquals("Secret Question", mail.getSubject());
        assertTrue(mail.getContent().toString().contains("Secret Answer is: blue"));

        // The same MainActivity is reused; this second user has no valid email, so a toast appears
        // instead of a mail.
        askSecretQuestion(main, "office1");
        dialog().findViewById(R.id.textViewForgotSecretQuestion).performClick();
        assertEquals("Sorry, you don't have valid email set on your profile.", toast());
    }

    @Test
    public void passwordIsChangedFromEachHomeMenu() throws Exception {
        // Each pair is a user name and its seed password, one per role, so every home menu's
        // change-password item is exercised.
        for (String[] user : new String[][]{{"student1", "student123"}, {"faculty1", "faculty123"}, {"admin1", "admin123"}}) {
            Activity home = Steps.login(user[0], user[1]);
            shadowOf(home).clickMenuItem(R.id.changepassword);
            AlertDialog change = (AlertDialog) dialog();
            EditText existing = change.findViewById(R.id.editTextEnterExistingPassword);
            EditText reEntered = change.findViewById(R.id.editTextReEnterNewPassword);
            existing.setText(user[1]);
            ((EditText) change.findViewById(R.id.editTextEnterNewPassword)).setText("changed1");
            reEntered.setText("changed2");
            change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The correct existing password is entered, so only the mismatch of new and confirmed
            // passwords raises this error.
            assertEquals("Password and Confirm Password do not match", reEntered.getError().toString());
            assertTrue(change.isShowing());

            reEntered.setText("changed1");
            change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals("Password changed successfully..", toast());
            // Signing in with the new password reaches the same kind of home screen as before.
            assertEquals(home.getClass(), Steps.login(user[0], "changed1").getClass());
        }
    }

    @Test
    public void wrongExistingPasswordChangesNothing() throws Exception {
        Activity home = Steps.login("student1", "student123");
        shadowOf(home).clickMenuItem(R.id.changepassword);
        AlertDialog change = (AlertDialog) dialog();
        ((EditText) change.findViewById(R.id.editTextEnterExistingPassword)).setText("not-mine");
        ((EditText) change.findViewById(R.id.editTextEnterNewPassword)).setText("changed1");
        ((EditText) change.findViewById(R.id.editTextReEnterNewPassword)).setText("changed1");
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Existing password is incorrect. Please try again..", toast());
        // The stored Password column still holds the seed value after the refused change.
        assertEquals("student123", Steps.query("SELECT Password FROM users WHERE UserName = 'student1'"));
    }

    /**
     * Runs the forgot-password handler directly, types the name into the dialog and submits it;
     * settle lets the server's reply be handled before the caller reads the next dialog or toast.
     */
    static void askSecretQuestion(MainActivity main, String userName) throws Exception {
        main.onClickForgetPassword(null);
        AlertDialog ask = (AlertDialog) dialog();
        ((EditText) ask.findViewById(R.id.editTextUserName)).setText(userName);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}
