package talreren.feemanager;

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

public class FeeManagerBackgroundWorker1 extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;
    String[] args;

    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    private static final String FEE_MANAGER = "https://vema-server.example/vema/feemanager.php";

    public FeeManagerBackgroundWorker1(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        args = params;
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("feestructure")) {
            return post(FEE_MANAGER, "operation", type, "collegeid", params[1], "financialyear", params[2]);
        } else if (type.equals("translog")) {
            return post(FEE_MANAGER, "operation", type, "collegeid", talreRen.getSelectedCollegeId(), "fromdate", params[1], "todate", params[2], "financialyear", params[3]);
        } else if (type.equals("feethresold")) {
            // The server names the parents whose fee balance is above the threshold; each gets the message through the SMS gateway.
            String result = post(FEE_MANAGER, "operation", type, "collegeid", talreRen.getSelectedCollegeId(), "thresold", params[1], "financialyear", params[3]);
            if (result.equals("exception"))
                return result;
            try {
                JSONArray parents = new JSONObject(result).getJSONArray("server_response");
                HashMap<String, String> sms = talreRen.getSMSConfigurationHashmap();
                for (int i = 0; i < parents.length(); i++) {
                    if (post("https://login.bulksmsgateway.in/sendmessage.php", "user", sms.get("SMSAccountUserId"), "password", sms.get("SMSAccountPassword"),
                            "message", params[2], "sender", sms.get("Sender"), "mobile", parents.getJSONObject(i).getString("ContactNumber"), "type", "3").equals("exception"))
                        return "exception";
                }
                return Integer.toString(parents.length());
            } catch (JSONException e) {
                e.printStackTrace();
                return "exception";
            }
        } else if (type.equals("studenttransactionlog")) {
            return post(FEE_MANAGER, "operation", type, "userid", params[2], "financialyear", talreRen.getSelectedAcademicYear());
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

        if (type.equals("feestructure")) {
            talreRen.setFeeDetails(result);
            context.startActivity(new Intent(context, feemanager_mainmenu.class));
        } else if (type.equals("translog")) {
            Intent intent = new Intent(context, feemanager_translog.class);
            intent.putExtra("translog", result);
            intent.putExtra("financialyear", args[3]);
            intent.putExtra("fromdate", args[1]);
            intent.putExtra("todate", args[2]);
            context.startActivity(intent);
        } else if (type.equals("feethresold")) {
            Toast.makeText(context, "SMS sent to " + result + " parent(s)..", Toast.LENGTH_SHORT).show();
        } else if (type.equals("studenttransactionlog")) {
            talreRen.setTransactionLog(result);
            Intent intent = new Intent(context, feemanager_studentfee.class);
            intent.putExtra("studentId", args[2]);
            context.startActivity(intent);
        }
    }
}
