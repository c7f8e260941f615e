package vema.php;

import vema.Php;

// The student's latest saved live exam: its id, name and answers.
public class liveexamresult extends Php {

    @Override
    protected String answer() throws Exception {
        return rows("SELECT liveexamid AS LiveExamId, liveexamname AS LiveExamName, result AS Result FROM live_results "
                + "WHERE username = ? ORDER BY SavedAt DESC LIMIT 1", get("username"));
    }
}
