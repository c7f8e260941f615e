package talreren.faculty;

import android.app.ProgressDialog;
import android.content.Context;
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
            return null; // SKELETON
        } else if (type.equals("fetchstudents")) { /* college, class, section */
            return null; // SKELETON
        } else if (type.equals("saveattendance")) {
            return null; // SKELETON
        } else if (type.equals("updateattendance")) {
            return null; // SKELETON
        } else if (type.equals("pumarks")) {
            return null; // SKELETON
        } else if (type.equals("savenewexam")) {
            return null; // SKELETON
        } else if (type.equals("editexistingexam")) {
            return null; // SKELETON
        } else if (type.equals("deleteexam")) {
            return null; // SKELETON
        } else if (type.equals("fetchtotalmarks")) {
            return null; // SKELETON
        } else if (type.equals("fetchstudentnames")) {
            return null; // SKELETON
        } else if (type.equals("savestudentmarks")) {
            return null; // SKELETON
        } else if (type.equals("updatestudentmarks")) {
            return null; // SKELETON
        } else if (type.equals("smsconfig")) {
            return null; // SKELETON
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
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("fetchstudents")) { /* college, class, section */
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("saveattendance")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("updateattendance")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("pumarks")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("savenewexam")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("editexistingexam")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("deleteexam")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("fetchtotalmarks")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("fetchstudentnames")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("savestudentmarks")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("updatestudentmarks")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            } else if (type.equals("smsconfig")) {
                new JSONObject(result); // SKELETON: this operation comes with its job
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
