package talreren.zoom;

import android.content.Context;

import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.StartMeetingParams4NormalUser;
import us.zoom.sdk.ZoomSDK;

/**
 * Starts a meeting as the Zoom user logged in to the SDK; answers a MeetingError code.
 */
public class LoginUserStartMeetingHelper {

    private static final LoginUserStartMeetingHelper instance = new LoginUserStartMeetingHelper();

    public static LoginUserStartMeetingHelper getInstance() {
        return instance;
    }

    public int startMeetingWithNumber(Context context, String meetingNo) {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        // no meeting service until the SDK is initialised
        if (meetingService == null)
            return MeetingError.MEETING_ERROR_INVALID_STATUS;
        StartMeetingParams4NormalUser params = new StartMeetingParams4NormalUser();
        params.meetingNo = meetingNo;
        return meetingService.startMeetingWithParams(context, params, new StartMeetingOptions());
    }
}
