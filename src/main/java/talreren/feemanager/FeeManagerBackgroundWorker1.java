/*
 * Runs fee-manager lookups, including the fee structure, the transaction log between dates and one
 * student's transaction log, and sends threshold SMS reminders. The argument array is kept in a
 * field so onPostExecute can forward dates, year and student id as intent extras. "feethresold"
 * does all its network work in doInBackground: one server request, then one SMS request per parent
 * listed, returning the count as text.
 */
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

import java.util.HashMap;

import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

public class FeeManagerBackgroundWorker1 extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;
    /**
     * Read by onPostExecute with the same positions doInBackground used.
     */
    String[] args;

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
            // The user id comes from the application, while college and year come from params[1]
            // and params[2].
            return StaticVariables.post(FEE_MANAGER, "operation", type, "collegeid", params[1], "financialyear", params[2], "userid", talreRen.getUserId_2());
        } else if (type.equals("translog")) {
            // params[1] is the from date, [2] the to date and [3] the financial year. The same
            // slots are forwarded as extras later.
            return StaticVariables.post(FEE_MANAGER, "operation", type, "collegeid", talreRen.getSelectedCollegeId(), "fromdate", params[1], "todate", params[2], "financialyear", params[3]);
        } else if (type.equals("feethresold")) {
            // The server names the parents whose fee balance is above the threshold; each gets the message through the SMS gateway.
            String result = StaticVariables.post(FEE_MANAGER, "operation", type, "collegeid", talreRen.getSelectedCollegeId(), "thresold", params[1], "financialyear", params[3]);
            // A failed first request is passed on before any JSON parsing.
            if (result.equals("exception"))
                return result;
            try {
                JSONArray parents = new JSONObject(result).getJSONArray("server_response");
                // The SMS credentials and sender come from the map cached in the application.
                HashMap<String, String> sms = talreRen.getSMSConfigurationHashmap();
                // The loop stops at the first failed send. For example, if the third of five sends
                // fails, the two already sent are not counted, and the toast reports a lost
                // connection.
                for (int i = 0; i < parents.length(); i++) {
                    if (StaticVariables.post("https://login.bulksmsgateway.in/sendmessage.php", "user", sms.get("SMSAccountUserId"), "password", sms.get("SMSAccountPassword"),
                            "message", params[2], "sender", sms.get("Sender"), "mobile", parents.getJSONObject(i).getString("ContactNumber"), "type", "3").equals("exception"))
                        return "exception";
                }
                // The count becomes the toast text, so 4 parents gives "SMS sent to 4
                // parent(s)..", and an empty list gives 0.
                return Integer.toString(parents.length());
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply is reported the same way as a lost connection.
                return "exception";
            }
        } else if (type.equals("studenttransactionlog")) {
            // The student user id is read from params[2], and the year from the application's
            // selection.
            return StaticVariables.post(FEE_MANAGER, "operation", type, "userid", params[2], "financialyear", talreRen.getSelectedAcademicYear());
        }
        return null;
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

        // Closed first so no return below leaves the dialog showing.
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
            // The fee details are cached in the application before the fee menu opens.
            talreRen.setFeeDetails(result);
            context.startActivity(new Intent(context, feemanager_mainmenu.class));
        } else if (type.equals("translog")) {
            Intent intent = new Intent(context, feemanager_translog.class);
            intent.putExtra("translog", result);
            // Forwards the year and date range so the log screen knows which period it shows.
            intent.putExtra("financialyear", args[3]);
            intent.putExtra("fromdate", args[1]);
            intent.putExtra("todate", args[2]);
            context.startActivity(intent);
        } else if (type.equals("feethresold")) {
            // result holds the count of parents from doInBackground.
            Toast.makeText(context, "SMS sent to " + result + " parent(s)..", Toast.LENGTH_SHORT).show();
        } else if (type.equals("studenttransactionlog")) {
            talreRen.setTransactionLog(result);
            Intent intent = new Intent(context, feemanager_studentfee.class);
            // The same student id that was posted is forwarded to the student fee screen.
            intent.putExtra("studentId", args[2]);
            context.startActivity(intent);
        }
    }
}
