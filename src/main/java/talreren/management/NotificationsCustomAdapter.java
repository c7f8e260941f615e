/*
 * Binds NotificationsModel entries to rows of notifications_listviewrow, filling in headline, date
 * and sender. A row is inflated only when no recycled view is supplied, and it keeps its TextViews
 * in a ViewHolder in the tag. Each bound row gets an entry animation picked by comparing its
 * position with the previous bind.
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

public class NotificationsCustomAdapter extends ArrayAdapter<NotificationsModel> implements View.OnClickListener{

    private ArrayList<NotificationsModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvNotificationHeader;
        TextView tvNotificationDate;
        TextView tvSentBy;
    }

    public NotificationsCustomAdapter(ArrayList<NotificationsModel> data, Context context) {
        super(context, R.layout.notifications_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Starts at -1 so that position 0, the first row bound, animates as if scrolling down.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        NotificationsModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Reused rows already hold their ViewHolder, which avoids repeated findViewById calls.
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
        // A position greater than the last one gives up_from_bottom, otherwise down_from_top; e.g.
        // 9 after 8 slides up, and 2 after 9 slides down.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvNotificationHeader.setText(dataModel.getHeadLine());
        viewHolder.tvNotificationDate.setText(dataModel.getDate());
        // Five leading spaces come before the label, so the sender line reads "     Sent By: "
        // followed by the sender name.
        viewHolder.tvSentBy.setText("     Sent By: " + dataModel.getSentBy());

        // Return the completed view to render on screen
        return convertView;
    }
}
