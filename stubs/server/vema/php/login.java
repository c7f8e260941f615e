package vema.php;

import vema.Php;

// Signs a user in: the user's row with the colleges they work for, all colleges, the SMS account.
public class login extends Php {

    @Override
    protected String answer() throws Exception {
        String userName = get("username");
        String details = value("SELECT ';' || LISTAGG(s.UserName || '@' || c.CollegeName || '@' || s.Classes || '@' || s.Sections, ';') "
                + "FROM staff_colleges s JOIN colleges c ON c.CollegeId = s.CollegeId WHERE s.UserName = ?", userName);
        if (details == null)
            details = value("SELECT ';' || u.UserName || '@' || c.CollegeName || '@' || c.Classes || '@' || c.Sections "
                    + "FROM users u JOIN colleges c ON c.CollegeName = u.CollegeName WHERE u.UserName = ?", userName);
        return "{\"server_response\":" + array("SELECT UserName, FirstName, LastName, LoginMode, CollegeName, Standard, Section, "
                + "COALESCE(ClassTeacher, '') AS ClassTeacher, ? AS FacultyCollegeDetails FROM users WHERE UserName = ? AND Password = ? AND Status = 'Active'",
                details == null ? "" : details, userName, get("password"))
                + ",\"Colleges\":" + array("SELECT CollegeName, CollegeId FROM colleges ORDER BY CollegeName")
                + ",\"SMSConfiguration\":" + array("SELECT Parameter1, Parameter2, Parameter3 FROM config WHERE Id = 'SMSAccount'") + "}";
    }
}
