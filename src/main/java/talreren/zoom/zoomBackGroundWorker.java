/*
 * Fetches the live classes off the main thread: execute takes the operation, then class, section
 * and date. A progress dialog covers the request; a reply other than null or "exception" is stored
 * on the application object and the meeting list screen is opened.
 */
package talreren.zoom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

public class zoomBackGroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;

    public zoomBackGroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        // params[0] picks the operation; only "fetchzoommeetings" sends a request, and any other
        // value returns null, so onPostExecute only hides the dialog.
        type = params[0];
        Log.i("INFO", "doInBackground: Started. type is:" + type);

        if (type.equals("fetchzoommeetings")) {
            // students send their section, staff the third field of their college details
            return StaticVariables.post("https://vema-server.example/vema/zoom.php", "operation", type, "class", params[1], "section", params[2], "date", params[3]);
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

        // Dismissed before either early return so the dialog never stays up.
        if (pd.isShowing())
            pd.dismiss();

        if (result == null)
            return;
        // A reply of exactly "exception" is treated as a lost connection and the list is not
        // opened.
        if (result.equals("exception")) {
            Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
            return;
        }
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("fetchzoommeetings")) {
            // The raw reply is stored before the list screen starts, so it is already in place
            // when that screen opens.
            talreRen.setZoomMeetings(result);
            context.startActivity(new Intent(context, zoom_sessions.class));
        }
    }
}
