package vema.php;

import vema.Php;

// The students of a college's class and section: full name and user name.
public class studentlist extends Php {

    @Override
    protected String answer() throws Exception {
        return rows("SELECT FirstName || ' ' || LastName AS StudentFullName, UserName FROM users WHERE UserType = 'Student' "
                + "AND Status = 'Active' AND CollegeName = ? AND Standard = ? AND Section = ? ORDER BY FirstName",
                get("college"), get("class"), get("section"));
    }
}
