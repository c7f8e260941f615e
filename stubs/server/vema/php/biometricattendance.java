package vema.php;

import vema.Php;

// Staff punch records of the colleges' biometric devices: one staff member's punches, or every staff
// member of a college with their punches (";dd-MM-yyyy HH:mm:ss;...") and the holidays.
public class biometricattendance extends Php {

    @Override
    protected String answer() throws Exception {
        if (get("operation").equals("getindividualattendance"))
            return rows("SELECT FORMATDATETIME(PunchTime, 'dd-MM-yyyy HH:mm:ss') AS Dates FROM punches WHERE UserName = ? ORDER BY PunchTime",
                    get("username"));
        return "{\"totalattendance\":" + array("SELECT u.FirstName || ' ' || u.LastName AS Name, COALESCE(';' || "
                + "(SELECT LISTAGG(FORMATDATETIME(p.PunchTime, 'dd-MM-yyyy HH:mm:ss'), ';') WITHIN GROUP (ORDER BY p.PunchTime) "
                + "FROM punches p WHERE p.UserName = u.UserName AND p.CollegeId = s.CollegeId), '') AS Dates "
                + "FROM staff_colleges s JOIN users u ON u.UserName = s.UserName "
                + "WHERE s.CollegeId = ? AND u.UserType IN ('Teaching', 'NonTeaching') ORDER BY Name", get("collegeid"))
                + ",\"Holidays\":" + holidays.list() + "}";
    }
}
