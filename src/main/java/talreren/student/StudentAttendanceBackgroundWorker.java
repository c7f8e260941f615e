/*
 * Runs one student-side request in the background behind a progress dialog, chosen by params[0]:
 * profile save or delete, attendance, timetable fetch or save, or exam marks. Some requests take
 * their values from the arguments, others from maps held by TalreRen (student details, timetable
 * details), which the caller must fill before executing. onPostExecute writes fetched answers back
 * into those maps and opens the matching screen. For save and delete it finishes the calling
 * activity on "success".
 */
package talreren.student;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

public class StudentAttendanceBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;
    private ProgressDialog pd;
    String type;

    public StudentAttendanceBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {

        type = params[0];
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("saveprofile")) {
            // Argument order must match this array: params[i + 1] is sent under names[i], so
            // params[1] is firstname and params[20] is admissiondate. Fewer than 21 arguments
            // throws on the background thread.
            String[] names = {"firstname", "lastname", "fathername", "emailid", "dob", "gender", "bloodgroup", "admissionnumber",
                    "aadhaar", "collegename", "standard", "section", "altcontactnumber", "photo", "userid", "mothername",
                    "qualification", "subject", "address", "admissiondate"};
            // 20 names give 42 slots: "operation" and the type, then key/value pairs. i = 0 fills
            // slots 2 and 3, and i = 19 fills slots 40 and 41.
            String[] fields = new String[names.length * 2 + 2];
            fields[0] = "operation";
            fields[1] = type;
            for (int i = 0; i < names.length; i++) {
                fields[2 * i + 2] = names[i];
                fields[2 * i + 3] = params[i + 1];
            }
            return StaticVariables.post("https://vema-server.example/vema/profile.php", fields);
        } else if (type.equals("deleteprofile")) {
            return StaticVariables.post("https://vema-server.example/vema/profile.php", "operation", type, "userid", params[1]);
        } else if (type.equals("fetchstudentattendance")) {
            return StaticVariables.post("https://vema-server.example/vema/studentattendance.php", "operation", type,
                    "userid", talreRen.getStudentDetails().get("StudentUserId"));
        } else if (type.equals("fetchtimetable")) {
            return StaticVariables.post("https://vema-server.example/vema/timetable.php", "operation", type,
                    "college", talreRen.getTimeTableDetails().get("College"),
                    "standard", talreRen.getTimeTableDetails().get("Standard"),
                    "section", talreRen.getTimeTableDetails().get("Section"));
        } else if (type.equals("savetimetable")) {
            // Values come from the timetable details map under these capitalised keys and are sent
            // under lowercase ones, e.g. "MaxSeriesId" goes out as "maxseriesid".
            String[] names = {"College", "Standard", "Section", "EventName", "EventFaculty", "StartDate", "EndDate", "StartTime",
                    "EndTime", "Dates", "EventSubmitter", "EventColor", "MaxSeriesId", "EventId"};
            // 14 names give 32 slots: operation, type, "mode" and params[1] take 0 to 3, then
            // pairs start at 4, so i = 13 fills slots 30 and 31.
            String[] fields = new String[names.length * 2 + 4];
            fields[0] = "operation";
            fields[1] = type;
            fields[2] = "mode";
            fields[3] = params[1];
            for (int i = 0; i < names.length; i++) {
                fields[2 * i + 4] = names[i].toLowerCase();
                fields[2 * i + 5] = talreRen.getTimeTableDetails().get(names[i]);
            }
            return StaticVariables.post("https://vema-server.example/vema/timetable.php", fields);
        } else if (type.equals("fetchindividualmarks")) {
            // params[1] is the exam id; the student comes from the stored student details.
            return StaticVariables.post("https://vema-server.example/vema/pumarks.php", "operation", type, "examid", params[1],
                    "userid", talreRen.getStudentDetails().get("StudentUserId"));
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

        if (pd.isShowing())
            pd.dismiss();

        if (result == null)
            return;
        if (result.equals("exception")) {
            Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
            return;
        }
        TalreRen talreRen = (TalreRen) context.getApplicationContext();

        if (type.equals("saveprofile")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Profile saved successfully..", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else
                Toast.makeText(context, "Profile could not be saved. Please try again..", Toast.LENGTH_SHORT).show();
        } else if (type.equals("deleteprofile")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Profile deleted successfully..", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else
                Toast.makeText(context, "Profile could not be deleted. Please try again..", Toast.LENGTH_SHORT).show();
        } else if (type.equals("fetchstudentattendance")) {
            // The attendance answer is stored in the student details before the pie chart opens.
            HashMap<String, String> studentDetails = talreRen.getStudentDetails();
            studentDetails.put("StudentAttendanceDetails", result);
            talreRen.setStudentDetails(studentDetails);
            context.startActivity(new Intent(context, student_attendance_piechart.class));
        } else if (type.equals("fetchtimetable")) {
            // The answer is stored under "TimeTable", the key the timetable screen reads on every
            // resume.
            talreRen.getTimeTableDetails().put("TimeTable", result);
            context.startActivity(new Intent(context, timetable.class));
        } else if (type.equals("savetimetable")) {
            // The save answer replaces the stored table, so after this screen finishes the
            // timetable list rebuilds from it in onResume.
            talreRen.getTimeTableDetails().put("TimeTable", result);
            Toast.makeText(context, "Time table saved successfully..", Toast.LENGTH_SHORT).show();
            ((Activity) context).finish();
        } else if (type.equals("fetchindividualmarks")) {
            // getPUMarks must already hold a map here, or the put fails.
            HashMap<String, String> puMarks = talreRen.getPUMarks();
            puMarks.put("StudentExamMarks", result);
            talreRen.setPUMarks(puMarks);
            context.startActivity(new Intent(context, student_display_marks.class));
        }
    }
}
