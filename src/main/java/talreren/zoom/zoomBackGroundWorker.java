package talreren.zoom;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: its operations are added with their jobs.
public class zoomBackGroundWorker extends AsyncTask<String, Integer, String> {

    Context context;

    public zoomBackGroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
