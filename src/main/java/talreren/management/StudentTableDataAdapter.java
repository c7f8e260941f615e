/*
 * Turns each Student row into four TextView cells for a TableView: serial number, name, attended
 * count and absent count, in columns 0 to 3. getDefaultCellView picks the render helper by column
 * index. getLongPressCellView reuses getDefaultCellView, so a long-pressed row looks the same as a
 * normal one. Every cell uses the same text size; the numeric columns are centred and the name is
 * indented from the left.
 */
package talreren.management;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.toolkit.LongPressAwareTableDataAdapter;

import java.util.List;

public class StudentTableDataAdapter extends LongPressAwareTableDataAdapter<Student> {

    /**
     * Passed to setTextSize(float), which Android reads as scaled pixels (sp), so the cells follow
     * the user's font scale.
     */
    private static final int TEXT_SIZE = 12;

    public StudentTableDataAdapter(final Context context, final List<Student> data, final TableView<Student> tableView)
    {

        super(context, data, tableView);
    }

    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {

        final Student student = getRowData(rowIndex);
        // Stays null for any column index outside 0 to 3, so only a four-column table gets a view
        // for every cell.
        View renderedView = null;

        switch (columnIndex) {
            case 0:
                renderedView = renderSNo(student);
                break;
            case 1:
                renderedView = renderStudentName(student);
                break;
            case 2:
                renderedView = renderStudentPresented(student);
                break;
            case 3:
                renderedView = renderStudentAbsented(student);
                break;
        }

        return renderedView;
    }


    private View renderSNo(final Student student)
    {
        final int value = student.getSNo();

        final TextView textView = new TextView(getContext());
        // Integer.toString is needed because setText given a bare int treats it as a string
        // resource id.
        textView.setText(Integer.toString(value));
        textView.setTextSize(TEXT_SIZE);
        // Centres the number both horizontally and vertically in its cell.
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View renderStudentName(final Student student)
    {
        final String value = student.getStudentName();

        final TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setTextSize(TEXT_SIZE);
        // A left padding of 30 pixels indents the name, which is not centred like the numeric
        // columns.
        textView.setPadding(30, 0, 0, 0);
        return textView;
    }

    private View renderStudentPresented(final Student student)
    {
        final int value = student.getAttendedClasses();

        final TextView textView = new TextView(getContext());
        textView.setText(Integer.toString(value));
        textView.setTextSize(TEXT_SIZE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View renderStudentAbsented(final Student student)
    {
        final int value = student.getAbsebtedClasses();

        final TextView textView = new TextView(getContext());
        textView.setText(Integer.toString(value));
        textView.setTextSize(TEXT_SIZE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        return getDefaultCellView(rowIndex, columnIndex, parentView);
    }
}
