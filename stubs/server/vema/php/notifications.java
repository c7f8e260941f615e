package vema.php;

import vema.Php;

// Notifications sent by management: the phone numbers of the recipients (the parents of a college's
// class, or of all its classes, and its staff), saving a sent one, and the list for the given colleges.
public class notifications extends Php {

    @Override
    protected String answer() throws Exception {
        String operation = get("operation");
        if (operation.equals("fetchphonenumbers"))
            return rows("SELECT AltContactNumber AS MobileNumber FROM users WHERE AltContactNumber <> '' AND "
                    + "((? = 'Y' AND UserType = 'Student' AND CollegeName = ? AND (? = 'All Standards' OR Standard = ?)) "
                    + "OR (? = 'Y' AND UserType IN ('Teaching', 'NonTeaching') AND UserName IN "
                    + "(SELECT s.UserName FROM staff_colleges s JOIN colleges c ON c.CollegeId = s.CollegeId WHERE c.CollegeName = ?)))",
                    get("sendtoparents"), get("college"), get("standard"), get("standard"), get("sendtofaculty"), get("college"));
        if (operation.equals("savenotification"))
            update("INSERT INTO notifications (Date, HeadLine, SentBy, College, Class, Section, Body) VALUES (?, ?, ?, ?, ?, '', ?)",
                    get("date"), get("header"), get("sentby"), get("college"), get("standard"), get("body"));
        // colleges: the college names joined with "@"
        return rows("SELECT SNo, Date, HeadLine, SentBy, College, Class, Section, Body FROM notifications "
                + "WHERE POSITION('@' || College || '@', '@' || ? || '@') > 0 ORDER BY SNo DESC", get("colleges"));
    }
}
