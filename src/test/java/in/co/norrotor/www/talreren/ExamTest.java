/*
 * Robolectric tests that drive the live exam and chapter exercise screens against a local server
 * whose database the tests also edit through SQL. Each test calls Steps.server first, then acts on
 * screens as a user would, calling settle after actions that reach the server and next to take the
 * screen that was opened. Exam times are written relative to the database clock, so the tests do
 * not depend on the hour they run.
 */
package in.co.norrotor.www.talreren;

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

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import vema.VemaServer;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() throws Exception {
        Steps.server();
    }

    /**
     * The statement is closed after the update; the connection returned by db is left as it is for
     * the app under test.
     */
    private static void sql(String update) throws Exception {
        try (Statement statement = VemaServer.db().createStatement()) {
            statement.executeUpdate(update);
        }
    }

    /**
     * Sets a config column to now plus an interval, in the form yyyy-MM-ddTHH:mm:ss; with
     * "'MINUTE', 90" the value is an hour and a half ahead. The doubled quotes put a literal T
     * inside the SQL string.
     */
    private static void setExamTime(String parameter, String interval) throws Exception {
        sql("UPDATE config SET " + parameter + " = FORMATDATETIME(DATEADD(" + interval
                + ", LOCALTIMESTAMP), 'yyyy-MM-dd''T''HH:mm:ss') WHERE Id = 'CurrentExam'");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The view must have a plain ColorDrawable background, or the cast fails.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static TalreRen app() {
        return (TalreRen) RuntimeEnvironment.getApplication();
    }

    /**
     * Where the app keeps a downloaded question image: the question id with a .PNG suffix in the
     * files directory.
     */
    private static File image(String questionId) {
        return new File(app().getFilesDir(), questionId + ".PNG");
    }

    /** From the home screen: the current live exam up to its subject summary. */
    private static exam_preview openLiveExam(main_menu1 home) throws Exception {
        home.onClickLiveExam(null);
        settle();
        next(); // timer: the exam has started, so it loads the questions at once
        settle();
        return next();
    }

    @Test
    public void liveExamAnsweredPerSubjectAndSavedOnce() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        exam_preview preview = openLiveExam(home);
        assertEquals("SUBMIT N EXIT", text(preview, R.id.submitLiveExam));
        assertEquals("2", text(preview, R.id.mathsTotalQuestions));
        assertEquals("0", text(preview, R.id.mathsAttemptedQuestions));
        assertEquals("1", text(preview, R.id.physicsTotalQuestions));
        assertEquals("1", text(preview, R.id.chemistryTotalQuestions));
        assertEquals("1", text(preview, R.id.bioTotalQuestions));
        // The two questions with images are downloaded before the summary shows.
        assertTrue(image("LM0002").exists() && image("LP0001").exists());

        preview.onClickMathsActionButton(null);
        live_exam exam = next();
        assertTrue(texts(exam).contains("Question 1 of 2"));
        assertTrue(texts(exam).contains("What is $\\frac{d}{dx}x^2$?"));
        assertEquals(View.GONE, exam.findViewById(R.id.questionimage).getVisibility());
        exam.onClickOption1(null);
        exam.onClickNextButton(null);
        assertTrue(texts(exam).contains("Question 2 of 2"));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.questionimage).getVisibility());
        assertFalse(exam.findViewById(R.id.NextButton).isEnabled());
        exam.onClickOption3(null);
        exam.onClickPreviousButton(null);
        assertTrue(((RadioButton) exam.findViewById(R.id.RadioOption1)).isChecked());
        exam.onClickSaveButton(null);
        assertTrue(exam.isFinishing());
        assertEquals(1, app().getLiveExamMathsCorrectlyAnsweredCount());
        assertEquals(1, app().getLiveExamMathsWronglyAnsweredCount());

        // A fresh summary reads its counts back from the application, so 2 attempted shows both
        // maths answers were kept.
        preview = Robolectric.buildActivity(exam_preview.class).setup().get(); // back on the summary
        assertEquals("2", text(preview, R.id.mathsAttemptedQuestions));
        preview.callSubmitLiveExam(null);
        settle();
        assertEquals("Your answers are saved. Check out Results section for Results...", toast());
        assertTrue(preview.isFinishing());
        // Maths 1 correct, 1 wrong, 0 unattempted; each other subject had its single question
        // unopened, so each counts 0, 0, 1.
        assertEquals("1 1 0 0 0 1 0 0 1 0 0 1", query("SELECT CONCAT_WS(' ', mathscorrect, mathswrong, mathsunattempted, "
                + "physicscorrect, physicswrong, physicsunattempted, chemistrycorrect, chemistrywrong, chemistryunattempted, "
                + "biocorrect, biowrong, biounattempted) FROM live_results WHERE username = 'student1'"));
        String saved = query("SELECT result FROM live_results WHERE username = 'student1'");
        // Each entry is a semicolon, the six-character question id and two letters, 9 characters,
        // so a length of 18 means exactly the two maths entries are stored.
        assertTrue(saved.contains(";LM0001AA") && saved.contains(";LM0002CB") && saved.length() == 18);
        // Downloaded images are removed once the answers are saved.
        assertFalse(image("LM0002").exists() || image("LP0001").exists());

        // A second attempt is refused and still only one result row exists.
        openLiveExam(home).callSubmitLiveExam(null);
        settle();
        assertEquals("Sorry, you have already attempted the exam and saved your answers... No more attemps are allowed", toast());
        assertEquals("1", query("SELECT COUNT(*) FROM live_results WHERE username = 'student1'"));
    }

    @Test
    public void countdownBeforeTheStartAndNoExamAfterTheEnd() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        // Parameter3 is set 90 minutes ahead, so the countdown shows 00 days, :01 hour and :30
        // minutes, or :29 if a second has passed since.
        setExamTime("Parameter3", "'MINUTE', 90");
        home.onClickLiveExam(null);
        settle();
        timer countdown = next();
        settle();
        assertEquals("Exam Name: Weekly Test 1", text(countdown, R.id.tvLiveExamName));
        assertEquals("00", text(countdown, R.id.txtTimerDay));
        assertEquals(":01", text(countdown, R.id.txtTimerHour));
        assertTrue(text(countdown, R.id.txtTimerMinute).matches(":(29|30)"));
        // No exam screen opens while the countdown runs.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        countdown.onBackPressed();
        assertTrue(countdown.isFinishing());

        // Parameter4 one minute in the past means the exam is over, so only the toast appears.
        setExamTime("Parameter4", "'MINUTE', -1");
        home.onClickLiveExam(null);
        settle();
        assertEquals("Sorry, No exam is sheduled at the moment..", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void startedExamIsRequestedOnceByTheCountdown() throws Exception {
        Steps.<main_menu1>login("student1", "student123").onClickLiveExam(null);
        settle();
        // Built from the intent the home screen started, so the countdown's lifecycle can be
        // driven by hand.
        ActivityController<timer> countdown = Robolectric.buildActivity(timer.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        assertTrue(next() instanceof exam_preview);
        // Stopping and restarting runs the countdown's restart and resume steps; the null check
        // after shows the exam is not requested a second time.
        countdown.pause().stop().restart().resume(); // the countdown screen shown again
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void timeUpSubmitsUnopenedSubjectsAsUnattempted() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        // Parameter4 six seconds ahead: the exam ends while the summary is open.
        setExamTime("Parameter4", "'SECOND', 6");
        exam_preview preview = openLiveExam(home);
        long end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(app().getLiveExamEndTime()).getTime();
        // Device time minus the stored difference gives the server's time; the loop waits until
        // that passes the end.
        while (new Date().getTime() - app().getTimeDifferenceBetweenServerAndDevice() <= end) // the server's clock
            Thread.sleep(100);
        // One more second for the app's own timer to fire and submit.
        Steps.wait(1);
        settle();
        assertEquals("Your answers are saved. Check out Results section for Results...", toast());
        assertTrue(preview.isFinishing());
        // Nothing was answered: maths 0 correct and 2 unattempted, each other subject 0 and 1.
        assertEquals("0 2 0 1 0 1 0 1", query("SELECT CONCAT_WS(' ', mathscorrect, mathsunattempted, physicscorrect, "
                + "physicsunattempted, chemistrycorrect, chemistryunattempted, biocorrect, biounattempted) FROM live_results "
                + "WHERE username = 'student1'"));

        // The review of that result shows 0 maths questions attempted.
        Robolectric.buildActivity(performance.class).setup().get().onClickLiveExamResult(null); // nothing was answered
        settle();
        assertEquals("0", text(next(), R.id.mathsAttemptedQuestions));
    }

    @Test
    public void unreadableQuestionsCrashNoExamScreen() throws Exception {
        // "Not found" is not JSON, so the summary must get through setup, pause and stop without
        // crashing; an empty server_response then leaves the maths screen with no questions, and
        // saving still closes it.
        app().setExamMode("live");
        app().setSelectedQuetionary("Not found");
        Robolectric.buildActivity(exam_preview.class).setup().pause().stop();
        app().setSelectedQuetionary("{\"server_response\":[]}");
        app().setSelectedLiveExamSubject("M");
        live_exam exam = Robolectric.buildActivity(live_exam.class).setup().get();
        exam.onClickSaveButton(null);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void liveExamReviewShowsTheSavedAnswers() throws Exception {
        // student1 has no saved live result yet, so the review is refused.
        Steps.login("student1", "student123");
        Robolectric.buildActivity(performance.class).setup().get().onClickLiveExamResult(null);
        settle();
        assertEquals("Sorry, you have not attempted any live exam..", toast());

        // student2's saved answers open in review mode: EXIT instead of submit, and no timer.
        Steps.login("student2", "student234");
        Robolectric.buildActivity(performance.class).setup().get().onClickLiveExamResult(null);
        settle();
        exam_preview preview = next();
        assertEquals("EXIT", text(preview, R.id.submitLiveExam));
        assertEquals(View.GONE, preview.findViewById(R.id.timerLayout).getVisibility());
        assertEquals("2", text(preview, R.id.mathsAttemptedQuestions));
        assertEquals("1", text(preview, R.id.physicsAttemptedQuestions));
        assertEquals("0", text(preview, R.id.chemistryAttemptedQuestions));

        preview.onClickMathsActionButton(null);
        live_exam exam = next();
        // In review a correct answer is shown in green, and a wrong choice in red with the right
        // option in green.
        assertEquals(" EXIT ", text(exam, R.id.SaveButton));
        assertEquals("  Correctly Answered  ", text(exam, R.id.tvQuestionStatus));
        assertEquals(Color.GREEN, background(exam, R.id.option1));
        exam.onClickNextButton(null);
        assertEquals("  Wrongly Answered  ", text(exam, R.id.tvQuestionStatus));
        assertEquals(Color.RED, background(exam, R.id.option3));
        assertEquals(Color.GREEN, background(exam, R.id.option2));
        assertTrue(((RadioButton) exam.findViewById(R.id.RadioOption3)).isChecked());

        preview.onClickChemistryActionButton(null);
        assertEquals("  Unattempted  ", text(next(), R.id.tvQuestionStatus));
        preview.callSubmitLiveExam(null);
        assertTrue(preview.isFinishing());
        // Exiting the review saves nothing: only the one existing row remains.
        assertEquals("1", query("SELECT COUNT(*) FROM live_results"));
    }

    @Test
    public void failedImageDownloadStopsBeforeTheExercise() throws Exception {
        // XP0102 is marked as having an image the server lacks, so the download fails and the
        // exercise does not open.
        sql("UPDATE questions SET QuestionImage = 'Y' WHERE QuestionId = 'XP0102'"); // no such image on the server
        Steps.<main_menu1>login("student1", "student123").onClickAssignments(null);
        ((subjects_menu1) next()).onClickPhysics(null);
        chapter_menu1 chapters = next();
        settle();
        shadowOf((ListView) chapters.findViewById(R.id.listViewChapters)).performItemClick(0);
        settle();
        assertEquals("Server connection lost. Check your Internet Connection...", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chapterExerciseSavedWithResultAndReview() throws Exception {
        main_menu1 home = Steps.login("student1", "student123");
        home.onClickAssignments(null);
        ((subjects_menu1) next()).onClickPhysics(null);
        chapter_menu1 chapters = next();
        settle();
        ListView list = chapters.findViewById(R.id.listViewChapters);
        // Two chapters are listed, each row's text ending with a newline.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1. Electric Charges and Fields\n", texts(list.getAdapter().getView(0, null, list)));
        shadowOf(list).performItemClick(0);
        settle();

        exam_layout exam = next();
        assertEquals(" SAVE N EXIT ", text(exam, R.id.SaveButton));
        assertTrue(texts(exam).contains("Question 1 of 3"));
        assertTrue(texts(exam).contains("The field lines of the point charge shown point"));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.questionimage).getVisibility());
        // An answer saved earlier is preselected when the exercise opens.
        assertTrue(((RadioButton) exam.findViewById(R.id.RadioOption2)).isChecked()); // saved earlier
        exam.onClickNextButton(null);
        exam.onClickOption3(null);
        exam.onClickNextButton(null);
        exam.onClickOption1(null);
        exam.onClickSaveButton(null);
        settle();
        assertEquals("Data saved successfully...", toast());
        assertTrue(exam.isFinishing());
        String saved = query("SELECT FinalResult FROM chapter_results WHERE UserName = 'student1'");
        // All three answers are stored, one entry per question.
        assertTrue(saved.contains(";XP0101BB") && saved.contains(";XP0102CC") && saved.contains(";XP0103AB"));

        result_chapterwise result = next();
        PieChart chart = result.findViewById(R.id.pieChartChapterResult);
        // 2 of 3 correct is 66 %, rated Poor; the slices hold 2 correct and 1 wrong.
        assertEquals("Poor", chart.getCenterText().toString()); // 2 of 3: 66 %
        assertEquals("Chapter: Electric Charges and Fields", chart.getDescription());
        assertEquals(2f, chart.getData().getDataSet().getYVals().get(0).getVal(), 0);
        assertEquals(1f, chart.getData().getDataSet().getYVals().get(1).getVal(), 0);
        // The chart's value formatter groups thousands with a comma.
        assertEquals("1,234", chart.getData().getValueFormatter().getFormattedValue(1234f, null, 0, null));

        result.onClickPieChartReviewButton(null);
        exam_layout review = next();
        assertEquals(" EXIT ", ((Button) review.findViewById(R.id.SaveButton)).getText().toString());
        assertEquals("  Correctly Answered  ", text(review, R.id.tvQuestionStatus));
        review.onClickNextButton(null);
        review.onClickNextButton(null);
        assertEquals("  Wrongly Answered  ", text(review, R.id.tvQuestionStatus));
        assertEquals(Color.RED, background(review, R.id.option1));
        review.onClickSaveButton(null);
        assertTrue(review.isFinishing());
        // Leaving the review deletes the question image and sets the exam mode back to
        // "assignment".
        assertFalse(image("XP0101").exists());
        assertEquals("assignment", app().getExamMode());
    }
}
