package vema.php;

import vema.Php;

// One student's attendance: the records of the student's class that mark the student, by date and session.
public class studentattendance extends Php {

    @Override
    protected String answer() throws Exception {
        return rows(attendance.RECORDS + "JOIN colleges c ON c.CollegeId = a.CollegeId JOIN users u ON u.CollegeName = c.CollegeName "
                + "AND u.Standard = a.ClassName AND u.Section = a.SectionName WHERE u.UserName = ? "
                + "AND a.AttendanceReport LIKE '%;' || u.FirstName || ' ' || u.LastName || '@%'" + attendance.ORDER, get("userid"));
    }
}
