package talreren.management;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: its operations are added with their jobs.
public class VideoBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;

    public VideoBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
