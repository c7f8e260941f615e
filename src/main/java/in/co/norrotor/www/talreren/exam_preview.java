/*
 * Drives the summary screen of a live exam: it splits the shared questionnaire JSON into
 * per-subject buffers the first time an exam starts, shows each subject's total and attempted
 * counts, and ticks a one-second countdown to the exam end time. All exam state lives in the
 * TalreRen application object, so buffers, counts and the started flag outlive this activity,
 * which is recreated on every return to it. Subject buttons load one subject's questionnaire and
 * answers into the shared selection and open live_exam. Time running out or the submit button
 * routes through callSubmitLiveExam, which either just finishes in review mode or hands off to
 * exm_launcher.
 */
package in.co.norrotor.www.talreren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class exam_preview extends Activity {

    /**
     * Created only by countDownStart; it stays null when the countdown never starts.
     */
    private Handler handler;
    /**
     * Countdown tick that reposts itself on handler every second until the end time passes or the
     * activity stops.
     */
    private Runnable runnable;
    /**
     * Timer row, found in initialiseUI and hidden once the countdown reaches the end time.
     */
    private LinearLayout linearLayout2;
    private TextView tvHour,tvMinute,tvSecond;

    /**
     * Filled only during the first split of an exam and then copied into the application object;
     * on a recreated activity they stay zero, and the screen reads the stored counts instead.
     */
    int mathsTotalQuestions = 0;
    int physicsTotalQuestions = 0;
    int chemistryTotalQuestions = 0;
    int bioTotalQuestions = 0;

    /**
     * True from onCreate until the first onPause, so onResume can tell the first resume from a
     * return to the screen.
     */
    boolean isActivityStartedFreshly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_preview);
        setFinishOnTouchOutside(false);
        isActivityStartedFreshly = true;

        try {

            // The questionnaire must be a JSON object with a "server_response" array; if parsing
            // fails, the catch below also skips initialiseUI and the countdown.
            String inputJsonQuestionsArray = ((TalreRen) getApplication()).getSelectedQuetionary();

            Log.i("INFO","JsonQuestions are " + inputJsonQuestionsArray);

            JSONObject jsonObject = new JSONObject(inputJsonQuestionsArray);

            JSONArray arrayQuestions = jsonObject.getJSONArray("server_response");

            // The started flag is kept in the application object, so recreated instances skip this
            // block; running it again would append every question a second time to buffers already
            // wrapped by generateJSONArray.
            if(((TalreRen) getApplication()).getIsExamStarted() == false) {

                ((TalreRen) getApplication()).setIsExamStarted(true);

                Log.i("INFO", "Exam Started");

                // With an empty array the flag is still set, but no counts are written here, so
                // the screen shows whatever counts the application object already holds.
                if (arrayQuestions.length() > 0) {

                    for (int i = 0; i < arrayQuestions.length(); i++) {

                        JSONObject jsonObj = arrayQuestions.getJSONObject(i);

                        // Each question is appended as JSON text plus a trailing comma to its
                        // subject's buffer, so two Maths rows give "{..},{..},". Rows whose
                        // Subject is not M, P, C or B are dropped, and a row with no Subject key
                        // throws and ends the loop.
                        if (jsonObj.getString("Subject").equals("M")) {
                            ((TalreRen) getApplication()).setSelectedLiveExamMathsQuetionary(((TalreRen) getApplication()).getSelectedLiveExamMathsQuetionary() + jsonObj.toString() + ",");
                            mathsTotalQuestions++;
                        } else if (jsonObj.getString("Subject").equals("P")) {
                            ((TalreRen) getApplication()).setSelectedLiveExamPhysicsQuetionary(((TalreRen) getApplication()).getSelectedLiveExamPhysicsQuetionary() + jsonObj.toString() + ",");
                            physicsTotalQuestions++;
                        } else if (jsonObj.getString("Subject").equals("C")) {
                            ((TalreRen) getApplication()).setSelectedLiveExamChemistryQuetionary(((TalreRen) getApplication()).getSelectedLiveExamChemistryQuetionary() + jsonObj.toString() + ",");
                            chemistryTotalQuestions++;
                        } else if (jsonObj.getString("Subject").equals("B")) {
                            ((TalreRen) getApplication()).setSelectedLiveExamBioQuetionary(((TalreRen) getApplication()).getSelectedLiveExamBioQuetionary() + jsonObj.toString() + ",");
                            bioTotalQuestions++;
                        }
                    }

                    // Has to come after the loop because it turns the comma-terminated buffers
                    // into complete JSON documents.
                    generateJSONArray();

                    ((TalreRen) getApplication()).setLiveExamMathsTotalQuestionCount(mathsTotalQuestions);
                    ((TalreRen) getApplication()).setLiveExamPhysicsTotalQuestionCount(physicsTotalQuestions);
                    ((TalreRen) getApplication()).setLiveExamChemistryTotalQuestionCount(chemistryTotalQuestions);
                    ((TalreRen) getApplication()).setLiveExamBioTotalQuestionCount(bioTotalQuestions);
                }
            }

            // Runs on the first start and on every recreation, always drawing from the counts
            // stored in the application object.
            initialiseUI();

            // Review mode never creates the handler, nor does a questionnaire that fails to parse
            // above. onStop and onResume check for it before touching it.
            if(!((TalreRen) getApplication()).getExamMode().equals("liveexamreview"))
                countDownStart();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Swallowing back leaves the submit or exit button and the countdown as the only ways off this
     * screen.
     */
    @Override
    public void onBackPressed() {
        // Back button is ignored on this screen
        return;

    }

    /**
     * All four subject handlers work the same way: they set the subject code and swap that
     * subject's questionnaire and answered list into the shared selection before opening live_exam
     * on top of this screen.
     */
    public void onClickMathsActionButton(View view)
    {
        ((TalreRen) getApplication()).setSelectedLiveExamSubject("M");
        ((TalreRen) getApplication()).setSelectedQuetionary(((TalreRen) getApplication()).getSelectedLiveExamMathsQuetionary());
        ((TalreRen) getApplication()).setAnsweredQuestionary(((TalreRen) getApplication()).getLiveExamMathsAnsweredQuetionary());
        this.startActivity(new Intent(this, live_exam.class));
    }

    public void onClickPhysicsActionButton(View view)
    {
        ((TalreRen) getApplication()).setSelectedLiveExamSubject("P");
        ((TalreRen) getApplication()).setSelectedQuetionary(((TalreRen) getApplication()).getSelectedLiveExamPhysicsQuetionary());
        ((TalreRen) getApplication()).setAnsweredQuestionary(((TalreRen) getApplication()).getLiveExamPhysicsAnsweredQuetionary());
        this.startActivity(new Intent(this, live_exam.class));
    }

    public void onClickChemistryActionButton(View view)
    {
        ((TalreRen) getApplication()).setSelectedLiveExamSubject("C");
        ((TalreRen) getApplication()).setSelectedQuetionary(((TalreRen) getApplication()).getSelectedLiveExamChemistryQuetionary());
        ((TalreRen) getApplication()).setAnsweredQuestionary(((TalreRen) getApplication()).getLiveExamChemistryAnsweredQuetionary());
        this.startActivity(new Intent(this, live_exam.class));
    }

    public void onClickBioActionButton(View view)
    {
        ((TalreRen) getApplication()).setSelectedLiveExamSubject("B");
        ((TalreRen) getApplication()).setSelectedQuetionary(((TalreRen) getApplication()).getSelectedLiveExamBioQuetionary());
        ((TalreRen) getApplication()).setAnsweredQuestionary(((TalreRen) getApplication()).getLiveExamBioAnsweredQuetionary());
        this.startActivity(new Intent(this, live_exam.class));
    }

    /**
     * Wraps each non-empty buffer as {"server_response":[...]} by adding the prefix, dropping the
     * final comma and closing the array and object, so "{a},{b}," becomes
     * {"server_response":[{a},{b}]}. It must run only once per filled buffer, because it expects
     * the trailing comma left by the loop in onCreate.
     */
    public void generateJSONArray()
    {
        String inputString = "";

        if(((TalreRen) getApplication()).getSelectedLiveExamMathsQuetionary() != "") {
            inputString = "{\"server_response\":[" + ((TalreRen) getApplication()).getSelectedLiveExamMathsQuetionary();

            // Removes the trailing comma left after the last appended question.
            inputString = inputString.substring(0, inputString.length() - 1);

            inputString = inputString + "]}";
            Log.i("INFO","inputString is" + inputString);
            ((TalreRen)getApplicationContext()).setSelectedLiveExamMathsQuetionary(inputString);
        }

        if(((TalreRen) getApplication()).getSelectedLiveExamPhysicsQuetionary() != "") {
            inputString = "{\"server_response\":[" + ((TalreRen) getApplication()).getSelectedLiveExamPhysicsQuetionary();

            inputString = inputString.substring(0, inputString.length() - 1);

            inputString = inputString + "]}";
            Log.i("INFO","inputString is" + inputString);
            ((TalreRen)getApplicationContext()).setSelectedLiveExamPhysicsQuetionary(inputString);
        }

        if(((TalreRen) getApplication()).getSelectedLiveExamChemistryQuetionary() != "") {
            inputString = "{\"server_response\":[" + ((TalreRen) getApplication()).getSelectedLiveExamChemistryQuetionary();

            inputString = inputString.substring(0, inputString.length() - 1);

            inputString = inputString + "]}";
            Log.i("INFO","inputString is" + inputString);
            ((TalreRen)getApplicationContext()).setSelectedLiveExamChemistryQuetionary(inputString);
        }

        if(((TalreRen) getApplication()).getSelectedLiveExamBioQuetionary() != "") {
            inputString = "{\"server_response\":[" + ((TalreRen) getApplication()).getSelectedLiveExamBioQuetionary();

            inputString = inputString.substring(0, inputString.length() - 1);

            inputString = inputString + "]}";
            Log.i("INFO","inputString is" + inputString);
            ((TalreRen)getApplicationContext()).setSelectedLiveExamBioQuetionary(inputString);
        }

    }

    /**
     * Looks up the views, keeping the timer views in fields for the countdown runnable. Review
     * mode hides the timer and both static labels and labels the button EXIT. Each subject row is
     * shown only when its stored total is above zero, and then displays that total and the
     * answered count from the application object.
     */
    private void initialiseUI() {

        TextView tvStaticLabel = (TextView) findViewById(R.id.staticText);
        TextView tvStatic1Label = (TextView) findViewById(R.id.staticText1);

        Button btnSubmitLiveExam = (Button) findViewById(R.id.submitLiveExam);
        TextView tvMathsTotalQuestions = (TextView) findViewById(R.id.mathsTotalQuestions);
        TextView tvPhysicsTotalQuestions = (TextView) findViewById(R.id.physicsTotalQuestions);
        TextView tvChemistryTotalQuestions = (TextView) findViewById(R.id.chemistryTotalQuestions);
        TextView tvBioTotalQuestions = (TextView) findViewById(R.id.bioTotalQuestions);

        TextView tvMathsAttemptedQuestions = (TextView) findViewById(R.id.mathsAttemptedQuestions);
        TextView tvPhysicsAttemptedQuestions = (TextView) findViewById(R.id.physicsAttemptedQuestions);
        TextView tvChemistryAttemptedQuestions = (TextView) findViewById(R.id.chemistryAttemptedQuestions);
        TextView tvBioAttemptedQuestions = (TextView) findViewById(R.id.bioAttemptedQuestions);

        LinearLayout llMaths = (LinearLayout) findViewById(R.id.mathsLLayout);
        LinearLayout llPhysics = (LinearLayout) findViewById(R.id.physicsLLayout);
        LinearLayout llChemistry = (LinearLayout) findViewById(R.id.chemistryLLayout);
        LinearLayout llBio = (LinearLayout) findViewById(R.id.bioLLayout);
        linearLayout2 = (LinearLayout) findViewById(R.id.timerLayout);
        tvHour = (TextView)findViewById(R.id.txtTimerHour);
        tvMinute = (TextView)findViewById(R.id.txtTimerMinute);
        tvSecond = (TextView)findViewById(R.id.txtTimerSecond);

        if(((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            linearLayout2.setVisibility(View.GONE);
            tvStaticLabel.setVisibility(View.GONE);
            tvStatic1Label.setVisibility(View.GONE);
            btnSubmitLiveExam.setText("EXIT");
        }
        else {
            btnSubmitLiveExam.setText("SUBMIT N EXIT");
        }

        // A total of zero means the exam has no questions for that subject, so its whole row is
        // removed from the layout.
        if(((TalreRen) getApplication()).getLiveExamMathsTotalQuestionCount() > 0){
            llMaths.setVisibility(View.VISIBLE);
            tvMathsTotalQuestions.setText("" + ((TalreRen) getApplication()).getLiveExamMathsTotalQuestionCount());
            Log.i("INFO","before setting maths attempted questions: " + Integer.toString(((TalreRen) getApplication()).getLiveExamMathsTotalAnsweredCount()));
            tvMathsAttemptedQuestions.setText("" + ((TalreRen) getApplication()).getLiveExamMathsTotalAnsweredCount());
        }
        else {
            llMaths.setVisibility(View.GONE);
        }

        if(((TalreRen) getApplication()).getLiveExamPhysicsTotalQuestionCount() > 0){
            llPhysics.setVisibility(View.VISIBLE);
            tvPhysicsTotalQuestions.setText("" + ((TalreRen) getApplication()).getLiveExamPhysicsTotalQuestionCount());
            Log.i("INFO","before setting physics attempted questions: " + Integer.toString(((TalreRen) getApplication()).getLiveExamPhysicsTotalAnsweredCount()));
            tvPhysicsAttemptedQuestions.setText("" + ((TalreRen) getApplication()).getLiveExamPhysicsTotalAnsweredCount());
        }
        else {
            llPhysics.setVisibility(View.GONE);
        }

        if(((TalreRen) getApplication()).getLiveExamChemistryTotalQuestionCount() > 0){
            Log.i("INFO","Chemistry questions are more than 0");
            llChemistry.setVisibility(View.VISIBLE);
            tvChemistryTotalQuestions.setText("" + ((TalreRen) getApplication()).getLiveExamChemistryTotalQuestionCount());
            Log.i("INFO","before setting chemistry attempted questions: " + Integer.toString(((TalreRen) getApplication()).getLiveExamChemistryTotalAnsweredCount()));
            tvChemistryAttemptedQuestions.setText("" + ((TalreRen) getApplication()).getLiveExamChemistryTotalAnsweredCount());
        }
        else {
            llChemistry.setVisibility(View.GONE);
        }

        if(((TalreRen) getApplication()).getLiveExamBioTotalQuestionCount() > 0){
            llBio.setVisibility(View.VISIBLE);
            tvBioTotalQuestions.setText("" + ((TalreRen) getApplication()).getLiveExamBioTotalQuestionCount());
            Log.i("INFO","before setting bio attempted questions: " + Integer.toString(((TalreRen) getApplication()).getLiveExamBioTotalAnsweredCount()));
            tvBioAttemptedQuestions.setText("" + ((TalreRen) getApplication()).getLiveExamBioTotalAnsweredCount());
        }
        else {
            llBio.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tick and posts it with no delay, so the first update shows at once instead of
     * after a second.
     */
    public void countDownStart() {

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                // Reposting before the work keeps the timer running even when a tick throws; it
                // also leaves a pending post that the time-up branch has to remove.
                handler.postDelayed(this, 1000);

                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    // The end time is parsed with the device's default time zone; an unparseable
                    // value is caught below and retried on every tick.
                    Date endTime = dateFormat.parse(((TalreRen) getApplicationContext()).getLiveExamEndTime());

                    // Shifts the device clock by the stored server-to-device difference, so the
                    // comparison runs on the corrected clock rather than raw device time.
                    long millis = (new Date().getTime() - ((TalreRen) getApplicationContext()).getTimeDifferenceBetweenServerAndDevice());
                    Date date = new Date(millis);

                    // Removing the callback cancels the post queued at the top of this tick, which
                    // ends the loop before the submit starts.
                    if(date.after(endTime)) {
                        handler.removeCallbacks(runnable);
                        linearLayout2.setVisibility(View.GONE);
                        Log.i("INFO","Coming here");
                        callSubmitLiveExam(null);
                    }
                    else {

                        // The remainder is split by whole units. For 90,061,000 ms that gives 1
                        // day, 1 hour, 1 minute and 1 second, shown as "01", ":01", ":01"; days
                        // are subtracted but not displayed.
                        long diff = endTime.getTime() - date.getTime();

                        long days = diff / (24 * 60 * 60 * 1000);

                        diff -= days * (24 * 60 * 60 * 1000);

                        long hours = diff / (60 * 60 * 1000);

                        diff -= hours * (60 * 60 * 1000);

                        long minutes = diff / (60 * 1000);

                        diff -= minutes * (60 * 1000);

                        long seconds = diff / 1000;

                        tvHour.setText(""+String.format("%02d", hours));
                        tvMinute.setText(":"+String.format("%02d", minutes));
                        tvSecond.setText(":"+String.format("%02d", seconds));

                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        };
        handler.postDelayed(runnable,0);
    }

    /**
     * Called by the countdown with a null view and also usable as a click handler. Review mode
     * only closes the screen; otherwise a new exm_launcher settles the unattempted counts and
     * starts saving the result.
     */
    public void callSubmitLiveExam(View view)
    {
        if(((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            this.finish();
        }
        else {
            new exm_launcher().onClickSubmitLiveExam(exam_preview.this);
        }
    }

    /**
     * Stops ticking while the screen is hidden; review mode is left out because it never starts a
     * countdown.
     */
    @Override
    public void onStop() {
        super.onStop();

        Log.i("INFO","Exam Mode is : " + ((TalreRen) getApplication()).getExamMode());

        if (handler != null && !((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onPause() {

        Log.i("INFO","onPause called");
        super.onPause();

        // Only the first pause clears the flag, so every later resume counts as a return.
        if(isActivityStartedFreshly)
            isActivityStartedFreshly = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding on a return redraws the attempted counts that live_exam may have changed; the
        // new instance's onCreate sets the flag again and skips the split because the exam is
        // already marked as started.
        if(isActivityStartedFreshly == false)
            recreate();

        // Posts the tick at once so the timer catches up immediately instead of waiting a second.
        if (handler != null && !((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            handler.post(runnable);
        }
    }

}
