/*
 * Works the session flow over the application's shared state. One helper resets the counters and
 * opens either the lecture video screen or a background questionnaire fetch, depending on the menu
 * option. Another fills the unattempted counts for untouched subjects, then starts a background
 * save of the live exam result. A third returns every live-exam value to empty or zero and deletes
 * cached image files. exam_preview depends on that last reset, since it appends to the subject
 * buffers and splits the questionnaire only while the started flag is false.
 */
package in.co.norrotor.www.talreren;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Helpers that act only on the shared state held by the TalreRen application object; the class
 * keeps no fields of its own.
 */
public class exm_launcher {

    /**
     * Clears the answer counters and the selected questionnaire, then with a connection either
     * opens lecture_video for menu option "L" or starts a BackgroundWorker fetch with
     * "quetionery"; with no connection it only shows a toast.
     */
    public void callExamLayoutActivity(final Context context)
    {
        ((TalreRen)context.getApplicationContext()).setTotalUnattemptedCount(0);
        ((TalreRen)context.getApplicationContext()).setTotalWronglyAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setTotalCorrectlyAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setTotalAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setAnsweredQuestionary("");
        ((TalreRen)context.getApplicationContext()).setAttemptedQuestionary("");

        ((TalreRen)context.getApplicationContext()).setSelectedQuetionary("");
        ((TalreRen)context.getApplicationContext()).setTotalSelectedQuetionaryCount(0);

        if(StaticVariables.isConnectedToInternet(context))
        {
            if(((TalreRen)context.getApplicationContext()).getSelectedMenuOption().equals("L"))
            {
                context.startActivity(new Intent(context,lecture_video.class));
            }
            else {

                BackgroundWorker bgW = new BackgroundWorker(context);
                bgW.execute("quetionery"); //parameters for doInBackground(String..params)

            }
        }
        else
        {
            Toast.makeText(context, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * For each subject that has questions but zero unattempted, correct and wrong counts, it sets
     * unattempted to the subject total, so a Physics section of 30 untouched questions is reported
     * as 30 unattempted. Subjects with any nonzero count, and those with no questions, are left as
     * they are.
     */
    public void onClickSubmitLiveExam(final Context context)
    {
        if(((TalreRen)context.getApplicationContext()).getLiveExamMathsTotalQuestionCount() > 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamMathsUnattemptedCount() == 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount() == 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount() == 0)
        {
            //No questions are attempted

            ((TalreRen)context.getApplicationContext()).setLiveExamMathsUnattemptedCount(((TalreRen)context.getApplicationContext()).getLiveExamMathsTotalQuestionCount());
        }

        if(((TalreRen)context.getApplicationContext()).getLiveExamPhysicsTotalQuestionCount() > 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamPhysicsUnattemptedCount() == 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount() == 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount() == 0)
        {
            //No questions are attempted

            ((TalreRen)context.getApplicationContext()).setLiveExamPhysicsUnattemptedCount(((TalreRen)context.getApplicationContext()).getLiveExamPhysicsTotalQuestionCount());
        }

        if(((TalreRen)context.getApplicationContext()).getLiveExamChemistryTotalQuestionCount() > 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamChemistryUnattemptedCount() == 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount() == 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount() == 0)
        {
            //No questions are attempted

            ((TalreRen)context.getApplicationContext()).setLiveExamChemistryUnattemptedCount(((TalreRen)context.getApplicationContext()).getLiveExamChemistryTotalQuestionCount());
        }

        if(((TalreRen)context.getApplicationContext()).getLiveExamBioTotalQuestionCount() > 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamBioUnattemptedCount() == 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount() == 0 &&
                ((TalreRen)context.getApplicationContext()).getLiveExamBioWronglyAnsweredCount() == 0)
        {
            //No questions are attempted

            ((TalreRen)context.getApplicationContext()).setLiveExamBioUnattemptedCount(((TalreRen)context.getApplicationContext()).getLiveExamBioTotalQuestionCount());
        }

        // The save task is started last, after all four subjects' counts are settled.
        BackgroundWorker1 bgW = new BackgroundWorker1(context);
        bgW.execute("saveliveexamresult"); //parameters for doInBackground(String..params)

    }

    /**
     * Restores every live-exam value to empty or zero, including the started flag, so the next
     * exam_preview runs its split again and appends into empty subject buffers.
     */
    public void clearLiveExamGlobalVariables(final Context context){

        ((TalreRen)context.getApplicationContext()).setSelectedLiveExamSubject("");
        ((TalreRen)context.getApplicationContext()).setIsExamStarted(false);

        ((TalreRen)context.getApplicationContext()).setLiveExamId("");
        ((TalreRen)context.getApplicationContext()).setLiveExamName("");
        ((TalreRen)context.getApplicationContext()).setLiveExamStartTime("");
        ((TalreRen)context.getApplicationContext()).setLiveExamEndTime("");

        ((TalreRen)context.getApplicationContext()).setSelectedLiveExamMathsQuetionary("");
        ((TalreRen)context.getApplicationContext()).setSelectedLiveExamPhysicsQuetionary("");
        ((TalreRen)context.getApplicationContext()).setSelectedLiveExamChemistryQuetionary("");
        ((TalreRen)context.getApplicationContext()).setSelectedLiveExamBioQuetionary("");

        ((TalreRen)context.getApplicationContext()).setLiveExamMathsAnsweredQuetionary("");
        ((TalreRen)context.getApplicationContext()).setLiveExamPhysicsAnsweredQuetionary("");
        ((TalreRen)context.getApplicationContext()).setLiveExamChemistryAnsweredQuetionary("");
        ((TalreRen)context.getApplicationContext()).setLiveExamBioAnsweredQuetionary("");

        ((TalreRen)context.getApplicationContext()).setLiveExamMathsTotalAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamPhysicsTotalAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamChemistryTotalAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamBioTotalAnsweredCount(0);

        ((TalreRen)context.getApplicationContext()).setLiveExamMathsTotalQuestionCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamPhysicsTotalQuestionCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamChemistryTotalQuestionCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamBioTotalQuestionCount(0);

        ((TalreRen)context.getApplicationContext()).setLiveExamMathsCorrectlyAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamPhysicsCorrectlyAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamChemistryCorrectlyAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamBioCorrectlyAnsweredCount(0);

        ((TalreRen)context.getApplicationContext()).setLiveExamMathsWronglyAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamPhysicsWronglyAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamChemistryWronglyAnsweredCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamBioWronglyAnsweredCount(0);

        ((TalreRen)context.getApplicationContext()).setLiveExamMathsUnattemptedCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamPhysicsUnattemptedCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamChemistryUnattemptedCount(0);
        ((TalreRen)context.getApplicationContext()).setLiveExamBioUnattemptedCount(0);

        // This check needs the exam mode before it is cleared at the end of the method, so the
        // order must stay.
        if(((TalreRen)context.getApplicationContext()).getExamMode().equals("live")) {

            TalreRen talreRen = (TalreRen)context.getApplicationContext();

            if (talreRen.getImages() != null && talreRen.getImages().length > 0) {
                for (String s : talreRen.getImages()) {

                    Log.i("INFO", "item is " + s);

                    // An image name such as "q7" maps to "q7.PNG" in the app's files directory;
                    // only files that exist are deleted.
                    File file = new File(context.getFilesDir() + "/" + s + ".PNG");
                    if (file.exists())
                        file.delete();
                }
            }
        }
        ((TalreRen)context.getApplicationContext()).setExamMode("");
    }

    public void callLiveExamPieChart(final Context context,String subject)
    {
    }

}
