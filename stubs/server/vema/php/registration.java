package vema.php;

import vema.Php;

// Saves a new user; "exists" when the user name is taken.
public class registration extends Php {

    @Override
    protected String answer() throws Exception {
        if (value("SELECT UserName FROM users WHERE UserName = ?", get("username")) != null)
            return "exists";
        String userType = get("usertype");
        update("INSERT INTO users (UserName, Password, UserType, LoginMode, FirstName, LastName, FatherName, MotherName, "
                        + "EmailId, DOB, Gender, BloodGroup, AdmissionNumber, Aadhaar, CollegeName, Standard, Section, "
                        + "AltContactNumber, RegisteredOn, SecretQuestion, SecretAnswer, Photo, Qualification, Subject, Address, "
                        + "AdmissionDate) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                get("username"), get("password"), userType, userType.equals("Student") ? "S" : "F", get("firstname"),
                get("lastname"), get("fathername"), get("mothername"), get("emailid"), get("dob"), get("gender"),
                get("bloodgroup"), get("admissionnumber"), get("aadhaarnumber"), get("college"), get("class"),
                get("section"), get("mobilenumber"), get("registeredon"), get("secretquestion"), get("secretanswer"),
                get("photo"), get("qualification"), get("subject"), get("address"), get("admissiondate"));
        if (!userType.equals("Student")) {
            String college = value("SELECT CollegeId FROM colleges WHERE CollegeName = ?", get("college"));
            update("INSERT INTO staff_colleges SELECT ?, CollegeId, Classes, Sections FROM colleges WHERE CollegeId = ?",
                    get("username"), college);
        }
        return "success";
    }
}
