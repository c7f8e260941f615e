package vema.php;

import vema.Php;

// The chapters of a standard's subject, in order.
public class chapters extends Php {

    @Override
    protected String answer() throws Exception {
        return rows("SELECT Chapter FROM chapters WHERE Standard = ? AND Subject = ? ORDER BY ChapterNo",
                get("selectedstandard"), get("selectedsubject"));
    }
}
