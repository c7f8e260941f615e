// Stand-in for GmailBackground (not served): sends the mail through Angus Mail to the SMTP server named by
// the settings mail.smtp.host and mail.smtp.port, then calls the success or fail callback on the main thread.
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public class BackgroundMail {

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public interface OnFailCallback {
        void onFail();
    }

    private final Context context;
    private String username = "";
    private String password = "";
    private String mailto = "";
    private String type = "text/plain";
    private String subject = "";
    private String body = "";
    private String sendingMessageSuccess;
    private OnSuccessCallback onSuccessCallback;
    private OnFailCallback onFailCallback;

    private BackgroundMail(Context context) {
        this.context = context;
    }

    public static BackgroundMail newBuilder(Context context) {
        return new BackgroundMail(context);
    }

    public BackgroundMail withUsername(String username) {
        this.username = username;
        return this;
    }

    public BackgroundMail withPassword(String password) {
        this.password = password;
        return this;
    }

    public BackgroundMail withMailto(String mailto) {
        this.mailto = mailto;
        return this;
    }

    public BackgroundMail withType(String type) {
        this.type = type;
        return this;
    }

    public BackgroundMail withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public BackgroundMail withBody(String body) {
        this.body = body;
        return this;
    }

    public BackgroundMail withSendingMessageSuccess(String sendingMessageSuccess) {
        this.sendingMessageSuccess = sendingMessageSuccess;
        return this;
    }

    public BackgroundMail withOnSuccessCallback(OnSuccessCallback onSuccessCallback) {
        this.onSuccessCallback = onSuccessCallback;
        return this;
    }

    public BackgroundMail withOnFailCallback(OnFailCallback onFailCallback) {
        this.onFailCallback = onFailCallback;
        return this;
    }

    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = sendMail();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (sent) {
                            if (sendingMessageSuccess != null)
                                Toast.makeText(context, sendingMessageSuccess, Toast.LENGTH_SHORT).show();
                            if (onSuccessCallback != null)
                                onSuccessCallback.onSuccess();
                        } else if (onFailCallback != null) {
                            onFailCallback.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean sendMail() {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        // logs in only when the server offers AUTH
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.auth.mechanisms", "PLAIN LOGIN");
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(props));
            message.setFrom(new InternetAddress(username));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailto));
            message.setSubject(subject, "UTF-8");
            message.setText(body, "UTF-8", type.substring(type.indexOf('/') + 1));
            Transport.send(message, username, password);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
