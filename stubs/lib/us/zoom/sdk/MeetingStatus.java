// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): the state of the current meeting.
package us.zoom.sdk;

public enum MeetingStatus {
    MEETING_STATUS_IDLE,
    MEETING_STATUS_INMEETING,
    MEETING_STATUS_FAILED
}
