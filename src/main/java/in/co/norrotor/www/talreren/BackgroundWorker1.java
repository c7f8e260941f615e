/*
 * Runs one network operation per task off the main thread, chosen by the first execute argument,
 * and then reacts to the outcome on the main thread. doInBackground either posts form data to a
 * server endpoint or downloads question images. The endpoints cover saving chapter or paper
 * results, fetching a live exam, reading a config row, saving live exam results, the
 * secret-question password reset steps and fetching exam marks. It returns the response body or
 * the literal "exception". onPostExecute branches on the same type to show toasts, store data in
 * the TalreRen application object and start the next screen or task. Some flows chain steps:
 * "liveexam" starts an "imagefile" task, and "retrievesecretquestion" opens a dialog whose OK
 * button runs "checksecretanswer" and then the new-password dialog. Fields such as type, configId,
 * userId and storedSecretAnswer carry values from the background step to the UI step and on to
 * those dialogs.
 */
package in.co.norrotor.www.talreren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.student.student_marklist;

/**
 * An AsyncTask instance can be executed only once, which is why every chained step below builds a
 * new BackgroundWorker1 or BackgroundWorker instead of reusing this one. The result type is the
 * response text; progress values are never published by the methods shown here.
 */
public class BackgroundWorker1 extends AsyncTask<String, Integer, String> {


    /**
     * Its application context is cast to TalreRen wherever shared exam and user state is read or
     * written. It also hosts the progress and alert dialogs. For "save", "saveliveexamresult" and
     * "sendwelcomenote" it is cast to Activity so the screen can be finished.
     */
    Context context;
    /**
     * Created in onPreExecute and dismissed at the start of onPostExecute, so it covers exactly
     * the span of the background work.
     */
    private ProgressDialog pd;

    /**
     * type is written at the start of doInBackground and read in onPostExecute; AsyncTask runs
     * those two in that order, so the UI step sees the value. configId decides what the config
     * response updates. userId and storedSecretAnswer are reused later by the answer check, the
     * emailed question and the password update. storedEmail gates the mail-question link.
     */
    String type, storedSecretQuestion, storedSecretAnswer, storedEmail, userId,configId;
    /**
     * Holders for the most recently parsed server_response object and array; the secret-question,
     * config and review-arrangement code overwrites them each time it parses a reply.
     */
    JSONObject JO, myJsonObject;

    JSONArray myJsonArray;

    /**
     * Millisecond timeouts applied to the HttpURLConnection posts below: up to 15 s waiting for
     * data and 10 s to connect. The image download and the SMS request use plain URLConnection
     * objects and do not set them.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;

    /**
     * Only stores the context. Nothing runs until execute is called with the operation type as the
     * first argument.
     */
    public BackgroundWorker1(Context ctx) {

        context = ctx;

    }

    /**
     * params[0] selects the branch, and branches that need more read params[1] or params[2]. HTTP
     * branches return the body on a 200 reply, and the literal "exception" on a non-200 code, a
     * malformed URL or an IOException, so the UI side compares against that word. A type that
     * matches no branch falls through to the final null.
     */
    @Override
    protected String doInBackground(String... params) {


        type = params[0];
        Log.i("INFO", "doInBackground1: Started. type is:" + type);

        // Posts the attempted answers for the current menu selection. Option "A" goes to the
        // result endpoint with subject, chapter and standard. Option "P" goes to the
        // previous-papers endpoint with the selected paper. Both send operation=params[0], which
        // is "save" here, and the attempted questionnaire as finalresult.
        if (type.equals("save")) {

            URL url;

            try {
                if (((TalreRen) context.getApplicationContext()).getSelectedMenuOption().equals("A"))
                    url = new URL("https://vema-server.example/vema/result.php");
                else if (((TalreRen) context.getApplicationContext()).getSelectedMenuOption().equals("P"))
                    url = new URL("https://vema-server.example/vema/previouspapers.php");
                else
                    url = null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            // The body must be written and the writer closed before getResponseCode is called,
            // because that call completes the request and waits for the reply headers.
            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                String postData;
                Log.i("INFO", "doInBackground: " + ((TalreRen) context.getApplicationContext()).getUserId_2() + " " + ((TalreRen) context.getApplicationContext()).getSelectedSubject() + " " + ((TalreRen) context.getApplicationContext()).getSelectedChapter() + " " + ((TalreRen) context.getApplicationContext()).getSelectedStandard() + " " + ((TalreRen) context.getApplicationContext()).getAttemptedQuestionary());
                // Form-encoded body: each name and value is passed through URLEncoder with UTF-8
                // and the pairs are joined with '&'. For example, a user id "a@b" is sent as
                // username=a%40b, followed by &selectedsubject=... and the rest.
                if (((TalreRen) context.getApplicationContext()).getSelectedMenuOption().equals("A"))
                    postData = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getUserId_2(), "UTF-8")
                            + "&" + URLEncoder.encode("selectedsubject", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getSelectedSubject(), "UTF-8")
                            + "&" + URLEncoder.encode("selectedchapter", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getSelectedChapter(), "UTF-8")
                            + "&" + URLEncoder.encode("selectedstandard", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getSelectedStandard(), "UTF-8")
                            + "&" + URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8")
                            + "&" + URLEncoder.encode("finalresult", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getAttemptedQuestionary(), "UTF-8");
                else if (((TalreRen) context.getApplicationContext()).getSelectedMenuOption().equals("P"))
                    postData = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getUserId_2(), "UTF-8")
                            + "&" + URLEncoder.encode("selectedpaper", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getSelectedPaper(), "UTF-8")
                            + "&" + URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8")
                            + "&" + URLEncoder.encode("finalresult", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getAttemptedQuestionary(), "UTF-8");
                else
                    postData = "";

                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                // Blocks until the server answers or READ_TIMEOUT elapses; a timeout surfaces as
                // an IOException and becomes "exception" below.
                int response_code = httpURLConnection.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = httpURLConnection.getInputStream();
                    // This branch decodes the reply as ISO-8859-1 and joins lines with nothing
                    // between them. A body of "success" followed by a newline reads back as
                    // "success", which onPostExecute then trims and compares.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input,"iso-8859-1"));

                    String result = "";
                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }

