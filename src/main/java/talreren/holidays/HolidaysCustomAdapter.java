/*
 * Binds HolidaysModel items to rows of the notifications_listviewrow layout, showing each occasion
 * and its date range. getView inflates a row only when no recycled view is offered, caching its
 * TextViews in a ViewHolder stored as the view's tag. Each bound row is animated according to the
 * scroll direction.
 */
package talreren.holidays;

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

public class HolidaysCustomAdapter extends ArrayAdapter<HolidaysModel> implements View.OnClickListener{

    private ArrayList<HolidaysModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvNotificationHeader;
        TextView tvNotificationDate;
        TextView tvSentBy;
    }

    public HolidaysCustomAdapter(ArrayList<HolidaysModel> data, Context context) {
        super(context, R.layout.notifications_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Position of the row bound most recently; starting at -1 makes the first bound row count as
     * moving down.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        HolidaysModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A recycled row already carries its ViewHolder in its tag, so lookups by id happen once
        // per inflated row.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.notifications_listviewrow, parent, false);
            viewHolder.tvNotificationHeader = (TextView) convertView.findViewById(R.id.tvNotificationHeader);
            viewHolder.tvNotificationDate = (TextView) convertView.findViewById(R.id.tvNotificationDate);
            viewHolder.tvSentBy = (TextView) convertView.findViewById(R.id.tvSentBy);

            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        // Binding a higher position than the last one uses up_from_bottom, otherwise
        // down_from_top; e.g. binding 4 after 3 slides up, then binding 2 after 4 slides down.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvNotificationHeader.setText(dataModel.getOccasion());
        // The date line reads "Date: " + from + " to " + to, using the stored strings without
        // parsing them.
        viewHolder.tvNotificationDate.setText("Date: " + dataModel.getFromDate() + " to " +dataModel.getToDate());

        // Return the completed view to render on screen
        return convertView;
    }
}
