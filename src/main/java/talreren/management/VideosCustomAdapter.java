/*
 * Shows each VideosModel as a ListView row reading "n. title", numbered from 1. Rows are recycled
 * through a ViewHolder kept in the view's tag. Each row plays an entry animation whose direction
 * depends on whether the list is moving down or up, which is tracked in lastPosition.
 */
package talreren.management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.norrotor.www.talreren.R;

import java.util.ArrayList;

public class VideosCustomAdapter extends ArrayAdapter<VideosModel> implements View.OnClickListener{

    private ArrayList<VideosModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvVideoHeader;
    }

    public VideosCustomAdapter(ArrayList<VideosModel> data, Context context) {
        super(context, R.layout.videos_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the last position rendered. It starts at -1 so the first row, position 0, counts as
     * moving down.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        VideosModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.videos_listviewrow, parent, false);
            viewHolder.tvVideoHeader = (TextView) convertView.findViewById(R.id.tvVideoHeader);

            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the ViewHolder set in the branch above, so no
            // findViewById lookup is repeated.
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Compares with the previous position. After row 4, showing row 5 plays up_from_bottom,
        // while going back to row 2 plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // Position 0 becomes "1. " followed by the title.
        viewHolder.tvVideoHeader.setText(Integer.toString(position+1) + ". " + dataModel.getTitle());
        // Return the completed view to render on screen
        return convertView;
    }
}
