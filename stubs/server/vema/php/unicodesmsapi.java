package vema.php;

import vema.Php;

// SMS gateway (welcome notes): keeps each message in the sms table.
public class unicodesmsapi extends Php {

    @Override
    protected String answer() throws Exception {
        update("INSERT INTO sms (Account, Sender, MobileNumber, Message) VALUES (?, ?, ?, ?)",
                get("username"), get("senderid"), get("mobilenumber"), get("message"));
        return "Message submitted successfully";
    }
}
