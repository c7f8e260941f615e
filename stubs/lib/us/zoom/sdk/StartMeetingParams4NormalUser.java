// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): which meeting a logged-in user starts.
package us.zoom.sdk;

public class StartMeetingParams4NormalUser {
    public String meetingNo;
}
