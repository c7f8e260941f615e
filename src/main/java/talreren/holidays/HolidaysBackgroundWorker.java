package talreren.holidays;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: its operations are added with their jobs.
public class HolidaysBackgroundWorker extends AsyncTask<String, Integer, String> {

    Context context;

    public HolidaysBackgroundWorker(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
