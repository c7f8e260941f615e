/*
 * Runs one holiday operation against the server off the main thread, chosen by the first argument,
 * with a progress dialog that can't be dismissed by touching outside it, shown until the answer
 * arrives. doInBackground posts the operation with its fields. onPostExecute stores the answer in
 * the TalreRen application object and then opens the holiday list, closes the current screen or
 * only reports, depending on the operation. The type field carries the operation from the
 * background step to the result step, so onPostExecute relies on doInBackground having set it
 * first.
 */
package talreren.holidays;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

public class HolidaysBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;

    // Each operation answers the holidays as they stand after it: {"Holidays":[{SNo, Occasion, FromDate, ToDate}]}
    private static final String HOLIDAYS = "https://vema-server.example/vema/holidays.php";

    public HolidaysBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        Log.i("INFO", "doInBackground: Started. type is:" + type);

        // Argument layouts: fetch needs only the type; add takes occasion, from date and to date
        // at indices 1 to 3; edit puts the serial number first and shifts those to 2 to 4; delete
        // takes only the serial number.
        if (type.equals("fetchholidays")) {
            return StaticVariables.post(HOLIDAYS, "operation", type);
        } else if (type.equals("addholiday")) {
            return StaticVariables.post(HOLIDAYS, "operation", type, "occasion", params[1], "fromdate", params[2], "todate", params[3]);
        } else if (type.equals("editholiday")) {
            return StaticVariables.post(HOLIDAYS, "operation", type, "sno", params[1], "occasion", params[2], "fromdate", params[3], "todate", params[4]);
        } else if (type.equals("deleteholiday")) {
            return StaticVariables.post(HOLIDAYS, "operation", type, "sno", params[1]);
        }
        // An unrecognised type sends nothing, and onPostExecute then returns at once.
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

        // The dialog is closed before any early return, so it never stays up after a null or
        // "exception" answer.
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
        // Add and edit finish the form so the list underneath reappears; delete leaves the current
        // screen open.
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
