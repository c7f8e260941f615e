/*
 * Fragment for the 12th-standard tab: each time its view is created it records "12" as the
 * selected standard on the application object and, when the device is online, starts a background
 * "listofchapters" query; offline it only shows a toast.
 */
package in.co.norrotor.www.talreren;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class standardXII_fragment extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((TalreRen)getActivity().getApplication()).setSelectedStandard("12");
        Log.i("INFO","standardXII: 12th standard is selected");

        if(StaticVariables.isConnectedToInternet(getActivity()))
        {
            //Download list of chapters using background worker

            BackgroundWorker backgroundWorker = new BackgroundWorker(getActivity());
            backgroundWorker.execute("listofchapters");        //Query to fetch list of chapters
        }
        else
            Toast.makeText(getActivity(), "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();

        // The layout is inflated whether or not the query started, and is not attached to
        // container here.
        return inflater.inflate(R.layout.activity_standard_xii_fragment, container, false);
    }
}
