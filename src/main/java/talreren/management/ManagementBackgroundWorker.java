package talreren.management;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: its operations are added with their jobs.
public class ManagementBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;

    public ManagementBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
