// Stand-in for SortableTableView (de.codecrafters.tableview, not served): column widths in dp.
package de.codecrafters.tableview.model;

import android.content.Context;

public class TableColumnDpWidthModel {

    private final float density;
    private final int[] widthsDp;

    public TableColumnDpWidthModel(Context context, int columnCount) {
        density = context.getResources().getDisplayMetrics().density;
        widthsDp = new int[columnCount];
        java.util.Arrays.fill(widthsDp, 100);
    }

    public void setColumnWidth(int columnIndex, int widthDp) {
        widthsDp[columnIndex] = widthDp;
    }

    public int getColumnCount() {
        return widthsDp.length;
    }

    public int getColumnWidth(int columnIndex) {
        return (int) (widthsDp[columnIndex] * density);
    }
}
