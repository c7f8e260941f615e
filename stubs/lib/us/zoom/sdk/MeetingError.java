// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): results of starting or joining a meeting.
package us.zoom.sdk;

public interface MeetingError {
    int MEETING_ERROR_SUCCESS = 0;
    int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    int MEETING_ERROR_CLIENT_INCOMPATIBLE = 4;
    int MEETING_ERROR_INVALID_STATUS = 101;
}
