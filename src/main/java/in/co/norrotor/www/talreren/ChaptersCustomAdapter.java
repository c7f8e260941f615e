/*
 * Supplies list rows for a String array: each row is newly inflated from the mytextview layout,
 * shows its 1-based number before the entry, and alternates between two fixed background colors by
 * position.
 */
package in.co.norrotor.www.talreren;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ChaptersCustomAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final String[] values;

    public ChaptersCustomAdapter(Context context, String[] values) {
        super(context, R.layout.mytextview, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.mytextview, parent, false);
        // The text goes into the view with id android.R.id.text1, so the mytextview layout must
        // contain a TextView with that id.
        TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
        // Numbering starts at 1: position 0 holding "Intro" shows "1. Intro".
        textView.setText((position + 1) + ". " + values[position]);
        // Positions are 0-based, so positions 0, 2 and 4 (labelled 1., 3. and 5.) get the first
        // color.
        if (position % 2 == 0) { //coloring even rows
            rowView.setBackgroundColor(Color.parseColor("#e6ecff"));
        } else { // coloring odd rows
            rowView.setBackgroundColor(Color.parseColor("#f9ecf2"));
        }
        return rowView;
    }
}
