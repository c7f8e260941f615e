/*
 * Binds class reminder records to list rows that show a student's name and due date, and turns the
 * date red and blinking once it is today or earlier. getView inflates a row only when the list
 * offers no recycled view, and caches the row's two text views in a ViewHolder stored as its tag.
 * On every call it animates the row, resets its colours, then fills it. The lastPosition field is
 * shared between calls so that the entry animation follows the scroll direction.
 */
package talreren.feemanager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.norrotor.www.talreren.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClassReminderCustomAdapter extends ArrayAdapter<ClassReminderModel> implements View.OnClickListener{

    private ArrayList<ClassReminderModel> dataSet;
    Context mContext;
    /**
     * Parses and formats reminder dates as day-month-year. getView also uses this pattern to strip
     * the time of day from today's date.
     */
    DateFormat df;

    // View lookup cache
    private static class ViewHolder {
        TextView reminderDateTextView;
        TextView studentNameTextView;
    }

    public ClassReminderCustomAdapter(ArrayList<ClassReminderModel> data, Context context) {
        super(context, R.layout.classreminder_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;

        this.df = new SimpleDateFormat("dd-MM-yyyy");

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Position bound on the previous getView call. It starts at -1, so the first row bound always
     * counts as moving down.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ClassReminderModel dataModel = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.classreminder_listviewrow, parent, false);
            viewHolder.studentNameTextView = (TextView) convertView.findViewById(R.id.studentNameTextView);
            viewHolder.reminderDateTextView = (TextView) convertView.findViewById(R.id.reminderDateTextView);

            result = convertView;

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;

        }

        // A row bound at a higher position than the last one slides up from the bottom, and any
        // other row drops from the top. Binding 4 then 5 picks up_from_bottom; binding 3 after
        // that picks down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.studentNameTextView.setText(dataModel.getFullName());
        viewHolder.studentNameTextView.setTextColor(Color.BLACK);
        // A reused row may still be red and blinking from an earlier due date.
        viewHolder.reminderDateTextView.setTextColor(Color.BLACK);
        viewHolder.reminderDateTextView.clearAnimation();

        // A due date is shown only when there is a date and a non-empty student id; otherwise the
        // reused row's date text is blanked.
        if(!dataModel.getReminderDate().isEmpty() && !"".equals(dataModel.getStudentId())){
            viewHolder.reminderDateTextView.setText("Due Date :" + dataModel.getReminderDate() + "  ");

            try {
                Date reminderDate = this.df.parse(dataModel.getReminderDate());
                // Formatting now and parsing it back gives today at midnight, so a reminder dated
                // today compares equal rather than before.
                Date today = this.df.parse(df.format(new Date()));

                if((reminderDate.before(today)) || (reminderDate.equals(today))){
                    viewHolder.reminderDateTextView.setTextColor(Color.RED);

                    // Fades from invisible to opaque in 50 ms and back, repeating without end, so
                    // the text blinks rapidly until clearAnimation runs on the next bind.
                    Animation fadeInfadeOut = new AlphaAnimation(0.0f, 1.0f);
                    fadeInfadeOut.setDuration(50); //You can manage the blinking time with this parameter
                    fadeInfadeOut.setStartOffset(20);
                    fadeInfadeOut.setRepeatMode(Animation.REVERSE);
                    fadeInfadeOut.setRepeatCount(Animation.INFINITE);
                    viewHolder.reminderDateTextView.startAnimation(fadeInfadeOut);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else{
            viewHolder.reminderDateTextView.setText("");
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
