package vema.php;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import vema.Php;

// Secret question lookup, the check of its answer, password reset after the right answer, the secret question and
// answer mailed from the app's mail account, and password change. The answer and the mail account stay on the server.
public class passwordmanagement extends Php {

    @Override
    protected String answer() throws Exception {
        String operation = get("operation");
        if (operation.equals("retrievesecretquestion")) {
            // an unknown user gets a row of nulls
            return rows("SELECT u.SecretQuestion, u.EmailId "
                    + "FROM config m LEFT JOIN users u ON u.UserName = ? WHERE m.Id = 'MailAccount'", get("userid"));
        } else if (operation.equals("checksecretanswer")) {
            return value("SELECT UserName FROM users WHERE UserName = ? AND SecretAnswer = ?", get("userid"), get("secretanswer")) == null ? "failure" : "success";
        } else if (operation.equals("updatepassword")) {
            return update("UPDATE users SET Password = ? WHERE UserName = ? AND SecretAnswer = ?", get("password"), get("userid"), get("secretanswer")) == 1 ? "success" : "failure";
        } else if (operation.equals("mailsecretquestion")) {
            String user = "FROM users WHERE UserName = ?", account = "FROM config WHERE Id = 'MailAccount'";
            String emailId = value("SELECT EmailId " + user, get("userid"));
            if (emailId == null || emailId.length() <= 1)
                return "failure";
            Properties props = new Properties();
            props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
            props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
            props.put("mail.smtp.auth", "true");
            try {
                MimeMessage message = new MimeMessage(Session.getInstance(props));
                message.setFrom(new InternetAddress(value("SELECT Parameter1 " + account)));
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(emailId));
                message.setSubject("Secret Question", "UTF-8");
                message.setText("Hi, \n Your Secret Question is: " + value("SELECT SecretQuestion " + user, get("userid"))
                        + " \n and \nSecret Answer is: " + value("SELECT SecretAnswer " + user, get("userid"))
                        + "\n\n\nNOTE: This is system generated email and please do not reply.", "UTF-8");
                Transport.send(message, value("SELECT Parameter1 " + account), value("SELECT Parameter2 " + account));
                return "success";
            } catch (MessagingException e) {
                e.printStackTrace();
                return "failure";
            }
        } else if (operation.equals("changepassword")) {
            if (value("SELECT UserName FROM users WHERE UserName = ? AND Password = ?", get("userid"), get("oldpassword")) == null)
                return "wrongpassword";
            update("UPDATE users SET Password = ? WHERE UserName = ?", get("newpassword"), get("userid"));
            return "success";
        }
        return "failure";
    }
}
