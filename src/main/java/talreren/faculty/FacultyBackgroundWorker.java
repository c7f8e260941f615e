/*
 * Sends one faculty request to the server on a background thread, chosen by the first argument,
 * and acts on the reply on the UI thread. doInBackground keeps the operation name and the full
 * argument array in fields so that onPostExecute branches on the same operation. Some posted
 * values come from the application object's cached attendance details, faculty and selected year
 * rather than from the arguments. onPostExecute closes the progress dialog from onPreExecute, then
 * either caches the reply in the application object and opens the next screen, or shows a toast
 * and finishes the calling activity. Exam changes chain a new "pumarks" request, and "smsconfig"
 * chains faculty_sms_marks.
 */
package talreren.faculty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

public class FacultyBackgroundWorker extends AsyncTask<String, Integer, String> {

    /**
     * Used for the dialog, toasts and starting activities, and cast to Activity by the branches
     * that finish the screen, so those operations need an Activity here.
     */
    Context context;
    private ProgressDialog pd;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    String type;
    String[] args;

    public FacultyBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        // params[0] is the operation name. An unknown name falls through to the final return of
        // null.
        type = params[0];
        args = params;
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("fetchstudentprofile")) {
            return StaticVariables.post("https://vema-server.example/vema/profile.php", "operation", type, "userid", params[1]);
        } else if (type.equals("fetchstudents") && params.length == 1) { /* taking attendance: no arguments */
            HashMap<String, String> details = talreRen.getFacultyAttendanceDetails();
            return StaticVariables.post("https://vema-server.example/vema/attendance.php", "operation", type, "college", details.get("CollegeName"),
                    "class", details.get("ClassName"), "section", details.get("SectionName"));
        } else if (type.equals("fetchstudents")) { /* college, class, section */
            return StaticVariables.post("https://vema-server.example/vema/studentlist.php", "operation", type, "college", params[1], "class", params[2], "section", params[3]);
        } else if (type.equals("saveattendance")) {
            HashMap<String, String> details = talreRen.getFacultyAttendanceDetails();
            // Every attendance field is read from the cached details map. HashMap.get gives null
            // for any key not yet stored there.
            return StaticVariables.post("https://vema-server.example/vema/attendance.php", "operation", type, "userid", talreRen.getFaculty().get("FacultyId"),
                    "financialyear", talreRen.getSelectedAcademicYear(), "college", details.get("CollegeName"), "class", details.get("ClassName"),
                    "section", details.get("SectionName"), "date", details.get("Date"), "time", details.get("Time"),
                    "topicscovered", details.get("TopicsCovered"), "attendancereport", details.get("AttendanceReport"));
        } else if (type.equals("updateattendance")) {
            HashMap<String, String> details = talreRen.getFacultyAttendanceDetails();
            // Differs from saveattendance by sending a title from params[1] in place of the user
            // id and financial year.
            return StaticVariables.post("https://vema-server.example/vema/attendance.php", "operation", type, "title", params[1],
                    "college", details.get("CollegeName"), "class", details.get("ClassName"), "section", details.get("SectionName"),
                    "date", details.get("Date"), "time", details.get("Time"), "topicscovered", details.get("TopicsCovered"),
                    "attendancereport", details.get("AttendanceReport"));
        } else if (type.equals("pumarks")) {
            return StaticVariables.post("https://vema-server.example/vema/pumarks.php", "operation", type);
        } else if (type.equals("savenewexam")) {
            // Positional arguments: params[1] name, [2] type, [3] from date, [4] to date.
            return StaticVariables.post("https://vema-server.example/vema/pumarks.php", "operation", type, "examname", params[1], "examtype", params[2], "fromdate", params[3], "todate", params[4]);
        } else if (type.equals("editexistingexam")) {
            // Same fields as savenewexam, plus the exam id in params[5].
            return StaticVariables.post("https://vema-server.example/vema/pumarks.php", "operation", type, "examname", params[1], "examtype", params[2], "fromdate", params[3], "todate", params[4],
                    "examid", params[5]);
        } else if (type.equals("deleteexam")) {
            return StaticVariables.post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1]);
        } else if (type.equals("fetchtotalmarks")) {
            return StaticVariables.post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1], "examtype", params[2], "class", params[3], "section", params[4]);
        } else if (type.equals("fetchstudentnames")) {
            return StaticVariables.post("https://vema-server.example/vema/studentlist.php", "operation", type, "college", params[1], "class", params[2], "section", params[3]);
        } else if (type.equals("savestudentmarks")) {
            // params[1..5] are exam id, class, section, student user id and marks.
            return StaticVariables.post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1], "class", params[2], "section", params[3], "userid", params[4],
                    "marks", params[5]);
        } else if (type.equals("updatestudentmarks")) {
            return StaticVariables.post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1], "userid", params[2], "marks", params[3]);
        } else if (type.equals("smsconfig")) {
            // Unlike the other requests, this one sends no operation field, only the config id.
            return StaticVariables.post("https://vema-server.example/vema/config.php", "id", "SMSAccount");
        }
        // onPostExecute returns silently on this null.
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. A touch outside the dialog does not dismiss
        // it.
        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Dismissed before any early return, so the dialog closes whatever the reply.
        if (pd.isShowing())
            pd.dismiss();

        if (result == null)
            return;
        // "exception" is the reply string treated as a lost connection.
        if (result.equals("exception")) {
            Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
            return;
        }
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        try {
            if (type.equals("fetchstudentprofile")) {
                // Takes the Base64 photo of the first server_response entry. An empty photo gives
                // a null picture instead of a decode attempt.
                byte[] photo = android.util.Base64.decode(new JSONObject(result).getJSONArray("server_response")
                        .getJSONObject(0).getString("Photo"), android.util.Base64.DEFAULT);
                talreRen.setStudentPicture(photo.length == 0 ? null : android.graphics.BitmapFactory.decodeByteArray(photo, 0, photo.length));
                // The whole reply is cached for the profile screen it opens.
                talreRen.setStudentProfile(result);
                context.startActivity(new android.content.Intent(context, talreren.student.edit_profile.class));
            } else if (type.equals("fetchstudents") && args.length == 1) { /* taking attendance: no arguments */
                HashMap<String, String> details = talreRen.getFacultyAttendanceDetails();
                // The raw reply is stored in the shared details map under StudentNames before the
                // attendance screen opens.
                details.put("StudentNames", result);
                talreRen.setFacultyAttendanceDetails(details);
                context.startActivity(new Intent(context, attendance_layout.class));
            } else if (type.equals("fetchstudents")) { /* college, class, section */
                // Maps each full name to its user name. A repeated full name keeps the later
                // entry's user name.
                JSONArray students = new JSONObject(result).getJSONArray("server_response");
                HashMap<String, String> studentUserIdMapping = new HashMap<>();
                for (int i = 0; i < students.length(); i++)
                    studentUserIdMapping.put(students.getJSONObject(i).getString("StudentFullName"), students.getJSONObject(i).getString("UserName"));
                talreRen.setStudentUserIdMapping(studentUserIdMapping);
                context.startActivity(new Intent(context, faculty_student_selection.class));
            } else if (type.equals("saveattendance") || type.equals("updateattendance")) {
                // "success" closes the screen. "exists" means attendance for that date and time is
                // already recorded, and any other reply is a failed save.
                if (result.equals("success")) {
                    Toast.makeText(context, "Attendance saved successfully...", Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                } else
                    Toast.makeText(context, result.equals("exists") ? "Attendance of this class is already taken for that date and time..."
                            : "Save unsuccessful...", Toast.LENGTH_SHORT).show();
            } else if (type.equals("pumarks")) {
                // Creates the map on the first use, when none is cached yet.
                HashMap<String, String> puMarks = talreRen.getPUMarks() == null ? new HashMap<String, String>() : talreRen.getPUMarks();
                puMarks.put("ExistingExams", result);
                talreRen.setPUMarks(puMarks);
                // replaces the list shown before an exam was added, edited or deleted
                context.startActivity(new Intent(context, faculty_pumarks.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (type.equals("savenewexam") || type.equals("editexistingexam") || type.equals("deleteexam")) {
                if (result.equals("success")) {
                    Toast.makeText(context, type.equals("deleteexam") ? "Exam deleted successfully.." : "Exam details saved successfully..", Toast.LENGTH_SHORT).show();
                    // A fresh worker reloads the exam list, and its reply reopens the list screen.
                    new FacultyBackgroundWorker(context).execute("pumarks");
                } else
                    Toast.makeText(context, "Unable to save the exam details. Please try again..", Toast.LENGTH_SHORT).show();
            } else if (type.equals("fetchtotalmarks")) {
                // The totals are stored beside the exam list in the same cached map.
                HashMap<String, String> puMarks = talreRen.getPUMarks();
                puMarks.put("ExamwiseTotalMarks", result);
                talreRen.setPUMarks(puMarks);
                if (context instanceof faculty_insert_marks) /* back from entering marks: the table restarts itself */
                    ((Activity) context).finish();
                else
                    context.startActivity(new Intent(context, faculty_display_marks.class));
            } else if (type.equals("fetchstudentnames")) {
                HashMap<String, String> puMarks = talreRen.getPUMarks();
                puMarks.put("StudentsList", result);
                talreRen.setPUMarks(puMarks);
                context.startActivity(new Intent(context, faculty_insert_marks.class));
            } else if (type.equals("savestudentmarks") || type.equals("updatestudentmarks")) {
                if (result.equals("success"))
                    Toast.makeText(context, "Marks saved successfully..", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, "Unable to save the marks. Please try again..", Toast.LENGTH_SHORT).show();
            } else if (type.equals("smsconfig")) {
                // Parameter1 to Parameter3 of the first entry become the SMS user id, password and
                // sender. They are cached before the sending worker starts.
                JSONObject sms = new JSONObject(result).getJSONArray("server_response").getJSONObject(0);
                HashMap<String, String> smsConfiguration = new HashMap<>();
                smsConfiguration.put("SMSAccountUserId", sms.getString("Parameter1"));
                smsConfiguration.put("SMSAccountPassword", sms.getString("Parameter2"));
                smsConfiguration.put("Sender", sms.getString("Parameter3"));
                talreRen.setSMSConfigurationHashmap(smsConfiguration);
                new faculty_sms_marks(context).execute("sendsms");
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. No toast appears and the current screen stays open.
            e.printStackTrace();
        }
    }
}
