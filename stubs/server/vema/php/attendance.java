package vema.php;

import java.sql.SQLIntegrityConstraintViolationException;

import vema.Php;

// Class attendance (school-portal.example/vema for the faculty calendar, school.example/api for management,
// vema-server.example/vema for the faculty worker): the records with the Title the screens look them up by,
// the class list to take attendance for, and saving or changing one record.
public class attendance extends Php {

    static final String RECORDS = "SELECT FORMATDATETIME(a.AttendanceDate, 'dd-MM-yyyy') AS Date, a.CollegeId || '::' || a.ClassName || '::' "
            + "|| a.SectionName || '::' || FORMATDATETIME(a.AttendanceDate, 'dd-MM-yyyy') || '::' || a.Session AS Title, "
            + "a.TopicsCovered, a.AttendanceReport FROM attendance a ";
    static final String ORDER = " ORDER BY a.AttendanceDate, LOCATE(a.Session, 'MorningNoonEvening')";
    private static final String DAY = "CAST(PARSEDATETIME(?, 'dd-MM-yyyy') AS DATE)";

    @Override
    protected String answer() throws Exception {
        String operation = get("operation");
        if (operation.equals("fetchattendance"))
            return rows(RECORDS + "WHERE a.UserName = ? AND a.FinancialYear = ?" + ORDER, get("userid"), get("financialyear"));
        if (operation.equals("fetchmanagementattendance"))
            return rows(RECORDS + "JOIN colleges c ON c.CollegeId = a.CollegeId WHERE c.CollegeName = ? AND a.ClassName = ? "
                    + "AND a.SectionName = ? AND a.FinancialYear = ?" + ORDER, get("selectedcollege"), get("selectedclass"),
                    get("selectedsection"), get("financialyear"));
        if (operation.equals("fetchstudents"))
            return rows("SELECT FirstName || ' ' || LastName AS StudentFullName, AltContactNumber AS ParentPhoneNumber FROM users "
                    + "WHERE LoginMode = 'S' AND Status = 'Active' AND CollegeName = ? AND Standard = ? AND Section = ? "
                    + "ORDER BY FirstName, LastName", get("college"), get("class"), get("section"));

        String college = value("SELECT CollegeId FROM colleges WHERE CollegeName = ?", get("college"));
        try {
            if (operation.equals("saveattendance"))
                update("INSERT INTO attendance VALUES (?, ?, ?, " + DAY + ", ?, ?, ?, ?, ?)", college, get("class"), get("section"),
                        get("date"), get("time"), get("topicscovered"), get("attendancereport"), get("userid"), get("financialyear"));
            else if (operation.equals("updateattendance")) {
                // the record of the title may be moved to another class, date or session
                String[] title = get("title").split("::");
                if (title.length != 5 || update("UPDATE attendance SET CollegeId = ?, ClassName = ?, SectionName = ?, AttendanceDate = "
                        + DAY + ", Session = ?, TopicsCovered = ?, AttendanceReport = ? WHERE CollegeId = ? AND ClassName = ? "
                        + "AND SectionName = ? AND AttendanceDate = " + DAY + " AND Session = ?", college, get("class"),
                        get("section"), get("date"), get("time"), get("topicscovered"), get("attendancereport"),
                        title[0], title[1], title[2], title[3], title[4]) != 1)
                    return "failure";
            } else
                return "failure";
        } catch (SQLIntegrityConstraintViolationException e) {
            return "exists"; // that class already has a record for the date and session
        }
        return "success";
    }
}
