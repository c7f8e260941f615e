// Stand-in for SortableTableView (de.codecrafters.tableview, not served): a header row above the rows of the data adapter,
// one cell view per column, in the widths of the column model.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.codecrafters.tableview.model.TableColumnDpWidthModel;
import de.codecrafters.tableview.providers.TableDataRowBackgroundProvider;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

public class TableView<T> extends LinearLayout {

    protected final LinearLayout headerRow;
    private final LinearLayout rows;
    private SimpleTableHeaderAdapter headerAdapter;
    private TableColumnDpWidthModel columnModel;
    private TableDataRowBackgroundProvider<? super T> rowBackgroundProvider;
    private TableDataAdapter<T> dataAdapter;

    public TableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
        setOrientation(VERTICAL);
        headerRow = new LinearLayout(context);
        addView(headerRow);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
    }

    public void setHeaderAdapter(SimpleTableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        renderHeader();
    }

    public void setColumnModel(TableColumnDpWidthModel columnModel) {
        this.columnModel = columnModel;
        renderHeader();
        renderRows();
    }

    public void setDataRowBackgroundProvider(TableDataRowBackgroundProvider<? super T> provider) {
        rowBackgroundProvider = provider;
        renderRows();
    }

    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        renderRows();
    }

    public TableDataAdapter<T> getDataAdapter() {
        return dataAdapter;
    }

    private int getColumnCount() {
        if (columnModel != null)
            return columnModel.getColumnCount();
        return headerAdapter != null ? headerAdapter.getColumnCount() : 0;
    }

    private LayoutParams cellParams(int column) {
        if (columnModel != null)
            return new LayoutParams(columnModel.getColumnWidth(column), LayoutParams.WRAP_CONTENT);
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    protected void renderHeader() {
        headerRow.removeAllViews();
        if (headerAdapter == null)
            return;
        for (int column = 0; column < getColumnCount(); column++)
            headerRow.addView(getHeaderCellView(column), cellParams(column));
    }

    protected View getHeaderCellView(int column) {
        return headerAdapter.getHeaderView(column, headerRow);
    }

    /**
     * Each render builds a view for every row at once, with no recycling; the library's table
     * shows rows in a ListView, which builds only the rows in sight.
     */
    protected void renderRows() {
        rows.removeAllViews();
        if (dataAdapter == null)
            return;
        for (int rowIndex = 0; rowIndex < dataAdapter.getData().size(); rowIndex++) {
            LinearLayout row = new LinearLayout(getContext());
            if (rowBackgroundProvider != null)
                row.setBackground(rowBackgroundProvider.getRowBackground(rowIndex, dataAdapter.getRowData(rowIndex)));
            for (int column = 0; column < getColumnCount(); column++)
                row.addView(dataAdapter.getCellView(rowIndex, column, row), cellParams(column));
            rows.addView(row);
        }
    }
}
