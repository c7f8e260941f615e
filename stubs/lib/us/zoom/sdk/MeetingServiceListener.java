// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): hears changes of the meeting status.
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
