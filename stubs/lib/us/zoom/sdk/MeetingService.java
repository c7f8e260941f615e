// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): keeps the meeting status and number, starts, joins
// and leaves meetings, and tells the listeners of each change on the main thread. There is no meeting screen.
package us.zoom.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {

    private final List<MeetingServiceListener> listeners = new ArrayList<MeetingServiceListener>();
    private MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;
    private long meetingNumber;

    MeetingService() {
    }

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return meetingStatus;
    }

    public long getCurrentRtcMeetingNumber() {
        return meetingNumber;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        return enter(params == null ? null : params.meetingNo);
    }

    public int startMeetingWithParams(Context context, StartMeetingParams4NormalUser params, StartMeetingOptions options) {
        if (!ZoomSDK.getInstance().isLoggedIn())
            return MeetingError.MEETING_ERROR_INVALID_STATUS;
        return enter(params == null ? null : params.meetingNo);
    }

    private int enter(String meetingNo) {
        if (meetingStatus != MeetingStatus.MEETING_STATUS_IDLE)
            return MeetingError.MEETING_ERROR_INVALID_STATUS;
        String digits = meetingNo == null ? "" : meetingNo.replace(" ", "");
        if (!digits.matches("[0-9]{1,18}"))
            return MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER;
        meetingNumber = Long.parseLong(digits);
        // This goes straight from idle to in meeting without asking any server, while the SDK's
        // status passes through connecting states first and can end in a failure.
        setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    // there is no meeting screen to bring back
    public void returnToMeeting(Context context) {
    }

    /**
     * The endMeeting flag is ignored here, while in the SDK a host who passes true ends the
     * meeting for every participant.
     */
    public void leaveCurrentMeeting(boolean endMeeting) {
        if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE)
            return;
        meetingNumber = 0;
        setStatus(MeetingStatus.MEETING_STATUS_IDLE);
    }

    private void setStatus(final MeetingStatus status) {
        meetingStatus = status;
        ZoomSDK.post(new Runnable() {
            @Override
            public void run() {
                for (MeetingServiceListener listener : new ArrayList<MeetingServiceListener>(listeners))
                    listener.onMeetingStatusChanged(status, MeetingError.MEETING_ERROR_SUCCESS, 0);
            }
        });
    }
}
