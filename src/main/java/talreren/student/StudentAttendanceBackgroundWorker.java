package talreren.student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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

public class StudentAttendanceBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;
    String[] args;

    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;

    public StudentAttendanceBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        args = params;
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("saveprofile")) {
            return null; // SKELETON
        } else if (type.equals("deleteprofile")) {
            return null; // SKELETON
        } else if (type.equals("fetchstudentattendance")) {
            return post("https://vema-server.example/vema/studentattendance.php", "operation", type,
                    "userid", talreRen.getStudentDetails().get("StudentUserId"));
        } else if (type.equals("fetchtimetable")) {
            return null; // SKELETON
        } else if (type.equals("savetimetable")) {
            return null; // SKELETON
        } else if (type.equals("fetchindividualmarks")) {
            return post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1],
                    "userid", talreRen.getStudentDetails().get("StudentUserId"));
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
            if (type.equals("saveprofile")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("deleteprofile")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("fetchstudentattendance")) {
                HashMap<String, String> studentDetails = talreRen.getStudentDetails();
                studentDetails.put("StudentAttendanceDetails", result);
                talreRen.setStudentDetails(studentDetails);
                context.startActivity(new Intent(context, student_attendance_piechart.class));
            } else if (type.equals("fetchtimetable")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("savetimetable")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("fetchindividualmarks")) {
                HashMap<String, String> puMarks = talreRen.getPUMarks();
                puMarks.put("StudentExamMarks", result);
                talreRen.setPUMarks(puMarks);
                context.startActivity(new Intent(context, student_display_marks.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
