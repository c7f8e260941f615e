/*
 * Configures a SortableTableView of Student rows with four columns: serial number, name, attended
 * count and absent count. The one- and two-argument constructors delegate to the three-argument
 * one. That constructor sets the header text, alternating row colours, sort arrows, fixed column
 * widths and one comparator per column, so tapping a header sorts by that column.
 */
package talreren.management;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.model.TableColumnDpWidthModel;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;
import de.codecrafters.tableview.toolkit.SortStateViewProviders;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

/**
 * The view presenting appropriately configured {@link SortableTableView} of students.
 */
public class SortableStudentTableView extends SortableTableView<Student> {

    public SortableStudentTableView(final Context context) {
        this(context, null);
    }

    public SortableStudentTableView(final Context context, final AttributeSet attributes) {
        // Falls back to the platform list view style when no style attribute is given.
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableStudentTableView(final Context context, final AttributeSet attributes, final int styleAttributes) {
        super(context, attributes, styleAttributes);

        final SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(context, "S.No", "Student","Attented","Absented");
        simpleTableHeaderAdapter.setTextColor(ContextCompat.getColor(context, android.R.color.holo_blue_dark));
        simpleTableHeaderAdapter.setTextSize(14);
        setHeaderAdapter(simpleTableHeaderAdapter);

        final int rowColorEven = ContextCompat.getColor(context, android.R.color.background_light);
        final int rowColorOdd = ContextCompat.getColor(context, android.R.color.secondary_text_light_nodisable);
        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(rowColorEven, rowColorOdd));

        setHeaderSortStateViewProvider(SortStateViewProviders.brightArrows());

        // The four columns must match the four header titles; widths are in dp, 75 + 170 + 100 +
        // 120 = 465 dp in total.
        final TableColumnDpWidthModel columnModel = new TableColumnDpWidthModel(getContext(), 4);
        columnModel.setColumnWidth(0, 75);
        columnModel.setColumnWidth(1, 170);
        columnModel.setColumnWidth(2, 100);
        columnModel.setColumnWidth(3, 120);
        setColumnModel(columnModel);

        // Indices 0 to 3 follow the header order, so each comparator sorts the column under its
        // matching title.
        setColumnComparator(0, StudentComparators.getSNoComparator());
        setColumnComparator(1, StudentComparators.getStudentNameComparator());
        setColumnComparator(2, StudentComparators.getStudentAttendedComparator());
        setColumnComparator(3, StudentComparators.getStudentAbsentedComparator());
    }

}
