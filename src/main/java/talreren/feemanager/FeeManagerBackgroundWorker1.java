package talreren.feemanager;

import android.content.Context;
import android.os.AsyncTask;

// SKELETON: its operations are added with their jobs.
public class FeeManagerBackgroundWorker1 extends AsyncTask<String, Integer, String> {

    Context context;

    public FeeManagerBackgroundWorker1(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
