package vema.php;

import vema.Php;

// The class diary: a student gets the notes of the class, newest first; a staff member gets today's
// row for each class and section taught (made empty when missing) and saves its notes.
public class diary extends Php {

    @Override
    protected String answer() throws Exception {
        String user = get("userid");
        if (get("operation").equals("savediary"))
            return update("UPDATE diary SET Notes = ? WHERE NoteId = ? AND UserName = ?", get("notes"), get("noteid"), user) == 1
                    ? "success" : "failure";
        if ("S".equals(value("SELECT LoginMode FROM users WHERE UserName = ?", user)))
            return rows("SELECT d.NoteId, d.College, d.Standard, d.Section, d.Subject, d.DiaryDate, d.Notes, d.StaffName "
                    + "FROM diary d JOIN users u ON u.CollegeName = d.College AND u.Standard = d.Standard AND u.Section = d.Section "
                    + "WHERE u.UserName = ? AND d.Notes <> '' ORDER BY PARSEDATETIME(d.DiaryDate, 'dd-MM-yyyy') DESC, d.NoteId", user);
        String today = value("SELECT FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy')");
        String classes = value("SELECT LISTAGG(c.CollegeName || '@' || s.Classes || '@' || s.Sections, ';') "
                + "FROM staff_colleges s JOIN colleges c ON c.CollegeId = s.CollegeId WHERE s.UserName = ?", user);
        for (String college : classes == null ? new String[0] : classes.split(";")) {
            String[] fields = college.split("@");
            for (String standard : fields[1].split(":"))
                for (String section : fields[2].split(":"))
                    if (value("SELECT NoteId FROM diary WHERE UserName = ? AND College = ? AND Standard = ? AND Section = ? "
                            + "AND DiaryDate = ?", user, fields[0], standard, section, today) == null)
                        update("INSERT INTO diary (College, Standard, Section, Subject, DiaryDate, Notes, StaffName, UserName) "
                                        + "SELECT ?, ?, ?, COALESCE(Subject, ''), ?, '', FirstName || ' ' || LastName, UserName "
                                        + "FROM users WHERE UserName = ?",
                                fields[0], standard, section, today, user);
        }
        return rows("SELECT NoteId, Standard, Section, Subject, Notes FROM diary WHERE UserName = ? AND DiaryDate = ? "
                + "ORDER BY College, Standard, Section", user, today);
    }
}
