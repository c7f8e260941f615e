// Stand-in for SortableTableView (de.codecrafters.tableview, not served): header cells showing the given titles.
package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleTableHeaderAdapter {

    private final Context context;
    private final String[] headers;
    private int textColor = 0xFF000000;
    private int textSize = 18;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        this.context = context;
        this.headers = headers;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getColumnCount() {
        return headers.length;
    }

    public TextView getHeaderView(int columnIndex, ViewGroup parentView) {
        TextView textView = new TextView(context);
        textView.setText(headers[columnIndex]);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setPadding(20, 30, 20, 30);
        return textView;
    }
}
