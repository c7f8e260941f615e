/*
 * Joins a live class from the intent's extras. onCreate starts SDK initialisation with the extras'
 * key and secret, and the SDK's init callback either returns to the meeting already running with
 * the same number or joins it with the passcode under the app user's first name. The activity sets
 * no layout and finishes inside the callback whatever the outcome, so errors show only as a toast.
 */
package talreren.zoom;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.co.norrotor.www.talreren.TalreRen;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * A student joins a live class: the Zoom SDK is initialised with the key and secret of the meeting's account, then
 * the meeting is joined with its passcode under the student's first name.
 */
public class ZoomJoinMeeting extends AppCompatActivity implements ZoomSDKInitializeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialisation answers asynchronously through onZoomSDKInitializeResult, because this
        // activity is passed as the listener.
        ZoomSDKInitParams initParams = new ZoomSDKInitParams();
        initParams.appKey = getIntent().getStringExtra("SDKKey");
        initParams.appSecret = getIntent().getStringExtra("SDKSecret");
        initParams.domain = "zoom.us";
        ZoomSDK.getInstance().initialize(this, this, initParams);
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {

        // The running meeting's number is compared as text, so it must print exactly like this
        // extra; with a leading zero or a space the extra no longer matches, and a new join is
        // tried instead.
        String meetingId = getIntent().getStringExtra("MeetingID");
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
            // already in this meeting: back to it
            if (meetingService.getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE
                    && String.valueOf(meetingService.getCurrentRtcMeetingNumber()).equals(meetingId)) {
                meetingService.returnToMeeting(this);
            } else {
                JoinMeetingParams params = new JoinMeetingParams();
                params.meetingNo = meetingId;
                params.password = getIntent().getStringExtra("Passcode");
                params.displayName = ((TalreRen) getApplication()).getUserFirstName();
                int result = meetingService.joinMeetingWithParams(this, params, new JoinMeetingOptions());
                if (result != MeetingError.MEETING_ERROR_SUCCESS)
                    Toast.makeText(this, "Unable to join the meeting. Error: " + result, Toast.LENGTH_LONG).show();
            }
        }
        // Reached on every path, failures included, so the screen never stays open after the
        // callback.
        finish();
    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }
}
