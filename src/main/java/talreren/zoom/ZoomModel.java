/*
 * Holds one row of the meeting list as thirteen strings, set by position in the constructor and
 * read through getters. The adapter reads the display fields; the rest carry what joining or
 * starting the meeting needs. SNo has no getter.
 */
package talreren.zoom;

/**
 * One live class of the day with the licence of the Zoom account that hosts it. Time is "FromTime TO ToTime".
 */
public class ZoomModel {
    String SNo;
    String ClassName;
    String Section;
    String Subject;
    String Date;
    String Time;
    String Faculty;
    String MeetingID;
    String Passcode;
    String SDKKey;
    String SDKSecret;
    String UserName;
    String Password;

    /**
     * Every argument is a String, so swapped arguments still compile; with date and time swapped,
     * the adapter's date line would show the time first.
     */
    public ZoomModel(String sNo, String className, String section, String subject, String date, String time, String faculty,
                     String meetingID, String passcode, String sdkKey, String sdkSecret, String userName, String password) {
        this.SNo = sNo;
        this.ClassName = className;
        this.Section = section;
        this.Subject = subject;
        this.Date = date;
        this.Time = time;
        this.Faculty = faculty;
        this.MeetingID = meetingID;
        this.Passcode = passcode;
        this.SDKKey = sdkKey;
        this.SDKSecret = sdkSecret;
        this.UserName = userName;
        this.Password = password;
    }

    public String getClassName() { return ClassName; }

    public String getSection() { return Section; }

    public String getSubject() { return Subject; }

    public String getDate() { return Date; }

    /**
     * Kept as given, not split into its two times, so the adapter prints it after the date
     * unchanged.
     */
    public String getTime() { return Time; }

    public String getFaculty() { return Faculty; }

    public String getMeetingID() { return MeetingID; }

    public String getPasscode() { return Passcode; }

    public String getSDKKey() { return SDKKey; }

    public String getSDKSecret() { return SDKSecret; }

    public String getUserName() { return UserName; }

    public String getPassword() { return Password; }
}
