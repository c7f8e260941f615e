package vema.php;

import vema.Php;

// Secret question lookup, password reset after the right answer, and password change.
public class passwordmanagement extends Php {

    @Override
    protected String answer() throws Exception {
        String operation = get("operation");
        if (operation.equals("retrievesecretquestion")) {
            // an unknown user gets a row of nulls
            return rows("SELECT u.SecretQuestion, u.SecretAnswer, u.EmailId, m.Parameter1 AS MailId, m.Parameter2 AS Password "
                    + "FROM config m LEFT JOIN users u ON u.UserName = ? WHERE m.Id = 'MailAccount'", get("userid"));
        } else if (operation.equals("updatepassword")) {
            return update("UPDATE users SET Password = ? WHERE UserName = ?", get("password"), get("userid")) == 1 ? "success" : "failure";
        } else if (operation.equals("changepassword")) {
            if (value("SELECT UserName FROM users WHERE UserName = ? AND Password = ?", get("userid"), get("oldpassword")) == null)
                return "wrongpassword";
            update("UPDATE users SET Password = ? WHERE UserName = ?", get("newpassword"), get("userid"));
            return "success";
        }
        return "failure";
    }
}
