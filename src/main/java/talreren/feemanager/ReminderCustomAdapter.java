/*
 * Binds reminder history records to list rows that show a reminder's date, staff id and notes.
 * getView reuses a recycled row when the list supplies one; otherwise it inflates the row layout
 * and caches its three text views in a ViewHolder kept as the row's tag. Each bind then animates
 * the row by scroll direction and copies the three fields across as given.
 */
package talreren.feemanager;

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

public class ReminderCustomAdapter extends ArrayAdapter<ReminderModel> implements View.OnClickListener{

    private ArrayList<ReminderModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvReminderDate;
        TextView tvStaffId;
        TextView tvReminderNotes;
    }

    public ReminderCustomAdapter(ArrayList<ReminderModel> data, Context context) {
        super(context, R.layout.reminderhistory_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Last bound position, shared across getView calls. The starting value of -1 makes the first
     * bind use the upward animation.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ReminderModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.reminderhistory_listviewrow, parent, false);
            viewHolder.tvReminderDate = (TextView) convertView.findViewById(R.id.tvReminderDate);
            viewHolder.tvStaffId = (TextView) convertView.findViewById(R.id.tvStaffId);
            viewHolder.tvReminderNotes = (TextView) convertView.findViewById(R.id.tvReminderNotes);

            result = convertView;

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;

        }

        // Compares with the previous bind: a higher position means scrolling down, so the row
        // slides up from the bottom; otherwise it comes down from the top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // All three fields are overwritten on every bind, so nothing from a recycled row's earlier
        // record stays visible.
        viewHolder.tvReminderDate.setText(dataModel.getReminderDate());
        viewHolder.tvStaffId.setText(dataModel.getStaffId());
        viewHolder.tvReminderNotes.setText(dataModel.getReminderNotes());

        // Return the completed view to render on screen
        return convertView;
    }
}
