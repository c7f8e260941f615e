/*
 * Binds each ZoomModel to a row of the notifications layout, reusing rows through a holder kept in
 * the row's tag. Each bound row also gets a slide animation whose direction depends on
 * lastPosition, so the adapter keeps state from one getView call to the next.
 */
package talreren.zoom;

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

/**
 * Lists the live classes in the notifications row layout: subject with class and section, date and time, faculty.
 */
public class ZoomCustomAdapter extends ArrayAdapter<ZoomModel> {

    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvNotificationHeader;
        TextView tvNotificationDate;
        TextView tvSentBy;
    }

    public ZoomCustomAdapter(ArrayList<ZoomModel> data, Context context) {
        super(context, R.layout.notifications_listviewrow, data);
        this.mContext = context;
    }

    /**
     * Index of the row bound last; starting at -1 makes the first row, position 0, slide up from
     * the bottom.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZoomModel dataModel = getItem(position);
        ViewHolder viewHolder;

        // A new row is inflated and its three text views are looked up once, while a recycled row
        // already carries them in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notifications_listviewrow, parent, false);
            viewHolder.tvNotificationHeader = (TextView) convertView.findViewById(R.id.tvNotificationHeader);
            viewHolder.tvNotificationDate = (TextView) convertView.findViewById(R.id.tvNotificationDate);
            viewHolder.tvSentBy = (TextView) convertView.findViewById(R.id.tvSentBy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding position 5 after 4 plays up_from_bottom, and binding 3 after 5 (scrolling back)
        // plays down_from_top; the same position bound twice also takes down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        // Reads like "Physics (11 A)"; a null field is printed by string concatenation as "null".
        viewHolder.tvNotificationHeader.setText(dataModel.getSubject() + " (" + dataModel.getClassName() + " " + dataModel.getSection() + ")");
        viewHolder.tvNotificationDate.setText(dataModel.getDate() + " " + dataModel.getTime());
        viewHolder.tvSentBy.setText(dataModel.getFaculty());
        return convertView;
    }
}
