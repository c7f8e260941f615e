// Stand-in for SortableTableView (de.codecrafters.tableview, not served): a table whose rows a header click sorts with that
// column's comparator, ascending first and descending on the next click.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import de.codecrafters.tableview.providers.SortStateViewProvider;

public class SortableTableView<T> extends TableView<T> {

    private final Map<Integer, Comparator<T>> comparators = new HashMap<Integer, Comparator<T>>();
    private SortStateViewProvider sortStateViewProvider;
    private int sortedColumn = -1;
    private boolean ascending;

    public SortableTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
    }

    public void setColumnComparator(int columnIndex, Comparator<T> comparator) {
        comparators.put(columnIndex, comparator);
    }

    public void setHeaderSortStateViewProvider(SortStateViewProvider provider) {
        sortStateViewProvider = provider;
        renderHeader();
    }

    public void sort(int columnIndex) {
        Comparator<T> comparator = comparators.get(columnIndex);
        if (comparator == null || getDataAdapter() == null)
            return;
        ascending = columnIndex != sortedColumn || !ascending;
        sortedColumn = columnIndex;
        Collections.sort(getDataAdapter().getData(), ascending ? comparator : Collections.reverseOrder(comparator));
        renderHeader();
        renderRows();
    }

    @Override
    protected View getHeaderCellView(final int column) {
        View view = super.getHeaderCellView(column);
        // The sort mark is appended as text, and only to TextView headers; the library shows the
        // provider's image resource in the header.
        if (column == sortedColumn && sortStateViewProvider != null && view instanceof TextView)
            ((TextView) view).append(sortStateViewProvider.getSortStateMark(ascending));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sort(column);
            }
        });
        return view;
    }
}
