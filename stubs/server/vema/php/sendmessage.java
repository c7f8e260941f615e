package vema.php;

import vema.Php;

// SMS gateway (marks, notifications, fee reminders): keeps each message in the sms table.
public class sendmessage extends Php {

    @Override
    protected String answer() throws Exception {
        update("INSERT INTO sms (Account, Sender, MobileNumber, Message) VALUES (?, ?, ?, ?)",
                get("user"), get("sender"), get("mobile"), get("message"));
        return "Message submitted successfully";
    }
}
