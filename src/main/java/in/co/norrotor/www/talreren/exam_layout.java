/*
 * Runs a one-question-at-a-time multiple-choice exam screen from a JSON questionary held by the
 * TalreRen application object, and records the chosen option letter for each question id. onCreate
 * parses the "server_response" array and seeds QuestionPaperHashMap with any stored answers or
 * "N", and AnswersHashMap with the correct letters, then shows the first question. The Next and
 * Previous handlers re-parse the same JSON and move the QuestionCount index, and each option click
 * writes a letter for CurrentQuestionId. setRadioButtonChoice restores the radio state for a
 * question and, in review mode, calls ApplyColorCode. Save either scores and submits through
 * executeSaveOperation, or in review mode deletes question images, resets the mode and closes.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class exam_layout extends AppCompatActivity {

    /**
     * Zero-based index into the "server_response" array of the question on screen. Only the Next
     * and Previous handlers change it, and they always step it together with iSerialNo.
     */
    int QuestionCount = 0;

    /**
     * Holds the letter of the most recent option click. The per-question record that scoring reads
     * is QuestionPaperHashMap.
     */
    String OptionSelected = "";

    /**
     * Trimmed id of the displayed question. Option clicks use it as the key when storing the
     * chosen letter.
     */
    String CurrentQuestionId = "";

    /**
     * Raw answered-questionary string from the application. After onCreate it no longer has its
     * leading separator character.
     */
    String answeredQuetionary ="";

    /**
     * One-based number shown as "Question n of total". It always stays one above QuestionCount.
     */
    int iSerialNo = 1;

    /**
     * Path of the current question's image under the app's files directory. It is rebuilt each
     * time a question is shown.
     */
    String imagepath;

    File file;

    /**
     * Set to true by any option click and never reset here.
     */
    Boolean isOptionClicked = false;

    /**
     * Maps each question id to "A" to "D" for a chosen option, or "N" for unanswered. It drives
     * both the radio restore and the scoring in executeSaveOperation.
     */
    HashMap<String, String> QuestionPaperHashMap = new HashMap<>();

    //hashmap to capture the correct answers
    HashMap<String, String> AnswersHashMap = new HashMap<>();

    //hashmap to store any answered quetionary for assignment based deliverables
    HashMap<String, String> AnsweredQuetionaryHashMap = new HashMap<>();


    /**
     * Builds the toolbar, applies the mode-specific Save label and loads the answer maps. It then
     * shows question index 0 with its stored choice and image, and Previous starts disabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_layout);

        Toolbar mToolBar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolBar);
        mToolBar.setTitleTextColor(Color.WHITE);


        //to show the action bar with back button
        if (getSupportActionBar() != null) {
            Log.i("INFO", "Coming inside");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Exam Guru by MSBV");
        } else Log.i("INFO", "coming to else");

        //subscribe to listen to the back event on the tool bar

        mToolBar.setNavigationOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                onClickSaveButton(findViewById(android.R.id.content));
            }
        });

        //get the local controls

        MathView Question = (MathView)findViewById(R.id.question);
        MathView FisrtOption = (MathView) findViewById(R.id.option1);
        MathView SecondOption = (MathView) findViewById(R.id.option2);
        MathView ThirdOption = (MathView) findViewById(R.id.option3);
        MathView FourthOption = (MathView) findViewById(R.id.option4);
        TextView tvSerialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        Button PreviousButton = (Button) findViewById(R.id.PreviousButton);
        Button NextButton = (Button) findViewById(R.id.NextButton);
        Button SaveButton = (Button) findViewById(R.id.SaveButton);

        //to change the text of the save button based on the mode selected

        if (((TalreRen) this.getApplication()).getExamMode().equals("assignment")){
            SaveButton.setText(" SAVE N EXIT ");
        }

        else if (((TalreRen) this.getApplication()).getExamMode().equals("review")){
            SaveButton.setText(" EXIT ");
        }

        final ImageView QuestionImageView = (ImageView) findViewById(R.id.questionimage);

        // The full questionary JSON. It is kept as a string and parsed again on every Next and
        // Previous.
        String selectedQuetionary = ((TalreRen) this.getApplication()).getSelectedQuetionary();

        //get the answered quetionary if the questionary is assignment based
        answeredQuetionary = ((TalreRen) this.getApplication()).getAnsweredQuestionary();

        // Each entry in the stored string starts with ';', so the first character is dropped
        // before splitting. For ";Q00001A;Q00002B" the pieces are "Q00001A" and "Q00002B".
        if(!"".equals(answeredQuetionary)){

            //remove the semicolon character from the start position
            answeredQuetionary = answeredQuetionary.substring(1);

            //split the answered questionary on a semicolon
            String [] AnsweredQuetionaryQuestions = answeredQuetionary.split(";");

            for (String item : AnsweredQuetionaryQuestions)
            {

                // The key is the first six characters and the value is the seventh. "Q00001A" maps
                // Q00001 to A, and any characters after the seventh are ignored. A piece shorter
                // than seven characters throws StringIndexOutOfBoundsException.
                AnsweredQuetionaryHashMap.put(item.substring(0,6), item.substring(6,7));
            }
        }


        // Any JSONException from here on is only printed, which leaves the screen partly or wholly
        // unpopulated.
        try {
            JSONObject jsonObject = new JSONObject(selectedQuetionary);

            //get the questionlist

            JSONArray jsonArray = jsonObject.getJSONArray("server_response");


            //set the questionary count
            ((TalreRen) this.getApplicationContext()).setTotalSelectedQuetionaryCount(jsonArray.length());

            // Every question gets an entry in both maps. The answer map starts with the stored
            // letter if there is one and "N" otherwise, and the second map holds the correct
            // letter from "CorrectAnswer".
            for(int i = 0; i < jsonArray.length(); i++) {

                JSONObject obj = jsonArray.getJSONObject(i);

                // A question with a letter in AnsweredQuetionaryHashMap starts with that letter.
                // That lets an assignment reopen with earlier choices already marked.
                if(answeredQuetionary!="" && AnsweredQuetionaryHashMap.containsKey(obj.getString("QuestionId").toString()))
                    QuestionPaperHashMap.put(obj.getString("QuestionId").toString(), AnsweredQuetionaryHashMap.get(obj.getString("QuestionId").toString()));


                else
                    QuestionPaperHashMap.put(obj.getString("QuestionId").toString(), "N");

                // The correct letters are kept in memory so that saving and review colouring can
                // compare against them without parsing the JSON again.
                AnswersHashMap.put(obj.getString("QuestionId").toString(), obj.getString("CorrectAnswer").toString());
            }

            // On an empty array this throws JSONException, which the catch below swallows.
            JSONObject startQuestion = jsonArray.getJSONObject(0);

            // The id is trimmed here, while the map keys above use the id as it is in the JSON.
            CurrentQuestionId = startQuestion.getString("QuestionId").toString().trim();

            //Pick the first one
            //populate the question
            tvSerialNo.setText("Question " + iSerialNo + " of " + jsonArray.length());
            // The question and all four choices are set on MathView widgets. The text can
            // therefore contain math markup that the widget renders.
            Question.setText(startQuestion.getString("Question").toString().trim());

            FisrtOption.setText(startQuestion.getString("FirstChoice").toString().trim());
            SecondOption.setText(startQuestion.getString("SecondChoice").toString().trim());
            ThirdOption.setText(startQuestion.getString("ThirdChoice").toString().trim());
            FourthOption.setText(startQuestion.getString("FourthChoice").toString().trim());

            //set the radio button to selected if option is clicked
            setRadioButtonChoice(CurrentQuestionId);


            //set the image path accordingly

            imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
            // A question can have an image named <files dir>/<question id>.PNG. If the file exists
            // the image view is shown, and otherwise it is set to GONE so it takes no space.
            file = new File(imagepath);
            if (file.exists()) {
                QuestionImageView.setVisibility(View.VISIBLE);
                Bitmap bm = BitmapFactory.decodeFile(imagepath);
                QuestionImageView.setImageBitmap(bm);
            } else
                QuestionImageView.setVisibility(View.GONE);




            //disable the previous button
            PreviousButton.setEnabled(false);

            // With a single question there is nothing to move to, so Next is disabled as well as
            // Previous.
            if (1 == jsonArray.length())
                NextButton.setEnabled(false);

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }
    /**
     * Checks only the first radio button and clears the other three by hand, so one option is
     * always shown as selected. It then stores "A" for the current question and overwrites any
     * earlier choice. The three handlers below do the same for B, C and D.
     */
    public void onClickOption1(View v)
    {
        isOptionClicked = true;
        //Get the radio option
        RadioButton Option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton Option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton Option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton Option4 = (RadioButton) findViewById(R.id.RadioOption4);

        Option1.setChecked(true);
        Option2.setChecked(false);
        Option3.setChecked(false);
        Option4.setChecked(false);

        OptionSelected = "A";
        QuestionPaperHashMap.put(CurrentQuestionId, "A");

    }
    /**
     * Same pattern as onClickOption1, with the second radio button and letter "B".
     */
    public void onClickOption2(View v)
    {
        isOptionClicked = true;

        //Get the radio option
        RadioButton Option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton Option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton Option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton Option4 = (RadioButton) findViewById(R.id.RadioOption4);

        Option1.setChecked(false);
        Option2.setChecked(true);
        Option3.setChecked(false);
        Option4.setChecked(false);

        OptionSelected = "B";

        //add or update the value in hashmap

        QuestionPaperHashMap.put(CurrentQuestionId, "B");

    }
    /**
     * Same pattern with the third radio button and letter "C".
     */
    public void onClickOption3(View v)
    {
        isOptionClicked = true;
        //Get the radio option
        RadioButton Option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton Option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton Option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton Option4 = (RadioButton) findViewById(R.id.RadioOption4);

        Option1.setChecked(false);
        Option2.setChecked(false);
        Option3.setChecked(true);
        Option4.setChecked(false);

        OptionSelected = "C";
        QuestionPaperHashMap.put(CurrentQuestionId, "C");

    }
    /**
     * Same pattern with the fourth radio button and letter "D".
     */
    public void onClickOption4(View v)
    {
        isOptionClicked = true;
        //Get the radio option
        RadioButton Option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton Option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton Option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton Option4 = (RadioButton) findViewById(R.id.RadioOption4);

        Option1.setChecked(false);
        Option2.setChecked(false);
        Option3.setChecked(false);
        Option4.setChecked(true);

        OptionSelected = "D";
        QuestionPaperHashMap.put(CurrentQuestionId, "D");

    }

    /**
     * Moves one question forward. It re-reads the questionary JSON from the application, advances
     * both counters, then fills the question, choices, serial label, saved radio state and image
     * from the new index.
     */
    public void onClickNextButton(View v)
    {
        MathView Question = (MathView)findViewById(R.id.question);
        MathView FisrtOption = (MathView) findViewById(R.id.option1);
        MathView SecondOption = (MathView) findViewById(R.id.option2);
        MathView ThirdOption = (MathView) findViewById(R.id.option3);
        MathView FourthOption = (MathView) findViewById(R.id.option4);
        TextView tvSerialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        ImageView QuestionImageView = (ImageView) findViewById(R.id.questionimage);
        Button PreviousButton = (Button) findViewById(R.id.PreviousButton);
        Button NextButton = (Button) findViewById(R.id.NextButton);

        String selectedQuetionary = ((TalreRen) this.getApplication()).getSelectedQuetionary();


        try {
            //Enable Previous Button

            PreviousButton.setEnabled(true);


            JSONObject jsonObject = new JSONObject(selectedQuetionary);

            //get the questionlist

            JSONArray jsonArray = jsonObject.getJSONArray("server_response");

            // Both counters are advanced before the bounds check, so they stay advanced even when
            // the else branch runs.
            QuestionCount++;
            iSerialNo++;

            // If the new index is still inside the array the question is shown, and otherwise only
            // Next is disabled.
            if (QuestionCount < jsonArray.length()) {

                JSONObject Question1 = jsonArray.getJSONObject(QuestionCount);


                //get the value in hashmap and set the radio button accordingly

                //get current questionid

                CurrentQuestionId = Question1.getString("QuestionId").toString().trim();

                // The radios are restored before the texts change. In review mode this also
                // recolours the options and the status label for the new question.
                setRadioButtonChoice(CurrentQuestionId);


                Question.setText(Question1.getString("Question").toString().trim());

                FisrtOption.setText(Question1.getString("FirstChoice").toString().trim());
                SecondOption.setText(Question1.getString("SecondChoice").toString().trim());
                ThirdOption.setText(Question1.getString("ThirdChoice").toString().trim());
                FourthOption.setText(Question1.getString("FourthChoice").toString().trim());

                tvSerialNo.setText("Question " + iSerialNo + " of " + jsonArray.length());

                //display the image accordingly

                imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
                file = new File(imagepath);
                if (file.exists()) {
                    QuestionImageView.setVisibility(View.VISIBLE);
                    Bitmap bm = BitmapFactory.decodeFile(imagepath);
                    QuestionImageView.setImageBitmap(bm);
                } else
                    QuestionImageView.setVisibility(View.GONE);

                // Next is disabled on reaching the last index. With 5 questions, moving to index 4
                // gives 4 + 1 == 5, so Next turns off.
                if (((QuestionCount + 1) == jsonArray.length()))
                    NextButton.setEnabled(false);
            } else
                NextButton.setEnabled(false);

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Mirror of onClickNextButton. It re-reads the JSON, steps both counters back and shows the
     * question at the new index, and Next is re-enabled because a later question now exists.
     */
    public void onClickPreviousButton(View v)
    {
        MathView Question = (MathView)findViewById(R.id.question);
        MathView FisrtOption = (MathView) findViewById(R.id.option1);
        MathView SecondOption = (MathView) findViewById(R.id.option2);
        MathView ThirdOption = (MathView) findViewById(R.id.option3);
        MathView FourthOption = (MathView) findViewById(R.id.option4);
        TextView tvSerialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        ImageView QuestionImageView = (ImageView) findViewById(R.id.questionimage);
        Button PreviousButton = (Button) findViewById(R.id.PreviousButton);
        Button NextButton = (Button) findViewById(R.id.NextButton);


        String selectedQuetionary = ((TalreRen) this.getApplication()).getSelectedQuetionary();


        try {
            //Enable Next button

            NextButton.setEnabled(true);

            JSONObject jsonObject = new JSONObject(selectedQuetionary);

            //get the questionlist

            JSONArray jsonArray = jsonObject.getJSONArray("server_response");

            // Both counters are decremented before the check. Below zero, only Previous is
            // disabled.
            QuestionCount--;

            iSerialNo--;
            if (QuestionCount >= 0) {


                // For index 0 the nested check below disables Previous after the first question is
                // shown.
                JSONObject Question1 = jsonArray.getJSONObject(QuestionCount);

                CurrentQuestionId = Question1.getString("QuestionId").trim();

                setRadioButtonChoice(CurrentQuestionId);

                Question.setText(Question1.getString("Question").trim());

                FisrtOption.setText(Question1.getString("FirstChoice").trim());
                SecondOption.setText(Question1.getString("SecondChoice").trim());
                ThirdOption.setText(Question1.getString("ThirdChoice").trim());
                FourthOption.setText(Question1.getString("FourthChoice").trim());

                tvSerialNo.setText("Question " + iSerialNo + " of " + jsonArray.length());

                //display image accordingly

                imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
                file = new File(imagepath);
                if (file.exists()) {
                    QuestionImageView.setVisibility(View.VISIBLE);
                    Bitmap bm = BitmapFactory.decodeFile(imagepath);
                    QuestionImageView.setImageBitmap(bm);

                } else
                    QuestionImageView.setVisibility(View.GONE);

                //disable the previous button
                if (QuestionCount == 0)
                    PreviousButton.setEnabled(false);
            } else
                PreviousButton.setEnabled(false);

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    //method to set the radio button to selected option if previously clicked
    public void setRadioButtonChoice (String questionid){

        // Restores the radio buttons for questionid from QuestionPaperHashMap. A missing key
        // clears all four, and a letter checks exactly one while "N" clears all. Any other stored
        // value leaves the buttons as they were.
        Log.i("INFO", "ExamLayout: setRadioButtonChoice: setRadioButtonChoice started. QuestionId is" + questionid);

        RadioButton Option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton Option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton Option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton Option4 = (RadioButton) findViewById(R.id.RadioOption4);
        String optionselected ="";


        // Only ids that were seeded in onCreate or recorded by an option click take this branch.
        if(QuestionPaperHashMap.containsKey(questionid)){
            optionselected = QuestionPaperHashMap.get(questionid);

            Log.i("INFO", "ExamLayout: setRadioButtonChoice: optionselected is" + optionselected);

        // Each case sets all four buttons explicitly, so no check mark carries over from the
        // previous question.
        switch(optionselected) {
            case "N":
                Option1.setChecked(false);
                Option2.setChecked(false);
                Option3.setChecked(false);
                Option4.setChecked(false);
                break;

            case "A":
                Option1.setChecked(true);
                Option2.setChecked(false);
                Option3.setChecked(false);
                Option4.setChecked(false);
                break;

            case "B":
                Option1.setChecked(false);
                Option2.setChecked(true);
                Option3.setChecked(false);
                Option4.setChecked(false);
                break;

            case "C":
                Option1.setChecked(false);
                Option2.setChecked(false);
                Option3.setChecked(true);
                Option4.setChecked(false);
                break;

            case "D":
                Option1.setChecked(false);
                Option2.setChecked(false);
                Option3.setChecked(false);
                Option4.setChecked(true);
                break;
        }

            //if mode is review mode

            if(((TalreRen) this.getApplication()).getExamMode().equals("review")){

                // Review mode passes both the stored choice and the correct letter for the same id
                // to ApplyColorCode.
                ApplyColorCode(optionselected, AnswersHashMap.get(questionid));

            }
    }
        else {

            Log.i("INFO", "ExamLayout: setRadioButtonChoice: setting everything to false");

            Option1.setChecked(false);
            Option2.setChecked(false);
            Option3.setChecked(false);
            Option4.setChecked(false);
        }
    }

    /**
     * Assignment mode, or menu option "P", scores and submits the answers. Review mode deletes the
     * question images, restores the exam mode from the menu option and closes the activity. Any
     * other combination does nothing.
     */
    public void onClickSaveButton(View v) {


        if (((TalreRen) this.getApplication()).getExamMode().equals("assignment") || ((TalreRen) this.getApplication()).getSelectedMenuOption().equals("P")) {
            executeSaveOperation(v);
        }
        else if (((TalreRen) this.getApplication()).getExamMode().equals("review")) {

            //delete the question images from the local folder


            if( (((TalreRen) this.getApplication()).getImages() != null) &&(((TalreRen) this.getApplication()).getImages().length > 0)){

                // Deletes <files dir>/<id>.PNG for each id listed by the application, so images
                // used during review do not remain on the device.
                for (String item : ((TalreRen) this.getApplication()).getImages()){

                    Log.i("INFO", "item is " + item);

                    File QuestionFile;

                    //if same file, delete
                    QuestionFile = new File(getFilesDir() + "/" + item + ".PNG");


                    if (QuestionFile.exists()) {

                        QuestionFile.delete();
                    }
                }


            }

            //as part of the resetting of the deliverable mode variable

            if (((TalreRen) this.getApplication()).getSelectedMenuOption().equals("A"))
                ((TalreRen) this.getApplication()).setExamMode("assignment");

            else if (((TalreRen) this.getApplication()).getSelectedMenuOption().equals("R")){
                ((TalreRen) this.getApplication()).setExamMode("progressreport");
            }
            // Closes the activity. This is the only exit in review mode because onBackPressed is
            // overridden to do nothing.
            finish();
        }
    }

    /**
     * Builds one string with an entry for each question. Each entry is the id, then the chosen
     * letter or "N", then the correct letter. The string is stored on the application and split
     * again to count unattempted, correct and wrong answers. The totals are written back to the
     * application, and a background "save" runs only when the device reports a connection.
     */
    public void executeSaveOperation(View v){

        //evaluate the hashmap and derive the stats like correct, wrong and unattempted

        //temp variable to capture the correctanswer , wronganswer ,unattempted

        int tempCorrectlyAnswered = 0;
        int tempWronglyAnswered = 0;
        int tempTotalUnattempted = 0;

        //compose the result in the format of <questionID><answeredmarkedanswer><correctanswer>

        String finalResult = "";
        String entry ="";
        String questionid="";
        String correctanswer="";

        // HashMap iteration order is unspecified, so the entries in finalResult do not follow
        // question order.
        Iterator it = QuestionPaperHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();

            questionid = (String)pair.getKey();

            correctanswer = AnswersHashMap.get(questionid);

            // For id "Q00001", choice "B" and correct letter "C", the entry is "Q00001BC". The
            // six-character id and single-letter values are what make the substring positions
            // below work.
            entry =  (String)pair.getKey() + (String)pair.getValue() + correctanswer;

            // Every entry is prefixed with ';', so the string starts with one that is stripped
            // before splitting.
            finalResult = finalResult + ";" + entry;
        }

        ((TalreRen) this.getApplication()).setAttemptedQuestionary(finalResult);

        Log.i("INFO", "ExamLayout: finalResult is.." + finalResult);

        //spilt the entries

        String [] Questions = finalResult.isEmpty() ? new String[0] : finalResult.substring(1).split(";");

        // The seventh character is the choice and the eighth is the correct letter. "Q00001NC"
        // counts as unattempted, "Q00001CC" as correct and "Q00001BC" as wrong.
        for (String item : Questions)
        {
            Log.i("INFO", "ExamLayout: item is.." + item);
            Log.i("INFO", "ExamLayout: item.substring(6,7) is.." + item.substring(6,7));
            Log.i("INFO", "ExamLayout: item.substring(7,8) is.." + item.substring(7,8));

            //if not saved
            if (item.substring(6,7).equals("N")){
                Log.i("INFO", "ExamLayout: Not Saved");
                tempTotalUnattempted++;
            }

            else if(item.substring(6,7).equals(item.substring(7,8))){
                Log.i("INFO", "ExamLayout: Correct");
                tempCorrectlyAnswered++;
            }

            else {
                Log.i("INFO", "ExamLayout: Wrong");
                tempWronglyAnswered++;
            }

        }


        //populate the variable in the application level class


        ((TalreRen) this.getApplication()).setTotalCorrectlyAnsweredCount(tempCorrectlyAnswered);
        ((TalreRen) this.getApplication()).setTotalWronglyAnsweredCount(tempWronglyAnswered);
        ((TalreRen) this.getApplication()).setTotalAnsweredCount(tempCorrectlyAnswered + tempWronglyAnswered);
        ((TalreRen) this.getApplication()).setTotalUnattemptedCount(tempTotalUnattempted);

        // The answered total stored above is correct plus wrong. Unattempted questions make up the
        // rest of the questionary.
        Log.i("INFO", "ExamLayout: tempCorrectlyAnswered is.." + tempCorrectlyAnswered);
        Log.i("INFO", "ExamLayout: tempWronglyAnswered is.." + tempWronglyAnswered);
        Log.i("INFO", "ExamLayout: tempTotalUnattempted is.." + tempTotalUnattempted);

        // With no connection, only a toast is shown, but the counts and the result string have
        // already been stored on the application.
        if(!StaticVariables.isConnectedToInternet(this))
        {
            Toast.makeText(this,  "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }
        else{
            // Submission is handed to BackgroundWorker1 with the "save" command.
            BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(this);

            backgroundWorker1.execute("save");
        }
    }


    /**
     * The empty override makes the physical and soft back buttons do nothing. Leaving this screen
     * goes through the toolbar arrow or the Save button.
     */
    @Override
    public void onBackPressed() {

        //disable the default back functionality of physical and soft back button

    }

    /**
     * Review-mode colouring for one question. The status label shows Unattempted with a flashing
     * background, Correctly Answered in green or Wrongly Answered in red. The option backgrounds
     * then mark the chosen letter red and the correct letter green.
     */
    private void ApplyColorCode (String optionselected, String correctanswer){



        MathView FisrtOption = (MathView) findViewById(R.id.option1);
        MathView SecondOption = (MathView) findViewById(R.id.option2);
        MathView ThirdOption = (MathView) findViewById(R.id.option3);
        MathView FourthOption = (MathView) findViewById(R.id.option4);
        TextView tvhint = (TextView) findViewById(R.id.tvQuestionStatus);


        Log.i("INFO", "optionselected is " + optionselected);
        Log.i("INFO", "correctanswer is " + correctanswer);

        // "N" is checked before comparing with the correct letter, so an unanswered question is
        // never reported as wrong.
        if(optionselected.equals("N")){


            //now create the flashing code for color
            final AnimationDrawable mAnimation;
            Handler mAnimationHandler;
            mAnimation = new AnimationDrawable();
            mAnimationHandler = new Handler();

            // Two frames of 400 ms each, red then green, loop forever because the animation is not
            // one-shot.
            final int duration = 400;
            mAnimation.addFrame(new ColorDrawable(Color.RED), duration);
            mAnimation.addFrame(new ColorDrawable(Color.GREEN), duration);
            mAnimation.setOneShot(false);

            tvhint.setText("  Unattempted  ");
            tvhint.setTextSize(12);
            tvhint.setBackgroundDrawable(mAnimation);

            // start the animation
            mAnimationHandler.postDelayed(new Runnable() {
                // The start is posted 100 ms later through a Handler created on the calling
                // thread's looper, after the drawable has been set as the label's background.
                @Override
                public void run() {
                    mAnimation.start();
                }
            }, 100);


        }

        else if(optionselected.equals(correctanswer)){
            // The choice matches the correct letter from AnswersHashMap for this question.
            tvhint.setText("  Correctly Answered  ");
            tvhint.setTextSize(12);
            tvhint.setBackgroundColor(Color.GREEN);
        }

        else{
            tvhint.setText("  Wrongly Answered  ");
            tvhint.setTextSize(12);
            tvhint.setBackgroundColor(Color.RED);
        }

        // All four options are reset to white first, so colours from the previously shown question
        // do not remain.
        FisrtOption.setBackgroundColor(Color.WHITE);
        SecondOption.setBackgroundColor(Color.WHITE);
        ThirdOption.setBackgroundColor(Color.WHITE);
        FourthOption.setBackgroundColor(Color.WHITE);



        // The chosen option is painted red first. The correct-answer switch below runs afterwards,
        // so a correct choice ends up green: choosing "B" with correct "B" paints B red, then
        // green.
        switch(optionselected) {
            case "N":

                break;

            case "A":

                FisrtOption.setBackgroundColor(Color.RED);

                break;

            case "B":

                SecondOption.setBackgroundColor(Color.RED);

                break;

            case "C":

                ThirdOption.setBackgroundColor(Color.RED);

                break;

            case "D":

                FourthOption.setBackgroundColor(Color.RED);

                break;
        }


        //correct answer

        switch(correctanswer) {
            // A correct letter of "N" leaves every option white.
            case "N":

                break;

            case "A":

                FisrtOption.setBackgroundColor(Color.GREEN);

                break;

            case "B":

                SecondOption.setBackgroundColor(Color.GREEN);

                break;

            case "C":

                ThirdOption.setBackgroundColor(Color.GREEN);

                break;

            case "D":

                FourthOption.setBackgroundColor(Color.GREEN);
                break;
        }
    }
}
