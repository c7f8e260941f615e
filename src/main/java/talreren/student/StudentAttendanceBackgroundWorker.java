package talreren.student;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: its operations are added with their jobs.
public class StudentAttendanceBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;

    public StudentAttendanceBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
