package talreren.feemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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

public class FeeManagerBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;
    String[] args;

    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    private static final String FEE_MANAGER = "https://vema-server.example/vema/feemanager.php";

    public FeeManagerBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        args = params;
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("updatefeeparticulars")) {
            return post(FEE_MANAGER, "operation", type, "collegeid", params[1], "financialyear", params[2], "userid", params[3], "feestructure", params[4],
                    "updatedby", params[5], "timestamp", params[6], "activity", params[7]);
        } else if (type.equals("bulkupdatefeeparticulars")) {
            return post(FEE_MANAGER, "operation", type, "collegeid", params[1], "financialyear", params[2], "class", params[3], "feestructure", params[4],
                    "updatedby", params[5], "timestamp", params[6], "activity", params[7]);
        } else if (type.equals("updatefeereciept")) {
            return post(FEE_MANAGER, "operation", type, "collegeid", params[1], "financialyear", params[2], "userid", params[3], "studentfeepaid", params[4],
                    "presentfeepaid", params[5], "updatedby", params[6], "timestamp", params[7], "activity", params[8]);
        } else if (type.equals("reminderhistory")) {
            return post(FEE_MANAGER, "operation", type, "userid", params[1]);
        } else if (type.equals("addreminder")) {
            return post(FEE_MANAGER, "operation", type, "userid", params[1], "reminderdate", params[2], "notes", params[3], "staffid", params[4],
                    "collegeid", talreRen.getSelectedCollegeId(), "financialyear", talreRen.getSelectedAcademicYear());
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
        if (type.equals("updatefeeparticulars")) {
            saved(result, "Fee particulars saved successfully..");
        } else if (type.equals("bulkupdatefeeparticulars")) {
            saved(result, "Fee structure of the class saved successfully..");
        } else if (type.equals("updatefeereciept")) {
            saved(result, "Fee receipt saved successfully..");
        } else if (type.equals("reminderhistory")) {
            ((TalreRen) context.getApplicationContext()).setReminderHistory(result);
            context.startActivity(new Intent(context, reminder_history.class));
        } else if (type.equals("addreminder")) {
            saved(result, "Reminder added successfully..");
        }
    }

    // A save is answered with the fee details of the college and year again: they replace the cached ones, so each fee
    // screen shows the change, and the saving screen closes.
    private void saved(String result, String message) {
        if (result.equals("failure")) {
            Toast.makeText(context, "Save unsuccessful. Please try again..", Toast.LENGTH_SHORT).show();
            return;
        }
        ((TalreRen) context.getApplicationContext()).setFeeDetails(result);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        ((Activity) context).finish();
    }
}
