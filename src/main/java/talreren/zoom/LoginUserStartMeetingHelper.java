package talreren.zoom;

import android.content.Context;

// SKELETON: filled with the live classes job.
public class LoginUserStartMeetingHelper {

    public static LoginUserStartMeetingHelper getInstance() { return new LoginUserStartMeetingHelper(); }
    public int startMeetingWithNumber(Context context, String meetingNo) { return 0; }
}
