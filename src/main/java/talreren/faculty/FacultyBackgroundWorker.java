package talreren.faculty;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: its operations are added with their jobs.
public class FacultyBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;

    public FacultyBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
