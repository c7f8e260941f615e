package vema.php;

import vema.Php;

// The staff (teaching and non-teaching) with their user names, and the holidays their attendance
// calendars show.
public class facultylist extends Php {

    @Override
    protected String answer() throws Exception {
        return "{\"server_response\":" + array("SELECT UserName, FirstName || ' ' || LastName AS Name FROM users "
                + "WHERE UserType IN ('Teaching', 'NonTeaching') ORDER BY Name") + ",\"Holidays\":" + holidays.list() + "}";
    }
}
