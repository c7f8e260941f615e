/*
 * Renders each string of a fixed array as a numbered, checkable attendance row, styled by a mode
 * string given once at construction. In "ViewMode" and "EditMode" each entry holds a name and a
 * flag joined by "@"; in any other mode the whole string is the name. Rows alternate between two
 * background colors by position.
 */
package talreren.faculty;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import in.co.norrotor.www.talreren.R;

public class AttendanceCustomAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final String[] values;
    private final String layoutMode;

    public AttendanceCustomAdapter(Context context, String[] values, String layoutMode) {
        super(context, R.layout.attendance_rowlayout, values);
        this.context = context;
        this.values = values;
        this.layoutMode = layoutMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so no row state
        // carries over between positions.
        View rowView = inflater.inflate(R.layout.attendance_rowlayout, parent, false);
        CheckedTextView textView = (CheckedTextView) rowView.findViewById(R.id.checkedStudentName);
        String str = values[position];
        // layoutMode must not be null, since equals is called on it. The mode is fixed for the
        // adapter's lifetime.
        if (layoutMode.equals("ViewMode")) {
            // For example, "Name@Y" at position 0 gives "1. Name", checked. "Name@N" gives the
            // same text, unchecked. An entry without "@" has no index 1 and throws at the flag
            // test.
            String[] stuName = str.split("@");
            Log.i("INFO", "setOnItemClickListener is selected");
            textView.setText((position + 1) + ". " + stuName[0]);
            // Disabling the row keeps view mode read-only, so the user cannot toggle it.
            textView.setEnabled(false);
            if (stuName[1].equals("Y"))
                textView.setChecked(true);
            else
                textView.setChecked(false);
        } else if (layoutMode.equals("EditMode")) {
            String[] stuName = str.split("@");
            textView.setText((position + 1) + ". " + stuName[0]);
            textView.setEnabled(true);
            Log.i("INFO", "inside AttendanceCustomAdapter");
            if (stuName[1].equals("Y"))
                textView.setChecked(true);
            else
                textView.setChecked(false);
        } else {
            Log.i("INFO", "coming to else...");
            // Here the entry is shown whole, and the row ends up checked whatever the layout's
            // default.
            textView.setText((position + 1) + ". " + str);
            textView.setEnabled(true);
            if (!textView.isChecked()) {
                Log.i("INFO", "coming inside isChecked");
                textView.setChecked(true);
            }
        }

        // Alternate row background colors
        if (position % 2 == 0) {
            rowView.setBackgroundColor(Color.parseColor("#e6ecff"));
        }
        else {
            rowView.setBackgroundColor(Color.parseColor("#f9ecf2"));
        }

        return rowView;
    }
    private boolean onlyOnce = true;
}
