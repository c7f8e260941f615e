/*
 * Binds DiaryModel entries to rows of diary_listviewrow, filling in date, subject, staff name and
 * note text. A row is inflated only when no recycled view is supplied, and its four TextViews are
 * cached in a ViewHolder kept in the view's tag. Each bound row gets an entry animation chosen by
 * scroll direction.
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

public class DiaryCustomAdapter extends ArrayAdapter<DiaryModel> implements View.OnClickListener{

    private ArrayList<DiaryModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvDate;
        TextView tvSubject;
        TextView tvFaculty;
        TextView tvDiaryNotes;
    }

    public DiaryCustomAdapter(ArrayList<DiaryModel> data, Context context) {
        super(context, R.layout.diary_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Position bound last; starting at -1 lets the first row, position 0, animate as if scrolling
     * down.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DiaryModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Recycled rows reuse the ViewHolder from their tag, so findViewById runs only when a row
        // is inflated.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.diary_listviewrow, parent, false);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDiaryDate);
            viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tvDiarySubject);
            viewHolder.tvFaculty = (TextView) convertView.findViewById(R.id.tvFaculty);
            viewHolder.tvDiaryNotes = (TextView) convertView.findViewById(R.id.tvDiaryNotes);

            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        // A higher position than last time loads up_from_bottom, and a lower or equal one loads
        // down_from_top; e.g. 7 after 6 slides up, and 6 again after 7 slides down.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvDate.setText(dataModel.getDate());
        viewHolder.tvSubject.setText(dataModel.getSubject());
        // The faculty field shows the model's staff name.
        viewHolder.tvFaculty.setText(dataModel.getStaffName());
        viewHolder.tvDiaryNotes.setText(dataModel.getNotes());

        // Return the completed view to render on screen
        return convertView;
    }
}
