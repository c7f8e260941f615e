/*
 * Posts one fee-manager operation on a background thread and handles the reply on the UI thread.
 * Arguments are positional and differ per operation. The three fee saves and "addreminder" go
 * through saved(), which caches the returned fee details and closes the screen. "reminderhistory"
 * caches its reply and opens the history screen.
 */
package talreren.feemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

public class FeeManagerBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;

    /**
     * Every operation posts to this one endpoint, and the operation field tells them apart.
     */
    private static final String FEE_MANAGER = "https://vema-server.example/vema/feemanager.php";

    public FeeManagerBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        // params[1..7] are college id, financial year, student user id, fee structure, updated by,
        // timestamp and activity.
        if (type.equals("updatefeeparticulars")) {
            return StaticVariables.post(FEE_MANAGER, "operation", type, "collegeid", params[1], "financialyear", params[2], "userid", params[3], "feestructure", params[4],
                    "updatedby", params[5], "timestamp", params[6], "activity", params[7]);
        } else if (type.equals("bulkupdatefeeparticulars")) {
            // Same layout as updatefeeparticulars, with a class in params[3] instead of a user id,
            // applying one structure to the whole class.
            return StaticVariables.post(FEE_MANAGER, "operation", type, "collegeid", params[1], "financialyear", params[2], "class", params[3], "feestructure", params[4],
                    "updatedby", params[5], "timestamp", params[6], "activity", params[7]);
        } else if (type.equals("updatefeereciept")) {
            // Eight arguments: total fee paid and the present payment sit at params[4] and
            // params[5], shifting the rest by one.
            return StaticVariables.post(FEE_MANAGER, "operation", type, "collegeid", params[1], "financialyear", params[2], "userid", params[3], "studentfeepaid", params[4],
                    "presentfeepaid", params[5], "updatedby", params[6], "timestamp", params[7], "activity", params[8]);
        } else if (type.equals("reminderhistory")) {
            return StaticVariables.post(FEE_MANAGER, "operation", type, "userid", params[1]);
        } else if (type.equals("addreminder")) {
            // College and year come from the application's current selection, not from the
            // arguments.
            return StaticVariables.post(FEE_MANAGER, "operation", type, "userid", params[1], "reminderdate", params[2], "notes", params[3], "staffid", params[4],
                    "collegeid", talreRen.getSelectedCollegeId(), "financialyear", talreRen.getSelectedAcademicYear());
        }
        // An unknown type yields null, which onPostExecute ignores.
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

        // The dialog closes before any reply check.
        if (pd.isShowing())
            pd.dismiss();

        if (result == null)
            return;
        // A lost connection shows a toast and leaves the screen open for a retry.
        if (result.equals("exception")) {
            Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
            return;
        }
        // The save branches differ only in the success message given to saved().
        if (type.equals("updatefeeparticulars")) {
            saved(result, "Fee particulars saved successfully..");
        } else if (type.equals("bulkupdatefeeparticulars")) {
            saved(result, "Fee structure of the class saved successfully..");
        } else if (type.equals("updatefeereciept")) {
            saved(result, "Fee receipt saved successfully..");
        } else if (type.equals("reminderhistory")) {
            ((TalreRen) context.getApplicationContext()).setReminderHistory(result);
            // The history is passed through the application object, not as an intent extra.
            context.startActivity(new Intent(context, reminder_history.class));
        } else if (type.equals("addreminder")) {
            saved(result, "Reminder added successfully..");
        }
    }

    // A save is answered with the fee details of the college and year again: they replace the cached ones, so each fee
    // screen shows the change, and the saving screen closes.
    private void saved(String result, String message) {
        // Only "failure" counts as a failed save; any other reply is taken as the fee details.
        if (result.equals("failure")) {
            Toast.makeText(context, "Save unsuccessful. Please try again..", Toast.LENGTH_SHORT).show();
            return;
        }
        ((TalreRen) context.getApplicationContext()).setFeeDetails(result);
        // The activity that started the worker is finished, so the context must be an Activity.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        ((Activity) context).finish();
    }
}
