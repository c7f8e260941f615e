/*
 * Runs one management-side request in the background, selected by params[0], while a progress
 * dialog is shown, then acts on the answer in onPostExecute. Depending on the operation, it opens
 * a screen with the answer, stores it in the TalreRen application object, shows a staff picker or
 * finishes the current activity. Both the type and the whole argument array are kept in fields,
 * because onPostExecute reads values such as colleges, standard, subject and chapter back from
 * them. The fetchphonenumbers path chains three kinds of request: fetch recipients, send an SMS to
 * each, then save the notification. It reads the notification being composed and the SMS account
 * settings from TalreRen, so both must be set before it runs.
 */
package talreren.management;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

public class ManagementBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;
    /**
     * Keeps the original arguments, so onPostExecute can reuse indices 1 to 3 after the background
     * step.
     */
    String[] args;

    private static final String NOTIFICATIONS = "https://vema-server.example/vema/notifications.php";

    public ManagementBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        args = params;
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        // The application object is read on the background thread for the user id, the composed
        // notification and the SMS settings.
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("fetchdiary")) {
            return StaticVariables.post("https://vema-server.example/vema/diary.php", "operation", type, "userid", talreRen.getUserId_2());
        } else if (type.equals("savediary")) { /* note id, notes, note id, notes, ... */
            String result = "";
            // Pairs are posted one request each: arguments {"savediary","7","a","9","b"} post note
            // 7 with "a", then note 9 with "b". The loop stops at the first "exception", and an
            // unpaired trailing value is skipped because i + 1 must stay below the length. Only
            // the last answer is returned, so the success check in onPostExecute sees just that
            // one. With no pairs the result stays "" and the save is reported as failed.
            for (int i = 1; i + 1 < params.length && !result.equals("exception"); i += 2)
                result = StaticVariables.post("https://vema-server.example/vema/diary.php", "operation", type, "userid", talreRen.getUserId_2(),
                        "noteid", params[i], "notes", params[i + 1]);
            return result;
        } else if (type.equals("fetchfacultylist")) {
            return StaticVariables.post("https://vema-server.example/vema/facultylist.php", "operation", type);
        } else if (type.equals("retrievenotification")) {
            return StaticVariables.post(NOTIFICATIONS, "operation", type, "colleges", params[1]);
        } else if (type.equals("fetchphonenumbers")) {
            // Sends the notification by SMS to each recipient, then saves it and answers the list again.
            HashMap<String, String> notification = talreRen.getNotification();
            HashMap<String, String> sms = talreRen.getSMSConfigurationHashmap();
            try {
                // Recipients depend on college (params[1]), standard (params[2]) and the
                // send-to-parents and send-to-faculty flags of the notification. The answer must
                // be an object whose "server_response" array holds objects with "MobileNumber"; a
                // parse failure is reported as "exception".
                JSONArray numbers = new JSONObject(StaticVariables.post(NOTIFICATIONS, "operation", type, "college", params[1], "standard", params[2],
                        "sendtoparents", notification.get("SendToParents"), "sendtofaculty", notification.get("SendToFaculty")))
                        .getJSONArray("server_response");
                for (int i = 0; i < numbers.length(); i++) {
                    // One message goes to each number, made of the header, a newline and the body.
                    // The first failed send aborts the rest and skips the save, though messages
                    // already sent stay sent.
                    if (StaticVariables.post("https://login.bulksmsgateway.in/sendmessage.php", "user", sms.get("SMSAccountUserId"),
                            "password", sms.get("SMSAccountPassword"), "message", notification.get("Header") + "\n" + notification.get("Body"),
                            "sender", sms.get("Sender"), "mobile", numbers.getJSONObject(i).getString("MobileNumber"), "type", "3").equals("exception"))
                        return "exception";
                }
            } catch (JSONException e) {
                return "exception";
            }
            // The save runs only after every send succeeded, and its answer becomes the new list
            // of notifications.
            return StaticVariables.post(NOTIFICATIONS, "operation", "savenotification", "date", notification.get("Date"), "header", notification.get("Header"),
                    "body", notification.get("Body"), "sentby", notification.get("SentBy"), "college", params[1], "standard", params[2],
                    "colleges", notification.get("Colleges"));
        } else if (type.equals("retrieveexpenses")) {
            return StaticVariables.post("https://vema-server.example/vema/expenses.php", "operation", type, "financialyear", params[1]);
        } else if (type.equals("addvideo")) {
            return StaticVariables.post("https://vema-server.example/vema/videos.php", "operation", type, "standard", params[1], "subject", params[2],
                    "chapter", params[3], "title", params[4], "link", params[5]);
        } else if (type.equals("deletevideo")) {
            return StaticVariables.post("https://vema-server.example/vema/videos.php", "operation", type, "videoid", params[1]);
        }
        // Unknown types send nothing; onPostExecute returns on the null.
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

        // The dialog is dismissed before the early returns, so it never outlives the request.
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
            if (type.equals("fetchdiary")) {
                // The diary notes are reset before the diary opens. Login mode "S" opens the
                // student screen and any other mode opens the faculty screen, with the raw answer
                // passed as the "diary" extra.
                talreRen.setDiaryNotes(new java.util.HashMap<Integer, String>());
                android.content.Intent intent = new android.content.Intent(context, talreRen.getLoginMode().equals("S")
                        ? talreren.student.student_diary.class : talreren.faculty.faculty_diary.class);
                intent.putExtra("diary", result);
                context.startActivity(intent);
            } else if (type.equals("savediary")) {
                // Only the exact answer "success" finishes the screen; any other text keeps the
                // edits for a retry.
                if (result.equals("success")) {
                    Toast.makeText(context, "Diary saved successfully..", Toast.LENGTH_SHORT).show();
                    ((android.app.Activity) context).finish();
                } else
                    Toast.makeText(context, "Diary could not be saved. Please try again..", Toast.LENGTH_SHORT).show();
            } else if (type.equals("fetchfacultylist")) {
                // The staff names in a list; the one picked opens that member's attendance calendar,
                // which shows the holidays that come with the list.
                JSONArray staff = new JSONObject(result).getJSONArray("server_response");
                talreRen.setHoliday(result);
                String[] names = new String[staff.length()];
                // These are final so the click listener can read them. names and userNames share
                // indices, so the tapped row's index picks the matching user name.
                final String[] userNames = new String[staff.length()];
                for (int i = 0; i < staff.length(); i++) {
                    names[i] = staff.getJSONObject(i).getString("Name");
                    userNames[i] = staff.getJSONObject(i).getString("UserName");
                }
                new AlertDialog.Builder(context)
                        .setTitle("Select staff")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, staff_individual_attendance.class);
                                intent.putExtra("UserName", userNames[which]);
                                context.startActivity(intent);
                            }
                        })
                        .show();
            } else if (type.equals("retrievenotification")) {
                // An existing notification map is reused so composed fields survive. The colleges
                // from args[1] are stored so the later savenotification request can send them.
                HashMap<String, String> notification = talreRen.getNotification() == null ? new HashMap<String, String>() : talreRen.getNotification();
                notification.put("ExistingNotifications", result);
                notification.put("Colleges", args[1]);
                talreRen.setNotification(notification);
                context.startActivity(new Intent(context, management_notifications.class));
            } else if (type.equals("fetchphonenumbers")) {
                // Updates the map that getNotification returns, which fetchphonenumbers has just
                // read, so it is non-null on this path.
                talreRen.getNotification().put("ExistingNotifications", result);
                Toast.makeText(context, "Notification sent successfully..", Toast.LENGTH_SHORT).show();
                // Back to a fresh list, which shows the notification just sent.
                Intent intent = new Intent(context, management_notifications.class);
                // With CLEAR_TOP, the compose screens stacked above an existing notifications
                // screen are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (type.equals("retrieveexpenses")) {
                Intent intent = new Intent(context, management_expenses.class);
                intent.putExtra("expenses", result);
                context.startActivity(intent);
            } else if (type.equals("addvideo")) {
                // "failure" is the only answer treated as an error; anything else is taken as the
                // new video list. The video screen reopens with standard, subject and chapter from
                // args[1] to args[3].
                if (result.equals("failure")) {
                    Toast.makeText(context, "Problem occured while saving. Please try again later", Toast.LENGTH_LONG).show();
                } else {
                    // the answer is the new list: the screen opens again with it
                    talreRen.setVideo(result);
                    Toast.makeText(context, "Video added successfully..", Toast.LENGTH_SHORT).show();
                    context.startActivity(new android.content.Intent(context, activity_videos.class).putExtra("Standard", args[1])
                            .putExtra("Subject", args[2]).putExtra("Chapter", args[3]));
                    ((android.app.Activity) context).finish();
                }
            } else if (type.equals("deletevideo")) {
                // Delete stores the new list but stays on the current screen.
                if (result.equals("failure")) {
                    Toast.makeText(context, "Problem occured while saving. Please try again later", Toast.LENGTH_LONG).show();
                } else {
                    talreRen.setVideo(result);
                    Toast.makeText(context, "Video deleted successfully..", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // A malformed staff list is only logged, so no picker appears and nothing else tells
            // the user.
            e.printStackTrace();
        }
    }
}
