// Stand-in for SortableTableView (de.codecrafters.tableview, not served): ready-made sort marks.
package de.codecrafters.tableview.toolkit;

import de.codecrafters.tableview.providers.SortStateViewProvider;

public final class SortStateViewProviders {

    private SortStateViewProviders() {
    }

    public static SortStateViewProvider brightArrows() {
        return new SortStateViewProvider() {
            @Override
            public String getSortStateMark(boolean ascending) {
                // Text arrows here, unlike the library's provider, which gives drawable resource
                // ids.
                return ascending ? " \u25B2" : " \u25BC";
            }
        };
    }
}
