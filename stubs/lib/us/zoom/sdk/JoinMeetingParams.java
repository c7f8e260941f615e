// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): which meeting to join, and as whom.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String password;
    public String displayName;
}