                    // Pass data to onPostExecute method
                    reader.close();
                    input.close();

                    httpURLConnection.disconnect();

                    Log.i("INFO", "doInBackground: result is"+ result);

                    return result;

                } else {
                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";

            } finally {
                // The finally block also runs after the returns above, so every exit from this
                // try, whether success, non-200 or IOException, releases the connection.
                httpURLConnection.disconnect();
            }

        } else if (type.equals("imagefile")) {

            // Downloads one PNG for each question whose QuestionImage is "Y" in the stored
            // questionnaire JSON, and records those question ids in questionnaire order. For
            // example, three questions flagged Y, N, Y give two downloads and a two-entry image
            // list. When the loop finishes, this branch ends at the final return null, which
            // onPostExecute treats as success.
            String fileUrlString;

            try {
                String jsonData = ((TalreRen) context.getApplicationContext()).getSelectedQuetionary();


                JSONObject JO = new JSONObject(jsonData);

                JSONArray jsonArray = JO.getJSONArray("server_response");

                // Filled in questionnaire order and stored with setImages only after the loop
                // completes. A download failure returns "exception" before that call, although
                // images already written stay on disk.
                List<String> al = new ArrayList<String>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    org.json.JSONObject o = jsonArray.getJSONObject(i);
                    Log.i("INFO", "QuestionId is" + o.getString("QuestionId"));
                    Log.i("INFO", "QuestionImage is" + o.getString("QuestionImage"));

                    if (o.getString("QuestionImage").equals("Y")) {
                        al.add(o.getString("QuestionId").toString());
                        Log.i("INFO", "inside Image");

                        // Folder selection: any exam mode that starts with "live" after trimming
                        // uses the live exam id; otherwise menu option "P" or "PR" uses exam then
                        // paper; anything else uses standard then subject. The file name is always
                        // the question id followed by ".PNG".
                        if (((TalreRen) context.getApplicationContext()).getExamMode().trim().startsWith("live"))
                            fileUrlString = ("https://vema-server.example/" + ((TalreRen) context.getApplicationContext()).getLiveExamId() + "/" + o.getString("QuestionId").toString() + ".PNG");
                        else if (((TalreRen) context.getApplicationContext()).getSelectedMenuOption().equals("P") || ((TalreRen) context.getApplicationContext()).getSelectedMenuOption().equals("PR"))
                            fileUrlString = ("https://vema-server.example/" + ((TalreRen) context.getApplicationContext()).getSelectedExam() + "/" + ((TalreRen) context.getApplicationContext()).getSelectedPaper() + "/" + o.getString("QuestionId").toString() + ".PNG");
                        else
                            fileUrlString = ("https://vema-server.example/" + ((TalreRen) context.getApplicationContext()).getSelectedStandard() + "/" + ((TalreRen) context.getApplicationContext()).getSelectedSubject() + "/" + o.getString("QuestionId").toString() + ".PNG");

                        URL url = new URL(fileUrlString);
                        // Saved in the app's internal files directory under the same name as on
                        // the server, so fetching the same question again overwrites the earlier
                        // copy.
                        File file = new File(context.getFilesDir() + "/" + o.getString("QuestionId").toString() + ".PNG");

                        URLConnection ucon = url.openConnection();

                        InputStream is = ucon.getInputStream();
                        BufferedInputStream bis = new BufferedInputStream(is);

                        // The whole image is gathered in memory through 500-byte reads and written
                        // in one call after the stream ends. The output file is therefore only
                        // created once the read loop has finished without an IOException.
                        ByteArrayOutputStream baf = new ByteArrayOutputStream();
                        int current = 0;
                        byte[] mybytearray = new byte[500];
                        try {
                            while ((current = bis.read(mybytearray, 0, mybytearray.length)) != -1) {
                                baf.write(mybytearray, 0, current);
                            }

                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(baf.toByteArray());
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "exception";
                        }

                    }
                }
                ((TalreRen) context.getApplicationContext()).setImages(al.toArray(new String[0]));

                Log.i("INFO", "staticImages are " + Arrays.toString(((TalreRen) context.getApplicationContext()).getImages()));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }
        } else if (type.equals("liveexam")) {

            // Fetches a live exam's questions by posting liveexamid=params[1], so the caller must
            // pass the exam id as the second argument. The trimmed body is stored as the selected
            // questionnaire in onPostExecute.
            URL url;

            try {
                url = new URL("https://vema-server.example/vema/liveexam.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String postData;

                Log.i("INFO", "doInBackground1 Live Exam: " + params[1]);

                postData = URLEncoder.encode("liveexamid", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8");
                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {

                int response_code = httpURLConnection.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = httpURLConnection.getInputStream();
                    // Unlike "save", this reading loop uses the platform default charset and keeps
                    // a newline between lines. Only the ends are trimmed before returning.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }

                    // Pass data to onPostExecute method
                    reader.close();
                    input.close();
                    httpURLConnection.disconnect();
                    return (result.toString().trim());

                } else {

                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";

            } finally {
                httpURLConnection.disconnect();
            }


        } else if (type.equals("config")) {
            // Kept on the instance because onPostExecute needs it to know which config row came
            // back. The UI step only acts on the "CurrentExam" row.
            configId = params[1];
            URL url;
            try {
                url = new URL("https://vema-server.example/vema/config.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String postData;

                Log.i("INFO", "doInBackground1 Live Exam: " + params[1]);

                // The config row is selected by its id alone, for example id=CurrentExam.
                postData = URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(configId, "UTF-8");
                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {

                int response_code = httpURLConnection.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }

                    // Pass data to onPostExecute method
                    reader.close();
                    input.close();
                    httpURLConnection.disconnect();
                    return (result.toString().trim());

                } else {

                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";

            } finally {
                httpURLConnection.disconnect();
            }


        } else if (type.equals("saveliveexamresult")) {

            URL url;

            try {
                url = new URL("https://vema-server.example/vema/saveliveresult.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            // Joins the four subject answer strings in maths, physics, chemistry, biology order.
            // When they are built as in liveExamReviewArrangeQuestionsSubjectwise, every entry
            // starts with ';', so the joined text remains a single ';'-separated list.
            String allSubjectsAnsweredList=((TalreRen) context.getApplicationContext()).getLiveExamMathsAnsweredQuetionary() + ((TalreRen) context.getApplicationContext()).getLiveExamPhysicsAnsweredQuetionary() + ((TalreRen) context.getApplicationContext()).getLiveExamChemistryAnsweredQuetionary() + ((TalreRen) context.getApplicationContext()).getLiveExamBioAnsweredQuetionary();

            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                String postData;

                // Sends the user, exam id and exam name, the combined answers, and twelve counts:
                // correct, wrong and unattempted for each of the four subjects. Each count is
                // converted with Integer.toString before encoding.
                postData = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getUserId_2(), "UTF-8")
                        + "&" + URLEncoder.encode("liveexamid", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getLiveExamId(), "UTF-8")
                        + "&" + URLEncoder.encode("liveexamname", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getLiveExamName(), "UTF-8")
                        + "&" + URLEncoder.encode("result", "UTF-8") + "=" + URLEncoder.encode(allSubjectsAnsweredList, "UTF-8")
                        + "&" + URLEncoder.encode("mathscorrect", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount()), "UTF-8")
                        + "&" + URLEncoder.encode("mathswrong", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount()), "UTF-8")
                        + "&" + URLEncoder.encode("mathsunattempted", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamMathsUnattemptedCount()), "UTF-8")
                        + "&" + URLEncoder.encode("physicscorrect", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount()), "UTF-8")
                        + "&" + URLEncoder.encode("physicswrong", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount()), "UTF-8")
                        + "&" + URLEncoder.encode("physicsunattempted", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamPhysicsUnattemptedCount()), "UTF-8")
                        + "&" + URLEncoder.encode("chemistrycorrect", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount()), "UTF-8")
                        + "&" + URLEncoder.encode("chemistrywrong", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount()), "UTF-8")
                        + "&" + URLEncoder.encode("chemistryunattempted", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamChemistryUnattemptedCount()), "UTF-8")
                        + "&" + URLEncoder.encode("biocorrect", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount()), "UTF-8")
                        + "&" + URLEncoder.encode("biowrong", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamBioWronglyAnsweredCount()), "UTF-8")
                        + "&" + URLEncoder.encode("biounattempted", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((TalreRen) context.getApplicationContext()).getLiveExamBioUnattemptedCount()), "UTF-8");

                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                int response_code = httpURLConnection.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = httpURLConnection.getInputStream();
                    // Same ISO-8859-1 line joining as "save". onPostExecute distinguishes
                    // "success", "already exist" and anything else.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input,"iso-8859-1"));

                    String result = "";
                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }

                    // Pass data to onPostExecute method
                    reader.close();
                    input.close();

                    httpURLConnection.disconnect();

                    Log.i("INFO", "doInBackground: result is"+ result);

                    return result;

                } else {
                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";

            } finally {
                httpURLConnection.disconnect();
            }
        } else if (type.equals("retrievesecretquestion")) {

            URL url;

            try {
                // Stored on the instance because the secret-answer check, the mailed question and
                // the password update all read userId from this task later, after the dialog is
                // shown.
                userId = params[1];
                url = new URL("https://vema-server.example/vema/passwordmanagement.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String postData;

                // Sends operation=retrievesecretquestion and the user id. onPostExecute expects
                // JSON whose server_response[0] carries SecretQuestion and EmailId.
                postData = URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&"
                        + URLEncoder.encode("userid", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8");
                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {

                int response_code = httpURLConnection.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }

                    // Pass data to onPostExecute method
                    reader.close();
                    input.close();
                    httpURLConnection.disconnect();
                    return (result.toString().trim());
                } else {

                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";

            } finally {
                httpURLConnection.disconnect();
            }
        } else if (type.equals("checksecretanswer")) {
            // Delegates to StaticVariables.post with the endpoint followed by alternating field
            // names and values, and returns its string unchanged. The anonymous subclass created
            // in the secret-question dialog reads this result.
            return StaticVariables.post("https://vema-server.example/vema/passwordmanagement.php", "operation", type, "userid", params[1], "secretanswer", params[2]);
        } else if (type.equals("mailsecretquestion")) {
            // Same delegation with only the user id; the "mailsecretquestion" branch of
            // onPostExecute reads a trimmed "success" as sent.
            return StaticVariables.post("https://vema-server.example/vema/passwordmanagement.php", "operation", type, "userid", params[1]);
        } else if (type.equals("fetchindividualexams")) {

            // Posts the logged-in student's id, taken from the StudentUserId entry of the stored
            // student details, to the marks endpoint. The body is passed on untouched for the mark
            // list screen.
            URL url;

            try {
                url = new URL("https://vema-server.example/vema/pumarks.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String postData;

                postData = URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&"
                        + URLEncoder.encode("userid", "UTF-8") + "=" + URLEncoder.encode(((TalreRen) context.getApplicationContext()).getStudentDetails().get("StudentUserId"), "UTF-8");
                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {

                int response_code = httpURLConnection.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }

                    // Pass data to onPostExecute method
                    reader.close();
                    input.close();
                    httpURLConnection.disconnect();
                    return (result.toString().trim());
                } else {

                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";

            } finally {
                httpURLConnection.disconnect();
            }
        } else if (type.equals("sendwelcomenote")) {


            // The SMS account comes from a config lookup made inside this background call:
            // server_response[0]'s Parameter1 and Parameter2 become the gateway username and
            // password. params[1] is the mobile number and params[2] the message text.
            try {
                // Construct data; the gateway account is the server's SMSAccount setting
                JSONObject sms = new JSONObject(StaticVariables.post("https://vema-server.example/vema/config.php", "id", "SMSAccount"))
                        .getJSONArray("server_response").getJSONObject(0);
                // Each value is URL-encoded on its own and appended as name=value joined by '&'.
                // The sender id and type are fixed literals.
                String data = "username=" + URLEncoder.encode(sms.getString("Parameter1"), "UTF-8");
                data += "&password=" + URLEncoder.encode(sms.getString("Parameter2"), "UTF-8");
                data += "&mobilenumber=" + URLEncoder.encode(params[1], "UTF-8");
                data += "&message=" + URLEncoder.encode(params[2], "UTF-8");
                data += "&senderid=" + URLEncoder.encode("VEMACO", "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");

                // Send data
                URL url = new URL("https://login.bulksmsgateway.in/unicodesmsapi.php");
                URLConnection conn = url.openConnection();
                // With output enabled, the written data becomes the request body, and for an HTTP
                // URL the request is sent as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                // Get the response
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                String sResult = "";
                // Each reply line is followed by a space, so a one-line reply "abc" is returned as
                // "abc ".
                while ((line = rd.readLine()) != null) {
                    sResult = sResult + line + " ";
                }
                wr.close();
                rd.close();


                return sResult;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Any encoding, URL, I/O or JSON failure in this branch ends here with null rather
            // than "exception". The "sendwelcomenote" branch of onPostExecute does not read the
            // result.
            return null;
        }
        // Reached by types that match no branch and by an "imagefile" run that completes its loop.
        // The "imagefile" UI branch compares with "exception".equals(result), which does not
        // dereference the result.
        return null;

    }


    /**
     * Runs on the main thread before doInBackground. Touches outside the dialog are ignored; no
     * cancel handling is attached to the task.
     */
    @Override
    protected void onPreExecute() {

        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();


    }


    /**
     * Dispatches on the type stored by doInBackground. Most branches read "exception" as a lost
     * connection, and "save", "saveliveexamresult" and "mailsecretquestion" also compare the
     * trimmed text with server status words. Branches that call result.trim() expect a non-null
     * result.
     */
    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);

        // Dismissed before any branch so the next screen or dialog is not covered by the spinner.
        // The anonymous "checksecretanswer" subclass relies on its super call reaching this line,
        // because no branch below matches that type.
        if (pd.isShowing())
            pd.dismiss();

        if (type.equals("save")) {

            Log.i("INFO", "After Saving: Result is " + result);

            // After any of the three outcomes the hosting Activity is finished. On "success" the
            // chapter-wise result screen is started first, so it takes this screen's place.
            if (result.trim().equals("exception")) {

                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();

            } else if (result.trim().equals("success")) {

                Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
                context.startActivity(new Intent(context, result_chapterwise.class));

            } else {

                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_LONG).show();

            }

            ((Activity) context).finish();
        } else if (type.trim().equals("imagefile")) {

            // The success path arrives here as null, which is why the literal is on the left of
            // equals. Live modes then open the exam preview, and every other mode starts a
            // BackgroundWorker "savedanswers" task.
            if ("exception".equals(result)) {
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else if (((TalreRen) context.getApplicationContext()).getExamMode().trim().startsWith("live")) {
                Intent intent = new Intent(context, in.co.norrotor.www.talreren.exam_preview.class);
                context.startActivity(intent);
            } else {
                new BackgroundWorker(context).execute("savedanswers");
            }
        } else if (type.trim().equals("liveexam")) {
            Log.i("INFO", "BackgroundWorker : liveexam: result is" + result);
            // The questionnaire must be stored before "imagefile" starts, because that task reads
            // it back from the application object to decide which images to fetch.
            if (result.trim().equals("exception")) {
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                ((TalreRen) context.getApplicationContext()).setSelectedQuetionary(result);
                // In review mode the same body is also kept as the review copy, and the saved
                // answers are regrouped by subject before the images are loaded.
                if (((TalreRen) context.getApplicationContext()).getExamMode().equals("liveexamreview")) {
                    ((TalreRen) context.getApplicationContext()).setReviewLiveExamSelectedQuetionary(result);
                    liveExamReviewArrangeQuestionsSubjectwise(result, ((TalreRen) context.getApplicationContext()).getReviewLiveExamAnsweredQuetionary());

                }
                // A fresh instance is needed because this task has already executed. It reads the
                // questionnaire stored just above.
                new BackgroundWorker1(context).execute("imagefile");

            }


        } else if (type.trim().equals("fetchindividualexams")) {
            Log.i("INFO", "BackgroundWorker : liveexam: result is" + result);
            if (result.trim().equals("exception")) {
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {
                // The raw response is wrapped in a one-entry map under StudentExamList and handed
                // to setPUMarks before the mark list screen is started.
                HashMap<String, String> data = new HashMap<>();
                data.put("StudentExamList", result);
                ((TalreRen) context.getApplicationContext()).setPUMarks(data);
                Intent intent = new Intent(context,student_marklist.class);
                context.startActivity(intent);

            }


        } else if (type.trim().equals("retrievesecretquestion")) {

            if (result.trim().equals("exception")) {
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            } else {


                // Inflated with no parent because it becomes dialog content. The dialog is only
                // shown at the end of this branch if the JSON step did not return early.
                View dialogView = LayoutInflater.from(context).inflate(R.layout.alertdialog_forgetpassword, null);

                Log.i("INFO", "result received");
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setView(dialogView);
                final TextView secretQuestionView = (TextView) dialogView.findViewById(R.id.textViewSecretQuestion);

                TextView forgotSecretQuestion = (TextView) dialogView.findViewById(R.id.textViewForgotSecretQuestion);

                // storedEmail is read when the link is tapped, after the parse below has filled
                // it.
                forgotSecretQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendEmailWithSecretQuestion(storedEmail);
                    }
                });

                try {

                    myJsonObject = new JSONObject(result);
                    myJsonArray = myJsonObject.getJSONArray("server_response");
                    JO = myJsonArray.getJSONObject(0);
                    storedSecretQuestion = JO.getString("SecretQuestion");
                    Log.i("INFO", "Secret Question is :" + storedSecretQuestion);
                    // A SecretQuestion equal to the text "null", which is what getString yields
                    // for a JSON null value, is treated as an unknown user. The branch returns
                    // before the dialog is created or shown.
                    if (storedSecretQuestion.equals("null")) {
                        Toast.makeText(context, "Entered User Name is incorrect. Please try with valid User Name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    secretQuestionView.setText("Secret Question: " + storedSecretQuestion);

                    storedEmail = JO.getString("EmailId");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final EditText secretAnswer = (EditText) dialogView.findViewById(R.id.editTextSecretAnswer);
                // A null listener still creates the OK button; its handler is attached in onShow
                // below so that a tap does not close the dialog automatically.
                builder.setPositiveButton(android.R.string.ok, null);
                final AlertDialog d = builder.create();
                View.OnClickListener myListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The server checks the answer; the password reset sends it again
                        storedSecretAnswer = secretAnswer.getText().toString();
                        // Each OK tap starts a new one-shot check task. Only a trimmed "success"
                        // reply opens the new-password dialog and closes this one. Any other reply
                        // puts an error on the answer field and leaves the dialog open for another
                        // try.
                        new BackgroundWorker1(context) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                if (result.trim().equals("exception")) {
                                    Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (!result.trim().equals("success")) {
                                    secretAnswer.setError("Entered answer do not match with stored answer");
                                    return;
                                }

                                // updatePassword is private, so it is not inherited by this
                                // anonymous subclass. The call goes to the enclosing task, which
                                // is the one holding userId and storedSecretAnswer.
                                updatePassword();
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(secretAnswer.getWindowToken(), 0);
                                d.dismiss();
                            }
                        }.execute("checksecretanswer", userId, storedSecretAnswer);
                    }
                };
                // Replace the positive button's handler so the dialog stays open on a wrong answer
                d.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // getButton only returns the dialog's buttons once the dialog is being
                        // shown, which is why the handler is swapped inside onShow rather than
                        // right after create.
                        Button positiveButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setOnClickListener(myListener);
                    }
                });
                d.show();
            }
        } else if (type.equals("config")) {

            if (result.trim().equals("exception")) {

                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();

            } else {

                try {
                    myJsonObject = new JSONObject(result);
                    myJsonArray = myJsonObject.getJSONArray("server_response");
                    JSONObject obj = myJsonArray.getJSONObject(0);

                    // From the first row, Parameter1 to Parameter4 set the live exam id, name,
                    // start time and end time. Parameter5 is the server's current clock.
                    if (configId.equals("CurrentExam")) {

                        ((TalreRen) context.getApplicationContext()).setLiveExamId(obj.getString("Parameter1"));
                        ((TalreRen) context.getApplicationContext()).setLiveExamName(obj.getString("Parameter2"));
                        ((TalreRen) context.getApplicationContext()).setLiveExamStartTime(obj.getString("Parameter3"));
                        ((TalreRen) context.getApplicationContext()).setLiveExamEndTime(obj.getString("Parameter4"));
                        String serverClock = obj.getString("Parameter5");
                        // Puts a 'T' at index 10 to match the pattern parsed below, so a value
                        // shaped like yyyy-MM-dd HH:mm:ss becomes yyyy-MM-ddTHH:mm:ss. The clock
                        // text must be at least 11 characters long.
                        String serverTime = serverClock.substring(0, 10) + "T" + serverClock.substring(11);


                        Log.i("INFO", "staticLiveExamEndTime is " + ((TalreRen) context.getApplicationContext()).getLiveExamEndTime());

                        Date currentDate = new Date();
                        Log.i("INFO", "currentDate is " + currentDate.toString());
                        // The stored end time is parsed with this same pattern, so it must already
                        // contain the 'T'. Both values are read in the device's default time zone.
                        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                        Date serverDate = null;
                        Date endDate = null;
                        try {
                            serverDate = d.parse(serverTime);
                            Log.i("INFO", "server time is " + serverDate.toString());

                            endDate = d.parse(((TalreRen) context.getApplicationContext()).getLiveExamEndTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // The exam is offered only while the server clock has not passed the end
                        // time. The start time is not compared here.
                        if (serverDate.after(endDate)) {
                            Toast.makeText(context, "Sorry, No exam is sheduled at the moment..", Toast.LENGTH_SHORT).show();
                        } else {
                            // Device time minus server time, in milliseconds. A device clock 5 s
                            // ahead of the server stores 5000, and one 2 s behind stores -2000.
                            long diff = currentDate.getTime() - serverDate.getTime();
                            ((TalreRen) context.getApplicationContext()).setTimeDifferenceBetweenServerAndDevice(diff);
                            Intent intent = new Intent(context, timer.class);
                            context.startActivity(intent);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        } else if (type.equals("saveliveexamresult")) {
            // The clear call and finish below run after every reply, including "exception".
            if (result.trim().equals("exception")) {

                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();

            } else if (result.trim().equals("success")) {
                Toast.makeText(context, "Your answers are saved. Check out Results section for Results...", Toast.LENGTH_LONG).show();

            } else if (result.trim().equals("already exist")) {
                Toast.makeText(context, "Sorry, you have already attempted the exam and saved your answers... No more attemps are allowed", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
            }

            new exm_launcher().clearLiveExamGlobalVariables(context);
            ((Activity) context).finish();
        } else if (type.equals("mailsecretquestion")) {
            if (result.trim().equals("exception"))
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            else if (result.trim().equals("success"))
                Toast.makeText(context, "Secret Question sent to your registered email address", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Email was unsuccessful. Please check if you have valid email id set on your profile.", Toast.LENGTH_SHORT).show();
        } else if (type.trim().equals("sendwelcomenote")) {
            // The toast and finish happen without looking at the result, which is null whenever
            // the send branch caught an exception.
            Toast.makeText(context, "Welcome message sent to new user..", Toast.LENGTH_SHORT).show();
            ((Activity) context).finish();
        }
    }

    /**
     * Second dialog of the reset flow, opened only after the server has accepted the secret
     * answer. The OK button runs the checks in the listener below and closes the dialog only when
     * they pass.
     */
    private void updatePassword() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        View dialogView1 = LayoutInflater.from(context).inflate(R.layout.alertdialog_updatepassword, null);

        final EditText enterNewPassword = (EditText) dialogView1.findViewById(R.id.editTextEnterNewPassword);
        final EditText reEnterNewPassword = (EditText) dialogView1.findViewById(R.id.editTextReEnterNewPassword);
        alertDialog.setView(dialogView1);
        alertDialog.setPositiveButton(android.R.string.ok, null);
        final AlertDialog d = alertDialog.create();

        View.OnClickListener myListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: first the two entries are compared after trimming, then
                // the untrimmed first entry must be at least 6 characters. For example, "abc"
                // typed twice passes the match but fails the length check, and the error appears
                // on the first field.
                if (!enterNewPassword.getText().toString().trim().equals(reEnterNewPassword.getText().toString().trim())) {
                    reEnterNewPassword.setError("Passwords do not match");
                } else if (enterNewPassword.getText().length() < 6) {
                    enterNewPassword.setError("Password should be of minimum 6 characters");
                } else {
                    // The answer typed earlier is sent again alongside the user id and the trimmed
                    // new password. Both earlier values come from the task that opened the
                    // secret-question dialog.
                    new BackgroundWorker(context).execute("updatepassword", userId, enterNewPassword.getText().toString().trim(), storedSecretAnswer);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reEnterNewPassword.getWindowToken(), 0);
                    d.dismiss();
                }

            }
        };

        // Replace the positive button's handler so the dialog stays open on invalid input
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(myListener);
            }
        });

        d.show();
    }

    /**
     * Accepts any email text longer than one character; an empty or one-character value only shows
     * a toast. The request carries only userId, not the address.
     */
    private void sendEmailWithSecretQuestion(String studentMailId) {
        if (studentMailId.length() > 1) {
            // The server mails the question and answer from the app's mail account
            new BackgroundWorker1(context).execute("mailsecretquestion", userId);
        } else {
            Toast.makeText(context, "Sorry, you don't have valid email set on your profile.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rebuilds per-subject answer strings for a live exam review from the questionnaire JSON and a
     * saved answer string. Each saved entry is a six-character question id followed by a
     * one-character marker, where "N" marks an unattempted question. Entries are separated by ';'
     * and the whole string starts with ';'. Every question whose Subject is M, P, C or B lands
     * once in that subject's portion, either as its saved entry or as id plus "N" plus
     * CorrectAnswer. Only saved entries without "N" are counted.
     */
    private void liveExamReviewArrangeQuestionsSubjectwise(String selectedQuestionary, String answeredQuestionary) {

        List<String> answerList;
        Log.i("INFO", "selectedQuestionary is " + selectedQuestionary);
        Log.i("INFO", "answeredQuestionary is " + answeredQuestionary);
        // Drops the leading ';' so the split yields no empty first item. For example,
        // ";111111A;222222N" becomes "111111A;222222N", which splits into two entries.
        answeredQuestionary = answeredQuestionary.isEmpty() ? "" : answeredQuestionary.substring(1);

        // Splitting an empty string would give one empty entry, which the substring(0, 6)
        // comparison could not handle, so an empty answer string yields no entries at all.
        String[] answered = answeredQuestionary.isEmpty() ? new String[0] : answeredQuestionary.split(";");
        answerList = new ArrayList<>(Arrays.asList(answered));
        boolean questionAnswered;
        int mathsTotalAnsweredCount = 0, physicsTotalAnsweredCount = 0, chemistryTotalAnsweredCount = 0, bioTotalAnsweredCount = 0;
        String MathsPortion = "", PhysicsPortion = "", ChemistryPortion = "", BioPortion = "";
        try {
            // Parse failures are only logged. The setters come after the loop, so a JSONException
            // anywhere leaves every shared count and portion unchanged.
            myJsonObject = new JSONObject(selectedQuestionary);
            myJsonArray = myJsonObject.getJSONArray("server_response");

            for (int i = 0; i < myJsonArray.length(); i++) {
                questionAnswered = false;
                JSONObject questionJson = myJsonArray.getJSONObject(i);
                String questionId = questionJson.getString("QuestionId");
                // Worked trace with entries 111111A and 222222N. Question 111111 of subject M
                // matches the first entry; its marker is not N, so ";111111A" joins MathsPortion
                // and the maths count becomes 1. Question 222222 of subject P matches the second
                // entry, but its marker is N, so the loop continues and finds nothing else. The
                // block below then appends ";222222N" plus the correct answer to PhysicsPortion
                // without counting it.
                for (String question : answerList) {

                    // Entries are matched on their first six characters, and the marker is read at
                    // index 6, so every saved entry must be at least seven characters long.
                    if (questionId.equals(question.substring(0, 6))) {
                        Log.i("INFO", "question.substring(6,7) is " + question.substring(6, 7));
                        if (questionJson.getString("Subject").equals("M") && !question.substring(6, 7).equals("N")) {
                            MathsPortion += ";" + question;
                            mathsTotalAnsweredCount++;
                        } else if (questionJson.getString("Subject").equals("P") && !question.substring(6, 7).equals("N")) {
                            PhysicsPortion += ";" + question;
                            physicsTotalAnsweredCount++;
                        } else if (questionJson.getString("Subject").equals("C") && !question.substring(6, 7).equals("N")) {
                            ChemistryPortion += ";" + question;
                            chemistryTotalAnsweredCount++;
                        } else if (questionJson.getString("Subject").equals("B") && !question.substring(6, 7).equals("N")) {
                            BioPortion += ";" + question;
                            bioTotalAnsweredCount++;
                        } else {
                            // Unanswered entry: keep looking, otherwise it is added as unattempted below
                            continue;
                        }

                        // Only a counted answer sets the flag. break stops at the first counted
                        // entry, so a question saved twice is still added only once.
                        questionAnswered = true;
                        break;
                    }
                }
                // Questions with no counted entry, whether marked N or missing from the saved
                // string, are written as the id, then "N", then the question's CorrectAnswer.
                if (!questionAnswered) {
                    if (questionJson.getString("Subject").equals("M")) {
                        MathsPortion += ";" + questionJson.getString("QuestionId") + "N" + questionJson.getString("CorrectAnswer");
                    } else if (questionJson.getString("Subject").equals("P")) {
                        PhysicsPortion += ";" + questionJson.getString("QuestionId") + "N" + questionJson.getString("CorrectAnswer");
                    } else if (questionJson.getString("Subject").equals("C")) {
                        ChemistryPortion += ";" + questionJson.getString("QuestionId") + "N" + questionJson.getString("CorrectAnswer");
                    } else if (questionJson.getString("Subject").equals("B")) {
                        BioPortion += ";" + questionJson.getString("QuestionId") + "N" + questionJson.getString("CorrectAnswer");
                    }
                }

            }
            ((TalreRen) context.getApplicationContext()).setLiveExamMathsTotalAnsweredCount(mathsTotalAnsweredCount);
            Log.i("INFO", "PhysicsTotalAnsweredCount: " + physicsTotalAnsweredCount);
            ((TalreRen) context.getApplicationContext()).setLiveExamPhysicsTotalAnsweredCount(physicsTotalAnsweredCount);
            ((TalreRen) context.getApplicationContext()).setLiveExamChemistryTotalAnsweredCount(chemistryTotalAnsweredCount);
            ((TalreRen) context.getApplicationContext()).setLiveExamBioTotalAnsweredCount(bioTotalAnsweredCount);
            ((TalreRen) context.getApplicationContext()).setLiveExamMathsAnsweredQuetionary(MathsPortion);
            ((TalreRen) context.getApplicationContext()).setLiveExamPhysicsAnsweredQuetionary(PhysicsPortion);
            ((TalreRen) context.getApplicationContext()).setLiveExamChemistryAnsweredQuetionary(ChemistryPortion);
            ((TalreRen) context.getApplicationContext()).setLiveExamBioAnsweredQuetionary(BioPortion);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only defers to AsyncTask. No code in this class calls publishProgress, so this method never
     * receives values.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }


}
