package talreren.zoom;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// SKELETON: filled with the live classes job.
public class ZoomCustomAdapter extends ArrayAdapter<ZoomModel> {

    public ZoomCustomAdapter(ArrayList<ZoomModel> data, Context context) {
        super(context, android.R.layout.simple_list_item_1, data);
    }
}
