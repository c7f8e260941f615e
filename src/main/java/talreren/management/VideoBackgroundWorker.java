/*
 * Performs a chapter add, rename or delete for the video library in the background behind a
 * progress dialog, and hands every server answer to showChapters. The arguments are the type,
 * standard, subject and chapter, plus the new chapter name for updatechapter. showChapters stores
 * the returned list in TalreRen, reopens the chapter list and finishes the caller, so the Context
 * given to the constructor must be an Activity.
 */
package talreren.management;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

public class VideoBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;

    private static final String VIDEOS = "https://vema-server.example/vema/videos.php";

    public VideoBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        Log.i("INFO", "doInBackground: Started. type is:" + type);

        // Add and delete send the same three fields; only the operation name tells the server
        // which to do.
        if (type.equals("addchapter")) {
            return StaticVariables.post(VIDEOS, "operation", type, "standard", params[1], "subject", params[2], "chapter", params[3]);
        } else if (type.equals("updatechapter")) {
            return StaticVariables.post(VIDEOS, "operation", type, "standard", params[1], "subject", params[2], "chapter", params[3], "newchapter", params[4]);
        } else if (type.equals("deletechapter")) {
            return StaticVariables.post(VIDEOS, "operation", type, "standard", params[1], "subject", params[2], "chapter", params[3]);
        }
        // An unknown type returns null, which onPostExecute ignores after closing the dialog.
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

        // The dialog closes first, so it is gone on every path, including null and "exception".
        if (pd.isShowing())
            pd.dismiss();

        if (result == null)
            return;
        if (result.equals("exception")) {
            Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
            return;
        }
        if (type.equals("addchapter")) {
            showChapters(result, "Chapter added successfully..");
        } else if (type.equals("updatechapter")) {
            showChapters(result, "Chapter updated successfully..");
        } else if (type.equals("deletechapter")) {
            showChapters(result, "Chapter deleted successfully..");
        }
    }

    // The answer is the new list: the chapters open again with it, and the class and subject still chosen skip the chooser.
    private void showChapters(String result, String message) {
        // On "failure" nothing is stored and the current screen stays open, so the user can try
        // again.
        if (result.equals("failure")) {
            Toast.makeText(context, "Problem occured while saving. Please try again later", Toast.LENGTH_LONG).show();
            return;
        }
        ((TalreRen) context.getApplicationContext()).setVideo(result);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // The chapter list starts before this activity finishes, so the user lands on the
        // refreshed list rather than the screen beneath.
        context.startActivity(new Intent(context, videos_chapters.class));
        ((Activity) context).finish();
    }
}
