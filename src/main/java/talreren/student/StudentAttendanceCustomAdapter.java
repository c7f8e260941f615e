/*
 * Renders each string of an array as a numbered row and tints the row by that string's entry in a
 * string-to-mark map. One background colour is used when the mark is "Y", and another for any
 * other mark.
 */
package talreren.student;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.norrotor.www.talreren.R;

import java.util.HashMap;

public class StudentAttendanceCustomAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    private final HashMap<String,String> eachDayAttendance;

    public StudentAttendanceCustomAdapter(Context context, String[] values, HashMap<String,String> eachDayAttendance) {
        super(context, R.layout.mytextview, values);
        this.context = context;
        this.values = values;
        this.eachDayAttendance = eachDayAttendance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.mytextview, parent, false);

        TextView textView = (TextView) rowView.findViewById(android.R.id.text1);

        String s = values[position];
        // Numbering is one-based, so position 0 shows as "1. " followed by the value.
        textView.setText((position+1) +  ". " + s);

        // The displayed value doubles as the key into eachDayAttendance, and any mark other than
        // exactly "Y" falls to the else branch.
        if (eachDayAttendance.get(s).equals("Y")) {
            rowView.setBackgroundColor(Color.parseColor("#66ff99"));
        }
        else
            rowView.setBackgroundColor(Color.parseColor("#ffb3b3"));

        return rowView;
    }
}
