/*
 * Runs one server request off the main thread and then acts on the reply on the main thread; the
 * first argument to execute names the operation. onPreExecute shows a progress dialog.
 * doInBackground turns the operation and the remaining arguments into a POST through
 * StaticVariables.post. onPostExecute closes the dialog, parses the reply, and then stores data in
 * the shared TalreRen object, opens a screen, shows a toast or starts a BackgroundWorker1 task.
 * The type and args fields carry the request over to onPostExecute, and an AsyncTask can be
 * executed only once, so each request needs a new instance.
 */
package in.co.norrotor.www.talreren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The String result is the raw reply body, the marker "exception" when the request failed, or null
 * for an operation name that no branch handles.
 */
public class BackgroundWorker extends AsyncTask<String, Integer, String> {

    /**
     * Used to reach the TalreRen application object and to host dialogs, toasts and startActivity.
     * The listofchapters branch also casts it to an Activity, and fetchcollegedetails checks
     * whether it is a MainActivity.
     */
    Context context;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it spans exactly one request.
     */
    private ProgressDialog pd;
    /**
     * Saved in doInBackground because onPostExecute receives only the reply. The saved name picks
     * the result branch, and the registration branch reads its inputs back from args.
     */
    String type;
    String[] args;

    public BackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        // params[0] is the operation. A name that matches no branch reaches the final return null,
        // which makes onPostExecute do nothing beyond closing the dialog.
        type = params[0];
        args = params;
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        // Several branches send session values read from this object: the user id and the selected
        // standard, subject and chapter. These must be stored earlier, or their default empty
        // strings are sent.
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("login")) {
            // Expects params[1] as the user name and params[2] as the password.
            return StaticVariables.post("https://vema-server.example/vema/login.php", "operation", type, "username", params[1], "password", params[2]);
        } else if (type.equals("fetchcollegedetails")) {
            return StaticVariables.post("https://vema-server.example/vema/collegedetails.php", "operation", type);
        } else if (type.equals("registration")) {
            // The order of this array fixes the order of the arguments: params[i + 1] holds the
            // value for names[i].
            String[] names = {"firstname", "lastname", "fathername", "emailid", "dob", "gender", "bloodgroup", "admissionnumber",
                    "aadhaarnumber", "college", "class", "section", "username", "password", "mobilenumber", "registeredon",
                    "secretquestion", "secretanswer", "photo", "mothername", "qualification", "subject", "address",
                    "admissiondate", "usertype"};
            // With 25 names this gives 52 slots: two for the operation pair, then one name and one
            // value for each field.
            String[] fields = new String[names.length * 2 + 2];
            fields[0] = "operation";
            fields[1] = type;
            // For i = 0, "firstname" goes to fields[2] and params[1] to fields[3]. For i = 24,
            // "usertype" goes to fields[50] and params[25] to fields[51], so params must hold at
            // least 26 entries.
            for (int i = 0; i < names.length; i++) {
                fields[2 * i + 2] = names[i];
                fields[2 * i + 3] = params[i + 1];
            }
            return StaticVariables.post("https://vema-server.example/vema/registration.php", fields);
        } else if (type.equals("updatepassword")) {
            // Expects params[1] as the user id, params[2] as the new password and params[3] as the
            // secret answer.
            return StaticVariables.post("https://vema-server.example/vema/passwordmanagement.php", "operation", type, "userid", params[1], "password", params[2], "secretanswer", params[3]);
        } else if (type.equals("changepassword")) {
            // The user id comes from the value stored at login, not from the arguments; only the
            // old and new passwords are passed in.
            return StaticVariables.post("https://vema-server.example/vema/passwordmanagement.php", "operation", type,
                    "userid", talreRen.getUserId_2(), "oldpassword", params[1], "newpassword", params[2]);
        } else if (type.equals("listofvideos")) {
            return StaticVariables.post("https://vema-server.example/vema/videos.php", "operation", type);
        } else if (type.equals("listofchapters")) {
            return StaticVariables.post("https://vema-server.example/vema/chapters.php", "operation", type,
                    "selectedstandard", talreRen.getSelectedStandard(), "selectedsubject", talreRen.getSelectedSubject());
        } else if (type.equals("quetionery")) {
            return StaticVariables.post("https://vema-server.example/vema/questions.php", "operation", type, "selectedstandard", talreRen.getSelectedStandard(),
                    "selectedsubject", talreRen.getSelectedSubject(), "selectedchapter", talreRen.getSelectedChapter());
        } else if (type.equals("savedanswers")) {
            // Sends the stored login user id under the key "username", together with the current
            // standard, subject and chapter selection.
            return StaticVariables.post("https://vema-server.example/vema/result.php", "operation", type, "username", talreRen.getUserId_2(),
                    "selectedstandard", talreRen.getSelectedStandard(), "selectedsubject", talreRen.getSelectedSubject(),
                    "selectedchapter", talreRen.getSelectedChapter());
        } else if (type.equals("liveexamresult")) {
            return StaticVariables.post("https://vema-server.example/vema/liveexamresult.php", "operation", type, "username", talreRen.getUserId_2());
        }
        // Reached only when type matches no branch above.
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground. The dialog is not closed by taps outside
        // it, so it normally stays up until onPostExecute.
        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The dialog is closed before any early return, so it is cleared for null replies,
        // failures and every branch below.
        if (pd.isShowing())
            pd.dismiss();

        // A null result means the operation was not recognised, so there is nothing to show.
        if (result == null)
            return;
        // "exception" is the marker post returns for an unreachable server, an IO error or a
        // non-200 reply. A body that is exactly this word gets the same toast.
        if (result.equals("exception")) {
            Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
            return;
        }
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        try {
            // A login reply is a JSON object whose server_response array holds the matching users,
            // together with the Colleges and SMSConfiguration arrays.
            if (type.equals("login")) {
                JSONObject answer = new JSONObject(result);
                JSONArray users = answer.getJSONArray("server_response");
                // An empty server_response means no user matched; nothing is stored and no screen
                // opens.
                if (users.length() == 0) {
                    Toast.makeText(context, "User name or Password is incorrect. Please try again...", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject user = users.getJSONObject(0);
                talreRen.setUserId(user.getString("UserName"));
                talreRen.setUserFirstName(user.getString("FirstName"));
                talreRen.setLoginMode(user.getString("LoginMode"));
                // The stored value is a semicolon followed by the server's ClassTeacher text, so
                // "10A" is stored as ";10A" and an empty value as ";".
                talreRen.setClassTeacher(";" + user.getString("ClassTeacher"));

                // The faculty map is filled on every login, whatever the login mode turns out to
                // be.
                HashMap<String, String> faculty = new HashMap<>();
                faculty.put("FacultyId", user.getString("UserName"));
                faculty.put("FacultyCollegeDetails", user.getString("FacultyCollegeDetails"));
                talreRen.setFaculty(faculty);

                HashMap<String, String> college = new HashMap<>();
                // Builds a map from college name to college id. If two entries share a name, the
                // later entry's id replaces the earlier one.
                JSONArray colleges = answer.getJSONArray("Colleges");
                for (int i = 0; i < colleges.length(); i++)
                    college.put(colleges.getJSONObject(i).getString("CollegeName"), colleges.getJSONObject(i).getString("CollegeId"));
                talreRen.setCollege(college);

                // Only the first SMSConfiguration entry is read. A missing or empty array throws
                // JSONException, which the catch below only prints, so no screen opens, while the
                // user and college values stored above remain set.
                JSONObject sms = answer.getJSONArray("SMSConfiguration").getJSONObject(0);
                HashMap<String, String> smsConfiguration = new HashMap<>();
                smsConfiguration.put("SMSAccountUserId", sms.getString("Parameter1"));
                smsConfiguration.put("SMSAccountPassword", sms.getString("Parameter2"));
                smsConfiguration.put("Sender", sms.getString("Parameter3"));
                talreRen.setSMSConfigurationHashmap(smsConfiguration);

                Intent intent;
                // Mode "S" also stores five student details and opens main_menu1, "F" opens the
                // faculty menu, and any other value opens the management menu.
                if (talreRen.getLoginMode().equals("S")) {
                    HashMap<String, String> studentDetails = new HashMap<>();
                    studentDetails.put("StudentUserId", user.getString("UserName"));
                    studentDetails.put("StudentName", user.getString("FirstName") + " " + user.getString("LastName"));
                    studentDetails.put("StudentCollege", user.getString("CollegeName"));
                    studentDetails.put("StudentClass", user.getString("Standard"));
                    studentDetails.put("StudentSection", user.getString("Section"));
                    talreRen.setStudentDetails(studentDetails);
                    intent = new Intent(context, main_menu1.class);
                } else if (talreRen.getLoginMode().equals("F")) {
                    intent = new Intent(context, talreren.faculty.faculty_main_menu.class);
                } else {
                    intent = new Intent(context, talreren.management.management_main_menu.class);
                }
                context.startActivity(intent);
            } else if (type.equals("fetchcollegedetails")) {
                // The intent is final so that the dialog's click listener below can fill it in and
                // start it later.
                final Intent intent = new Intent(context, Registration.class);
                intent.putExtra("collegedetails", result);
                // From MainActivity the user type is always Student. From any other screen the
                // user picks one of three types in a dialog first.
                if (context instanceof MainActivity) {
                    intent.putExtra("UserType", "Student");
                    context.startActivity(intent);
                } else {
                    final String[] userTypes = {"Student", "Teaching", "NonTeaching"};
                    new AlertDialog.Builder(context)
                            .setTitle("Select user type")
                            .setItems(userTypes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the index of the tapped item, 0 to 2 here; tapping
                                    // "Teaching", for example, puts "Teaching" into the intent.
                                    intent.putExtra("UserType", userTypes[which]);
                                    context.startActivity(intent);
                                }
                            })
                            .show();
                }
            } else if (type.equals("registration")) {
                // The server replies with the plain words "success" or "exists"; any other reply
                // counts as a failed registration.
                if (result.equals("success")) {
                    Toast.makeText(context, "Registration successful..", Toast.LENGTH_SHORT).show();
                    // The indices follow the names array shifted by one: args[1] is firstname,
                    // args[10] is college and args[13] is username.
                    String welcomeNote = "Dear " + args[1] + ", welcome to " + args[10] + ". Your user name is " + args[13] + ".";
                    // args[15] is the mobile number, the fifteenth name, which is passed with the
                    // welcome text to a new BackgroundWorker1 task.
                    new BackgroundWorker1(context).execute("sendwelcomenote", args[15], welcomeNote);
                } else if (result.equals("exists")) {
                    Toast.makeText(context, "User name already exists. Please choose another one..", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Registration unsuccessful. Please try again..", Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("updatepassword") || type.equals("changepassword")) {
                // Both password operations share the same three outcomes, so the branch serves
                // both the reset screen and the change screen.
                if (result.equals("success"))
                    Toast.makeText(context, "Password changed successfully..", Toast.LENGTH_SHORT).show();
                else if (result.equals("wrongpassword"))
                    Toast.makeText(context, "Existing password is incorrect. Please try again..", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, "Password change unsuccessful. Please try again..", Toast.LENGTH_SHORT).show();
            } else if (type.equals("listofvideos")) {
                // The video list is stored as the raw reply text and left for the videos_chapters
                // screen to read.
                talreRen.setVideo(result);
                context.startActivity(new Intent(context, talreren.management.videos_chapters.class));
            } else if (type.equals("listofchapters")) {
                // The context must be an Activity whose layout contains listViewChapters; each
                // entry's Chapter value becomes one row of the list.
                JSONArray chapters = new JSONObject(result).getJSONArray("server_response");
                String[] names = new String[chapters.length()];
                for (int i = 0; i < names.length; i++)
                    names[i] = chapters.getJSONObject(i).getString("Chapter");
                ((android.widget.ListView) ((android.app.Activity) context).findViewById(R.id.listViewChapters)).setAdapter(new ChaptersCustomAdapter(context, names));
            } else if (type.equals("quetionery")) {
                // Both values are stored before BackgroundWorker1 is started with "imagefile", so
                // they are already set when that task runs.
                talreRen.setSelectedQuetionary(result);
                talreRen.setExamMode("assignment");
                new BackgroundWorker1(context).execute("imagefile");
            } else if (type.equals("savedanswers")) {
                // The saved answers are stored before exam_layout opens, so that screen can read
                // them.
                talreRen.setAnsweredQuestionary(result);
                context.startActivity(new Intent(context, exam_layout.class));
            } else if (type.equals("liveexamresult")) {
                JSONArray results = new JSONObject(result).getJSONArray("server_response");
                // An empty server_response means the user has no live exam results; nothing is
                // stored.
                if (results.length() == 0) {
                    Toast.makeText(context, "Sorry, you have not attempted any live exam..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first result entry is used; its LiveExamId is then passed to
                // BackgroundWorker1 with the "liveexam" operation.
                talreRen.setLiveExamId(results.getJSONObject(0).getString("LiveExamId"));
                talreRen.setReviewLiveExamAnsweredQuetionary(results.getJSONObject(0).getString("Result"));
                new BackgroundWorker1(context).execute("liveexam", talreRen.getLiveExamId());
            }
        } catch (JSONException e) {
            // Malformed or unexpected JSON in any branch ends here. The stack trace is printed,
            // and the user sees no message and no new screen.
            e.printStackTrace();
        }
    }
}
