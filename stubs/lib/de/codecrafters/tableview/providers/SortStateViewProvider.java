// Stand-in for SortableTableView (de.codecrafters.tableview, not served): the mark a sorted column's header shows.
package de.codecrafters.tableview.providers;

public interface SortStateViewProvider {
    String getSortStateMark(boolean ascending);
}
