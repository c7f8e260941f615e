package talreren.holidays;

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

public class HolidaysBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;
    String[] args;

    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    // Each operation answers the holidays as they stand after it: {"Holidays":[{SNo, Occasion, FromDate, ToDate}]}
    private static final String HOLIDAYS = "https://vema-server.example/vema/holidays.php";

    public HolidaysBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        args = params;
        Log.i("INFO", "doInBackground: Started. type is:" + type);

        if (type.equals("fetchholidays")) {
            return post(HOLIDAYS, "operation", type);
        } else if (type.equals("addholiday")) {
            return post(HOLIDAYS, "operation", type, "occasion", params[1], "fromdate", params[2], "todate", params[3]);
        } else if (type.equals("editholiday")) {
            return post(HOLIDAYS, "operation", type, "sno", params[1], "occasion", params[2], "fromdate", params[3], "todate", params[4]);
        } else if (type.equals("deleteholiday")) {
            return post(HOLIDAYS, "operation", type, "sno", params[1]);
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

        // The list screen re-reads the holidays from TalreRen when it comes back to the front.
        talreRen.setHoliday(result);
        if (type.equals("fetchholidays")) {
            context.startActivity(new Intent(context, holidays.class));
        } else if (type.equals("addholiday") || type.equals("editholiday")) {
            Toast.makeText(context, "Holiday saved successfully..", Toast.LENGTH_SHORT).show();
            ((Activity) context).finish();
        } else if (type.equals("deleteholiday")) {
            Toast.makeText(context, "Holiday deleted successfully..", Toast.LENGTH_SHORT).show();
        }
    }
}
