/*
 * Runs a timed multiple-choice exam screen, or a read-only review of a finished one, over a
 * question list held as JSON in the application object. onCreate parses the "server_response"
 * array, seeds the per-question answer map from a previously saved answer string, and shows the
 * first question. Next and Previous parse the same JSON again on each call and move a zero-based
 * index through it. Option clicks record a letter per question id, and setRadioButtonChoice
 * restores that choice whenever a question is shown, colouring the options in review mode. Saving
 * builds a semicolon-joined result string, counts correct, wrong and unattempted answers and
 * stores them in the application under the selected subject, while outside review mode a handler
 * ticks every second toward the exam end time and forces that save once it passes.
 */
package in.co.norrotor.www.talreren;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding all exam state. In "liveexamreview" mode it only shows saved answers with
 * colour coding: no timer runs and the save button just exits.
 */
public class live_exam extends AppCompatActivity {
    /**
     * Image file and path for the question on screen; both are overwritten on every question
     * change.
     */
    File file;
    String imagepath;
    /**
     * Zero-based index into the "server_response" array of the question on screen. It moves in
     * step with iSerialNo, which is the same position counted from 1 for the "Question n of m"
     * label.
     */
    int QuestionCount = 0;
    String OptionSelected = "";
    /**
     * Id of the question on screen. Option clicks store their letter under this key, so it must be
     * updated before the radio buttons are restored.
     */
    String CurrentQuestionId = "";
    /**
     * Saved answer string with its leading separator removed, e.g. "Q00001BB;Q00002NA"; it stays
     * empty when nothing was saved before.
     */
    String answeredQuetionary = "";
    int iSerialNo = 1;
    //region VARIABLES - COUNT DOWN TIMER
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private Handler handler;
    private Runnable runnable;
    private LinearLayout linearLayout2;
    /**
     * Set only by the countdown once the end time passes. It makes onClickSaveButton submit
     * through exm_launcher instead of just finishing.
     */
    boolean isExamTimeOver=false;
    //endregion
    HashMap<String, String> QuestionPaperHashMap = new HashMap<>();
    /**
     * Question id to the paper's CorrectAnswer value, used for scoring and for the review colours.
     */
    HashMap<String, String> AnswersHashMap = new HashMap<>();
    /**
     * Choices from an earlier save, question id to letter, parsed from the application's answered
     * string.
     */
    HashMap<String, String> AnsweredQuetionaryHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_exam);        //TOOL BAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // In review mode, navigating up restores the review questionnaire in the application
        // before closing. In exam mode it goes through the same save path as the save button, with
        // null as the view.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
                    ((TalreRen) getApplication()).setSelectedQuetionary(((TalreRen) getApplication()).getReviewLiveExamSelectedQuetionary());
                    finish();
                }
                else {
                    onClickSaveButton(null);
                }
            }
        });
        // initUI must run before countDownStart, because the timer tick writes to the text views
        // and the layout that initUI looks up.
        initUI();
        if(!((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            countDownStart();
        }
        MathView tvQuestion = (MathView) findViewById(R.id.question);
        MathView tvOption1 = (MathView) findViewById(R.id.option1);
        MathView tvOption2 = (MathView) findViewById(R.id.option2);
        MathView tvOption3 = (MathView) findViewById(R.id.option3);
        MathView tvOption4 = (MathView) findViewById(R.id.option4);
        TextView tvQuestionSerialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        Button pButton = (Button) findViewById(R.id.PreviousButton);
        Button nButton = (Button) findViewById(R.id.NextButton);
        Button sButton = (Button) findViewById(R.id.SaveButton);
        // In review mode the save button only closes the screen, so its label says EXIT.
        if (((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            sButton.setText(" EXIT ");
        }
        else {
            sButton.setText(" SAVE N EXIT ");
        }
        ImageView questionImage = (ImageView) findViewById(R.id.questionimage);
        String getSelectedQuetionary = ((TalreRen) getApplication()).getSelectedQuetionary();
        String getAnsweredQuetionary = ((TalreRen) getApplication()).getAnsweredQuestionary();
        // The stored string starts with ";" (see onClickSaveButton), so the first character is
        // dropped before splitting. Each entry is read as a six-character question id followed by
        // the chosen letter, and any later character is ignored. Example: "Q00001BB" maps "Q00001"
        // to "B".
        if(!getAnsweredQuetionary.isEmpty()) {
            answeredQuetionary = getAnsweredQuetionary.substring(1);
            String[] answeredEntries = answeredQuetionary.split(";");
            for (String sResult : answeredEntries)
            {
                AnsweredQuetionaryHashMap.put(sResult.substring(0,6),sResult.substring(6,7));
            }
        }

        try {
            // The paper is JSON with a "server_response" array whose objects carry QuestionId,
            // Question, the four choices and CorrectAnswer. The question total is published to the
            // application before the maps are filled.
            JSONObject jsonRootObject = new JSONObject(getSelectedQuetionary);
            JSONArray jsonArray = jsonRootObject.getJSONArray("server_response");
            ((TalreRen) getApplication()).setTotalSelectedQuetionaryCount(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Questions with a saved answer keep it and the rest start as "N", so every
                // question in the paper has an entry when scoring.
                if (answeredQuetionary != "" && AnsweredQuetionaryHashMap.containsKey(jsonObject.getString("QuestionId").toString())) {
                    QuestionPaperHashMap.put(jsonObject.getString("QuestionId").toString(), AnsweredQuetionaryHashMap.get(jsonObject.getString("QuestionId").toString()));
                } else {
                    QuestionPaperHashMap.put(jsonObject.getString("QuestionId").toString(), "N");
                }
                AnswersHashMap.put(jsonObject.getString("QuestionId").toString(), jsonObject.getString("CorrectAnswer").toString());
            }
            // Always opens on the first question. An empty array makes getJSONObject(0) throw, and
            // the catch below only prints the stack trace.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            CurrentQuestionId = jsonObject.getString("QuestionId").toString().trim();

            tvQuestionSerialNo.setText("Question " + iSerialNo + " of " + jsonArray.length());

             tvQuestion.setText(jsonObject.getString("Question").trim());
             tvOption1.setText(jsonObject.getString("FirstChoice").trim());
             tvOption2.setText(jsonObject.getString("SecondChoice").trim());
             tvOption3.setText(jsonObject.getString("ThirdChoice").trim());
             tvOption4.setText(jsonObject.getString("FourthChoice").trim());
             setRadioButtonChoice(CurrentQuestionId);
            // Images are looked up by question id as "<QuestionId>.PNG" in the app's internal
            // files directory, and the image view is hidden when no such file exists.
            imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
            file = new File(imagepath);
            if (file.exists()) {
                questionImage.setVisibility(View.VISIBLE);
                Bitmap myBitmap = BitmapFactory.decodeFile(imagepath);
                questionImage.setImageBitmap(myBitmap);
            } else {
                questionImage.setVisibility(View.GONE);
            }

            // Previous is disabled on the first question, and Next is disabled too when the paper
            // has only one question.
            pButton.setEnabled(false);
            if (1 == jsonArray.length()) {
                nButton.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each option handler checks its own radio button, clears the other three by hand and records
     * its letter under the current question id, replacing any earlier choice.
     */
    public void onClickOption1(View v) {
        RadioButton rbOption1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton rbOption2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton rbOption3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton rbOption4 = (RadioButton) findViewById(R.id.RadioOption4);
        rbOption1.setChecked(true);
        rbOption2.setChecked(false);
        rbOption3.setChecked(false);
        rbOption4.setChecked(false);
        OptionSelected = "A";
        QuestionPaperHashMap.put(CurrentQuestionId, "A");
    }

    public void onClickOption2(View v) {
        RadioButton rbOption1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton rbOption2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton rbOption3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton rbOption4 = (RadioButton) findViewById(R.id.RadioOption4);
        rbOption1.setChecked(false);
        rbOption2.setChecked(true);
        rbOption3.setChecked(false);
        rbOption4.setChecked(false);
        OptionSelected = "B";
        QuestionPaperHashMap.put(CurrentQuestionId, "B");
    }

    public void onClickOption3(View v) {
        RadioButton rbOption1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton rbOption2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton rbOption3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton rbOption4 = (RadioButton) findViewById(R.id.RadioOption4);
        rbOption1.setChecked(false);
        rbOption2.setChecked(false);
        rbOption3.setChecked(true);
        rbOption4.setChecked(false);
        OptionSelected = "C";
        QuestionPaperHashMap.put(CurrentQuestionId, "C");
    }

    public void onClickOption4(View v) {
        RadioButton rbOption1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton rbOption2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton rbOption3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton rbOption4 = (RadioButton) findViewById(R.id.RadioOption4);
        rbOption1.setChecked(false);
        rbOption2.setChecked(false);
        rbOption3.setChecked(false);
        rbOption4.setChecked(true);
        OptionSelected = "D";
        QuestionPaperHashMap.put(CurrentQuestionId, "D");
    }

    /**
     * Increments both counters first, then redraws only when the new index is inside the array;
     * otherwise it just disables Next.
     */
    public void onClickNextButton(View v) {
        MathView tvQuestion = (MathView) findViewById(R.id.question);
        MathView tvOption1 = (MathView) findViewById(R.id.option1);
        MathView tvOption2 = (MathView) findViewById(R.id.option2);
        MathView tvOption3 = (MathView) findViewById(R.id.option3);
        MathView tvOption4 = (MathView) findViewById(R.id.option4);

        TextView tvQuestionSerialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        ImageView questionImage = (ImageView) findViewById(R.id.questionimage);
        Button pButton = (Button) findViewById(R.id.PreviousButton);
        Button nButton = (Button) findViewById(R.id.NextButton);
        String getSelectedQuetionary = ((TalreRen) getApplication()).getSelectedQuetionary();
        try {
            pButton.setEnabled(true);
            JSONObject jsonRootObject = new JSONObject(getSelectedQuetionary);
            JSONArray jsonArray = jsonRootObject.getJSONArray("server_response");
                QuestionCount++;
                iSerialNo++;
                if(QuestionCount<jsonArray.length()) {
                    JSONObject jsonObjectnext = jsonArray.getJSONObject(QuestionCount);
                    CurrentQuestionId = jsonObjectnext.getString("QuestionId").toString().trim();
                    // Radio state is restored from QuestionPaperHashMap for the new id, so choices
                    // survive moving back and forth.
                    setRadioButtonChoice(CurrentQuestionId);
                    tvQuestion.setText(jsonObjectnext.getString("Question").toString().trim());
                    tvOption1.setText(jsonObjectnext.getString("FirstChoice").toString().trim());
                    tvOption2.setText(jsonObjectnext.getString("SecondChoice").toString().trim());
                    tvOption3.setText(jsonObjectnext.getString("ThirdChoice").toString().trim());
                    tvOption4.setText(jsonObjectnext.getString("FourthChoice").toString().trim());
                tvQuestionSerialNo.setText("Question " + iSerialNo +" of " + jsonArray.length());
                    imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
                    file = new File(imagepath);
                    if (file.exists()) {
                        questionImage.setVisibility(View.VISIBLE);
                        Bitmap myBitmap = BitmapFactory.decodeFile(imagepath);
                        questionImage.setImageBitmap(myBitmap);
                    }
                    else
                    {
                        questionImage.setVisibility(View.GONE);
                    }
                    // Example: with 5 questions, reaching index 4 makes QuestionCount+1 equal 5
                    // and disables Next.
                    if((QuestionCount+1)==jsonArray.length())
                    {
                        nButton.setEnabled(false);
                    }
                }
                else
                {
                    nButton.setEnabled(false);
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of onClickNextButton: decrements both counters, redraws the question at the new index
     * when it is not negative, and disables Previous at index 0.
     */
    public void onClickPreviousButton(View v) {

        MathView tvQuestion = (MathView) findViewById(R.id.question);
        MathView tvOption1 = (MathView) findViewById(R.id.option1);
        MathView tvOption2 = (MathView) findViewById(R.id.option2);
        MathView tvOption3 = (MathView) findViewById(R.id.option3);
        MathView tvOption4 = (MathView) findViewById(R.id.option4);

        TextView tvQuestionSerialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        ImageView questionImage = (ImageView) findViewById(R.id.questionimage);
        Button pButton = (Button) findViewById(R.id.PreviousButton);
        Button nButton = (Button) findViewById(R.id.NextButton);
        String getSelectedQuetionary = ((TalreRen) getApplication()).getSelectedQuetionary();
        try {
            nButton.setEnabled(true);
            JSONObject jsonRootObject = new JSONObject(getSelectedQuetionary);
            JSONArray jsonArray = jsonRootObject.getJSONArray("server_response");
           QuestionCount--;
           iSerialNo--;
           if(QuestionCount>=0) {
               JSONObject jsonObjectpre = jsonArray.getJSONObject(QuestionCount);
               CurrentQuestionId = jsonObjectpre.getString("QuestionId").toString().trim();
               setRadioButtonChoice(CurrentQuestionId);
               tvQuestion.setText(jsonObjectpre.getString("Question").toString().trim());
               tvOption1.setText(jsonObjectpre.getString("FirstChoice").toString().trim());
               tvOption2.setText(jsonObjectpre.getString("SecondChoice").toString().trim());
               tvOption3.setText(jsonObjectpre.getString("ThirdChoice").toString().trim());
               tvOption4.setText(jsonObjectpre.getString("FourthChoice").toString().trim());
               tvQuestionSerialNo.setText("Question " + iSerialNo +" of " + jsonArray.length());
               imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
               file = new File(imagepath);
               if (file.exists()) {
                   questionImage.setVisibility(View.VISIBLE);
                   Bitmap myBitmap = BitmapFactory.decodeFile(imagepath);
                   questionImage.setImageBitmap(myBitmap);
               } else {
                   questionImage.setVisibility(View.GONE);
               }
               if((QuestionCount)==0)
               {
                   pButton.setEnabled(false);
               }
           }
           else
           {
               pButton.setEnabled(false);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the four radio buttons from the stored letter for the question; a letter other than "N"
     * or "A" to "D" leaves them unchanged. In review mode it also calls ApplyColorCode with the
     * stored and correct letters.
     */
    public void setRadioButtonChoice(String QuestionId) {
        Log.i("INFO","ExamLayout: setRadioButtonChoice: setRadioButtonChoice started. QuestionId is"+QuestionId);
        RadioButton rbOption1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton rbOption2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton rbOption3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton rbOption4 = (RadioButton) findViewById(R.id.RadioOption4);
        if (QuestionPaperHashMap.containsKey(QuestionId)) {
            String optionselected = QuestionPaperHashMap.get(QuestionId);
            Log.i("INFO","ExamLayout: setRadioButtonChoice: optionselected is"+optionselected);
            switch (optionselected) {
                case "N":
                    rbOption1.setChecked(false);
                    rbOption2.setChecked(false);
                    rbOption3.setChecked(false);
                    rbOption4.setChecked(false);
                    break;
                case "A":
                    rbOption1.setChecked(true);
                    rbOption2.setChecked(false);
                    rbOption3.setChecked(false);
                    rbOption4.setChecked(false);
                    break;
                case "B":
                    rbOption1.setChecked(false);
                    rbOption2.setChecked(true);
                    rbOption3.setChecked(false);
                    rbOption4.setChecked(false);
                    break;
                case "C":
                    rbOption1.setChecked(false);
                    rbOption2.setChecked(false);
                    rbOption3.setChecked(true);
                    rbOption4.setChecked(false);
                    break;
                case "D":
                    rbOption1.setChecked(false);
                    rbOption2.setChecked(false);
                    rbOption3.setChecked(false);
                    rbOption4.setChecked(true);
                    break;

            }
            if (((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
                ApplyColorCode(optionselected,AnswersHashMap.get(QuestionId));
            }
        } else {
            // Ids missing from the map show all four options cleared.
            Log.i("INFO","ExamLayout: setRadioButtonChoice: setting everything to false");
            rbOption1.setChecked(false);
            rbOption2.setChecked(false);
            rbOption3.setChecked(false);
            rbOption4.setChecked(false);
        }
    }

    /**
     * In exam mode, builds finalResult as ";" + id + chosen + correct for each entry of
     * QuestionPaperHashMap, in the map's iteration order, e.g. ";Q00001BB;Q00002NA". onCreate
     * later strips and parses that same leading-";" string.
     */
    public void onClickSaveButton(View v) {
        if(((TalreRen) getApplication()).getExamMode().equals("liveexamreview"))
        {
            finish();
        }
        else
        {
            String finalResult = "";
            for (Map.Entry<String, String> entry : QuestionPaperHashMap.entrySet()) {
                String correctanswer = AnswersHashMap.get(entry.getKey());
                String key = entry.getKey() + entry.getValue()+ correctanswer;
                finalResult = finalResult + ";" + key;
            }
            Log.i("INFO","ExamLayout: finalResult is.."+finalResult);
            // The leading separator is dropped before splitting. An empty map yields no entries
            // rather than one empty string, which the substring calls below would reject.
            String strippedResult = finalResult.isEmpty() ? "" : finalResult.substring(1);
            String[] resultEntries = strippedResult.isEmpty() ? new String[0] : strippedResult.split(";");
            int correctlyansweredCount = 0,wronglyansweredCount = 0,unattemptedCount = 0;
            for (String iResult : resultEntries) {
                Log.i("INFO","ExamLayout: item is.."+iResult);
                Log.i("INFO","ExamLayout: item.substring(6,7) is.."+iResult.substring(6,7));
                Log.i("INFO","ExamLayout: item.substring(7,8) is.."+iResult.substring(7,8));
                // Character 6 is the chosen letter and character 7 the correct one. Example:
                // "Q00001BB" counts as correct, "Q00002NA" as unattempted and "Q00003CA" as wrong.
                if (iResult.substring(6,7).equals("N")) {
                    Log.i("INFO","ExamLayout: Not Saved");
                    unattemptedCount++;
                } else if (iResult.substring(6,7).equals(iResult.substring(7,8))) {
                    Log.i("INFO", "ExamLayout: Correct");
                    correctlyansweredCount++;
                } else {
                    Log.i("INFO","ExamLayout: Wrong");
                    wronglyansweredCount++;
                }
            }
            // The subject letter from the application picks which set of fields receives the
            // result string and counts, and total answered is correct plus wrong. A subject other
            // than "M", "P", "C" or "B" stores nothing.
            if (((TalreRen) getApplication()).getSelectedLiveExamSubject().equals("M")) {
                ((TalreRen) getApplication()).setLiveExamMathsAnsweredQuetionary(finalResult);
                ((TalreRen) getApplication()).setLiveExamMathsCorrectlyAnsweredCount(correctlyansweredCount);
                ((TalreRen) getApplication()).setLiveExamMathsWronglyAnsweredCount(wronglyansweredCount);
                ((TalreRen) getApplication()).setLiveExamMathsUnattemptedCount(unattemptedCount);
                ((TalreRen) getApplication()).setLiveExamMathsTotalAnsweredCount( wronglyansweredCount + correctlyansweredCount);

            } else if (((TalreRen) getApplication()).getSelectedLiveExamSubject().equals("P")) {
                ((TalreRen) getApplication()).setLiveExamPhysicsAnsweredQuetionary(finalResult);
                ((TalreRen) getApplication()).setLiveExamPhysicsCorrectlyAnsweredCount(correctlyansweredCount);
                ((TalreRen) getApplication()).setLiveExamPhysicsWronglyAnsweredCount(wronglyansweredCount);
                ((TalreRen) getApplication()).setLiveExamPhysicsUnattemptedCount(unattemptedCount);
                ((TalreRen) getApplication()).setLiveExamPhysicsTotalAnsweredCount( wronglyansweredCount + correctlyansweredCount);

            } else if (((TalreRen) getApplication()).getSelectedLiveExamSubject().equals("C")) {
                ((TalreRen) getApplication()).setLiveExamChemistryAnsweredQuetionary(finalResult);
                ((TalreRen) getApplication()).setLiveExamChemistryCorrectlyAnsweredCount(correctlyansweredCount);
                ((TalreRen) getApplication()).setLiveExamChemistryWronglyAnsweredCount(wronglyansweredCount);
                ((TalreRen) getApplication()).setLiveExamChemistryUnattemptedCount(unattemptedCount);
                ((TalreRen) getApplication()).setLiveExamChemistryTotalAnsweredCount(wronglyansweredCount + correctlyansweredCount);

            } else if (((TalreRen) getApplication()).getSelectedLiveExamSubject().equals("B")) {
                ((TalreRen) getApplication()).setLiveExamBioAnsweredQuetionary(finalResult);
                ((TalreRen) getApplication()).setLiveExamBioCorrectlyAnsweredCount(correctlyansweredCount);
                ((TalreRen) getApplication()).setLiveExamBioWronglyAnsweredCount(wronglyansweredCount);
                ((TalreRen) getApplication()).setLiveExamBioUnattemptedCount(unattemptedCount);
                ((TalreRen) getApplication()).setLiveExamBioTotalAnsweredCount(wronglyansweredCount + correctlyansweredCount);

            }
            // When time has run out, a new exm_launcher is given this activity to submit the exam;
            // otherwise the screen just closes.
            if(isExamTimeOver) {
                exm_launcher exm_launcher = new exm_launcher();
                exm_launcher.onClickSubmitLiveExam(live_exam.this);
            }
            else
            {
                finish();
            }
        }
    }

  private void initUI() {
        // Looks up the timer views and hides the timer row in review mode, where countDownStart is
        // never called.
        linearLayout2 = findViewById(R.id.ll2);
        tvHour = findViewById(R.id.txtTimerHour);
        tvMinute = findViewById(R.id.txtTimerMinute);
        tvSecond = findViewById(R.id.txtTimerSecond);
        if(((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            linearLayout2.setVisibility(View.GONE);
        }
    }

    //region countDownStart()
    public void countDownStart() {
        // Ticks once a second on the main thread. Each run reschedules itself first, so an
        // exception in the body still leaves the next tick queued.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 1000);
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    // The end time is parsed with the pattern "yyyy-MM-dd'T'HH:mm:ss" in the
                    // device's default time zone. The current time is the device clock minus the
                    // value from getTimeDifferenceBetweenServerAndDevice.
                    Date endTime = dateFormat.parse((((TalreRen)getApplicationContext()).getLiveExamEndTime()));
                    long time = new Date().getTime()-((TalreRen) getApplicationContext()).getTimeDifferenceBetweenServerAndDevice();
                    Date currentTime = new Date(time);
                    // Once the end time has passed, the tick is cancelled, the timer is hidden and
                    // the answers are saved with isExamTimeOver set, which submits the exam.
                    if(currentTime.after(endTime))
                    {
                        handler.removeCallbacks(runnable);
                        linearLayout2.setVisibility(View.GONE);
                        isExamTimeOver=true;
                        onClickSaveButton(null);
                        return;

                    }
                    // Splits the remaining milliseconds into units, removing whole days without
                    // showing them. Example: 3,725,000 ms gives 1 hour, leaving 125,000 ms, then 2
                    // minutes, leaving 5,000 ms, then 5 seconds, shown as "01", ":02", ":05".
                    long diff = endTime.getTime() - currentTime.getTime();

                    long days = diff / (24 * 60 * 60 * 1000);
                    if (days > 0) {
                        diff -= days * (24 * 60 * 60 * 1000);
                    }
                    long hours = diff / (60 * 60 * 1000);
                    if (hours > 0) {
                        diff -= hours * (60 * 60 * 1000);
                    }
                    long minutes = diff / (60 * 1000);
                    if (minutes > 0) {
                        diff -= minutes * (60 * 1000);
                    }
                    long seconds = diff / 1000;
                    tvHour.setText("" + String.format("%02d", hours));
                    tvMinute.setText(":" + String.format("%02d", minutes));
                    tvSecond.setText(":" + String.format("%02d", seconds));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }
    //endregion

    @Override
    public void onBackPressed() {
        // Like the toolbar's up button, the review branch restores the review questionnaire in the
        // application and the exam branch saves; both run after the default back handling.
        super.onBackPressed();
        if(((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            ((TalreRen) getApplication()).setSelectedQuetionary(((TalreRen) getApplication()).getReviewLiveExamSelectedQuetionary());
            finish();
        }
        else
        {
            onClickSaveButton(null);
        }
    }

    @Override
    public void onStop() {
        // Stops the timer while the activity is not visible, and onResume posts it again at once,
        // so the remaining time is recomputed from the clock. The mode check is needed because the
        // handler is only created outside review mode.
        super.onStop();
        if(!((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            handler.removeCallbacks(runnable);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(!((TalreRen) getApplication()).getExamMode().equals("liveexamreview")) {
            handler.post(runnable);
        }
    }

    /**
     * Review colouring sets the status label to unattempted, correct or wrong. It then resets all
     * options to white, sets the chosen one red and the correct one green; green is applied last,
     * so a correct choice ends up green.
     */
    private void ApplyColorCode(String optionselected,String correctanswer) {

        MathView tvOption1 = (MathView) findViewById(R.id.option1);
        MathView tvOption2 = (MathView) findViewById(R.id.option2);
        MathView tvOption3 = (MathView) findViewById(R.id.option3);
        MathView tvOption4 = (MathView) findViewById(R.id.option4);
        TextView tvStatus = (TextView)findViewById(R.id.tvQuestionStatus);
        Log.i("INFO","optionselected is "+optionselected);
        Log.i("INFO","correctanswer is "+correctanswer);
        if(optionselected.equals("N"))
        {
            // For unattempted questions, the label background alternates red and green every 400
            // ms in an endless loop. The animation is started from a handler 100 ms later rather
            // than directly.
            final AnimationDrawable draw = new AnimationDrawable();
            Handler handler = new Handler();
            //frames
            ColorDrawable red = new ColorDrawable(Color.RED);
            draw.addFrame(red, 400);
            ColorDrawable green = new ColorDrawable(Color.GREEN);
            draw.addFrame(green, 400);
            draw.setOneShot(false);
            tvStatus.setText("  Unattempted  ");
            tvStatus.setTextSize(12);
            tvStatus.setBackgroundDrawable(draw);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    draw.start();
                }
            }, 100);
        }
        else if(optionselected.equals(correctanswer))
        {
            tvStatus.setText("  Correctly Answered  ");
            tvStatus.setTextSize(12);
            tvStatus.setBackgroundColor(Color.GREEN);
        }
        else
        {
            tvStatus.setText("  Wrongly Answered  ");
            tvStatus.setTextSize(12);
            tvStatus.setBackgroundColor(Color.RED);
        }
        tvOption1.setBackgroundColor(Color.WHITE);
        tvOption2.setBackgroundColor(Color.WHITE);
        tvOption3.setBackgroundColor(Color.WHITE);
        tvOption4.setBackgroundColor(Color.WHITE);
     switch (optionselected) {
            case "A":
                tvOption1.setBackgroundColor(Color.RED);
                break;
            case "B":
                tvOption2.setBackgroundColor(Color.RED);
                break;
            case "C":
                tvOption3.setBackgroundColor(Color.RED);
                break;
            case "D":
                tvOption4.setBackgroundColor(Color.RED);
                break;
        }
        switch (correctanswer) {
            case "A":
                tvOption1.setBackgroundColor(Color.GREEN);
                break;
            case "B":
                tvOption2.setBackgroundColor(Color.GREEN);
                break;
            case "C":
                tvOption3.setBackgroundColor(Color.GREEN);
                break;
            case "D":
                tvOption4.setBackgroundColor(Color.GREEN);
                break;
        }
    }
}
