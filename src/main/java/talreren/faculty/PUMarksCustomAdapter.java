/*
 * Binds exam entries to rows of the notifications row layout. Row views are reused through a
 * ViewHolder stored in each view's tag, and each binding animates in from below or above depending
 * on scroll direction. The header shows the exam name and the date line shows the exam's range.
 * The adapter keeps only the list and context, plus lastPosition for choosing the animation.
 */
package talreren.faculty;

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

public class PUMarksCustomAdapter extends ArrayAdapter<PUMarksModel> implements View.OnClickListener {

    private ArrayList<PUMarksModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvSentBy;
        TextView tvNotificationHeader;
        TextView tvNotificationDate;
    }

    public PUMarksCustomAdapter(ArrayList<PUMarksModel> data, Context context) {
        super(context, R.layout.notifications_listviewrow, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Starts at -1 so that the first row bound always gets the upward animation.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        PUMarksModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Refers to the same view as convertView in both branches. It serves only as the animation
        // target.
        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.notifications_listviewrow, parent, false);
            viewHolder.tvSentBy = (TextView) convertView.findViewById(R.id.tvSentBy);
            viewHolder.tvNotificationHeader = (TextView) convertView.findViewById(R.id.tvNotificationHeader);
            viewHolder.tvNotificationDate = (TextView) convertView.findViewById(R.id.tvNotificationDate);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // For example, showing position 3 after 2 plays up_from_bottom, and scrolling back to 1
        // plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvNotificationHeader.setText(dataModel.getExamName());
        // With fromDate "A" and toDate "B", this reads "Date: A to B".
        viewHolder.tvNotificationDate.setText("Date: "+dataModel.getFromDate()+" to "+dataModel.getToDate());
        return convertView;
    }
}
