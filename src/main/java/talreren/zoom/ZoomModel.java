package talreren.zoom;

// SKELETON: filled with the live classes job.
public class ZoomModel {

    public ZoomModel(String sNo, String className, String section, String subject, String date, String time, String faculty,
                     String meetingID, String passcode, String sdkKey, String sdkSecret, String userName, String password) {
    }

    public String getSDKKey() { return null; }
    public String getSDKSecret() { return null; }
    public String getMeetingID() { return null; }
    public String getPasscode() { return null; }
    public String getUserName() { return null; }
    public String getPassword() { return null; }
}
