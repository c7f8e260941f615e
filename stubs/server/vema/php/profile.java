package vema.php;

import vema.Php;

// A user's profile (Status S student, F teaching, M management, N non-teaching), saving an edited
// profile, and deleting a profile.
public class profile extends Php {

    private static final String[] FIELDS = {"FirstName", "LastName", "FatherName", "MotherName", "EmailId", "DOB",
            "BloodGroup", "AdmissionNumber", "Aadhaar", "Qualification", "Subject", "UserName", "AltContactNumber",
            "SecretQuestion", "Address", "AdmissionDate", "Gender", "CollegeName", "Standard", "Section", "Photo"};

    @Override
    protected String answer() throws Exception {
        String operation = get("operation");
        if (operation.equals("saveprofile")) {
            return update("UPDATE users SET FirstName = ?, LastName = ?, FatherName = ?, EmailId = ?, DOB = ?, Gender = ?, "
                            + "BloodGroup = ?, AdmissionNumber = ?, Aadhaar = ?, CollegeName = ?, Standard = ?, Section = ?, "
                            + "AltContactNumber = ?, Photo = ?, MotherName = ?, Qualification = ?, Subject = ?, Address = ?, "
                            + "AdmissionDate = ? WHERE UserName = ?",
                    get("firstname"), get("lastname"), get("fathername"), get("emailid"), get("dob"), get("gender"),
                    get("bloodgroup"), get("admissionnumber"), get("aadhaar"), get("collegename"), get("standard"),
                    get("section"), get("altcontactnumber"), get("photo"), get("mothername"), get("qualification"),
                    get("subject"), get("address"), get("admissiondate"), get("userid")) == 1 ? "success" : "failure";
        } else if (operation.equals("deleteprofile")) {
            return update("DELETE FROM users WHERE UserName = ?", get("userid")) == 1 ? "success" : "failure";
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        for (String field : FIELDS)
            sql.append("COALESCE(").append(field).append(", '') AS ").append(field).append(", ");
        return rows(sql + "CASE UserType WHEN 'Student' THEN 'S' WHEN 'Teaching' THEN 'F' WHEN 'Management' THEN 'M' "
                + "ELSE 'N' END AS Status FROM users WHERE UserName = ?", get("userid"));
    }
}
