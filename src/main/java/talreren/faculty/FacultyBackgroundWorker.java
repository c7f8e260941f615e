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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import in.co.norrotor.www.talreren.TalreRen;

public class FacultyBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;
    String[] args;

    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;

    public FacultyBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        args = params;
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("fetchstudentprofile")) {
            return post("https://vema-server.example/vema/profile.php", "operation", type, "userid", params[1]);
        } else if (type.equals("fetchstudents") && params.length == 1) { /* taking attendance: no arguments */
            HashMap<String, String> details = talreRen.getFacultyAttendanceDetails();
            return post("https://vema-server.example/vema/attendance.php", "operation", type, "college", details.get("CollegeName"),
                    "class", details.get("ClassName"), "section", details.get("SectionName"));
        } else if (type.equals("fetchstudents")) { /* college, class, section */
            return post("https://vema-server.example/vema/studentlist.php", "operation", type, "college", params[1], "class", params[2], "section", params[3]);
        } else if (type.equals("saveattendance")) {
            HashMap<String, String> details = talreRen.getFacultyAttendanceDetails();
            return post("https://vema-server.example/vema/attendance.php", "operation", type, "userid", talreRen.getFaculty().get("FacultyId"),
                    "financialyear", talreRen.getSelectedAcademicYear(), "college", details.get("CollegeName"), "class", details.get("ClassName"),
                    "section", details.get("SectionName"), "date", details.get("Date"), "time", details.get("Time"),
                    "topicscovered", details.get("TopicsCovered"), "attendancereport", details.get("AttendanceReport"));
        } else if (type.equals("updateattendance")) {
            HashMap<String, String> details = talreRen.getFacultyAttendanceDetails();
            return post("https://vema-server.example/vema/attendance.php", "operation", type, "title", params[1],
                    "college", details.get("CollegeName"), "class", details.get("ClassName"), "section", details.get("SectionName"),
                    "date", details.get("Date"), "time", details.get("Time"), "topicscovered", details.get("TopicsCovered"),
                    "attendancereport", details.get("AttendanceReport"));
        } else if (type.equals("pumarks")) {
            return post("https://vema-server.example/vema/pumarks.php", "operation", type);
        } else if (type.equals("savenewexam")) {
            return post("https://vema-server.example/vema/pumarks.php", "operation", type, "examname", params[1], "examtype", params[2], "fromdate", params[3], "todate", params[4]);
        } else if (type.equals("editexistingexam")) {
            return post("https://vema-server.example/vema/pumarks.php", "operation", type, "examname", params[1], "examtype", params[2], "fromdate", params[3], "todate", params[4],
                    "examid", params[5]);
        } else if (type.equals("deleteexam")) {
            return post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1]);
        } else if (type.equals("fetchtotalmarks")) {
            return post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1], "examtype", params[2], "class", params[3], "section", params[4]);
        } else if (type.equals("fetchstudentnames")) {
            return post("https://vema-server.example/vema/studentlist.php", "operation", type, "college", params[1], "class", params[2], "section", params[3]);
        } else if (type.equals("savestudentmarks")) {
            return post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1], "class", params[2], "section", params[3], "userid", params[4],
                    "marks", params[5]);
        } else if (type.equals("updatestudentmarks")) {
            return post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1], "userid", params[2], "marks", params[3]);
        } else if (type.equals("smsconfig")) {
            return post("https://vema-server.example/vema/config.php", "id", "SMSAccount");
        }
        return null;
    }

    // POSTs the url-encoded name/value pairs; returns the answer, or "exception" when the server can't be reached.
    private String post(String address, String... fields) {
        HttpURLConnection httpURLConnection = null;
        try {
            StringBuilder postData = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (i > 0)
                    postData.append("&");
                postData.append(URLEncoder.encode(fields[i], "UTF-8")).append("=").append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            httpURLConnection = (HttpURLConnection) new URL(address).openConnection();
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(postData.toString());
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "exception";
            InputStream input = httpURLConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }
            reader.close();
            return result.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "exception";
        } finally {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (pd.isShowing())
            pd.dismiss();

        if (result == null)
            return;
        if (result.equals("exception")) {
            Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
            return;
        }
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        try {
            if (type.equals("fetchstudentprofile")) {
                byte[] photo = android.util.Base64.decode(new JSONObject(result).getJSONArray("server_response")
                        .getJSONObject(0).getString("Photo"), android.util.Base64.DEFAULT);
                talreRen.setStudentPicture(photo.length == 0 ? null : android.graphics.BitmapFactory.decodeByteArray(photo, 0, photo.length));
                talreRen.setStudentProfile(result);
                context.startActivity(new android.content.Intent(context, talreren.student.edit_profile.class));
            } else if (type.equals("fetchstudents") && args.length == 1) { /* taking attendance: no arguments */
                HashMap<String, String> details = talreRen.getFacultyAttendanceDetails();
                details.put("StudentNames", result);
                talreRen.setFacultyAttendanceDetails(details);
                context.startActivity(new Intent(context, attendance_layout.class));
            } else if (type.equals("fetchstudents")) { /* college, class, section */
                JSONArray students = new JSONObject(result).getJSONArray("server_response");
                HashMap<String, String> studentUserIdMapping = new HashMap<>();
                for (int i = 0; i < students.length(); i++)
                    studentUserIdMapping.put(students.getJSONObject(i).getString("StudentFullName"), students.getJSONObject(i).getString("UserName"));
                talreRen.setStudentUserIdMapping(studentUserIdMapping);
                context.startActivity(new Intent(context, faculty_student_selection.class));
            } else if (type.equals("saveattendance") || type.equals("updateattendance")) {
                if (result.equals("success")) {
                    Toast.makeText(context, "Attendance saved successfully...", Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                } else
                    Toast.makeText(context, result.equals("exists") ? "Attendance of this class is already taken for that date and time..."
                            : "Save unsuccessful...", Toast.LENGTH_SHORT).show();
            } else if (type.equals("pumarks")) {
                HashMap<String, String> puMarks = talreRen.getPUMarks() == null ? new HashMap<String, String>() : talreRen.getPUMarks();
                puMarks.put("ExistingExams", result);
                talreRen.setPUMarks(puMarks);
                // replaces the list shown before an exam was added, edited or deleted
                context.startActivity(new Intent(context, faculty_pumarks.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (type.equals("savenewexam") || type.equals("editexistingexam") || type.equals("deleteexam")) {
                if (result.equals("success")) {
                    Toast.makeText(context, type.equals("deleteexam") ? "Exam deleted successfully.." : "Exam details saved successfully..", Toast.LENGTH_SHORT).show();
                    new FacultyBackgroundWorker(context).execute("pumarks");
                } else
                    Toast.makeText(context, "Unable to save the exam details. Please try again..", Toast.LENGTH_SHORT).show();
            } else if (type.equals("fetchtotalmarks")) {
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
                JSONObject sms = new JSONObject(result).getJSONArray("server_response").getJSONObject(0);
                HashMap<String, String> smsConfiguration = new HashMap<>();
                smsConfiguration.put("SMSAccountUserId", sms.getString("Parameter1"));
                smsConfiguration.put("SMSAccountPassword", sms.getString("Parameter2"));
                smsConfiguration.put("Sender", sms.getString("Parameter3"));
                talreRen.setSMSConfigurationHashmap(smsConfiguration);
                new faculty_sms_marks(context).execute("sendsms");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
