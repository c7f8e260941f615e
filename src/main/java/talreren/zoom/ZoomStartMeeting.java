/*
 * Starts a live class as its host account. onCreate initialises the SDK with the intent's key and
 * secret; the init callback registers with the shared UserLoginCallback and logs in with the
 * intent's user name and password; the login result then starts the meeting, returns to it if it
 * is already running, or asks before leaving a different running meeting. The listener is removed
 * on the login result and again in onDestroy, so a screen closed before the result comes is not
 * left registered.
 */
package talreren.zoom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomApiError;
import us.zoom.sdk.ZoomAuthenticationError;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Faculty and management start a live class: the Zoom SDK is initialised with the key and secret of the meeting's
 * account, logged in as that account, and the meeting is started.
 */
public class ZoomStartMeeting extends AppCompatActivity implements ZoomSDKInitializeListener,
        UserLoginCallback.ZoomDemoAuthenticationListener {

    /**
     * Read in onCreate so the login callback, which arrives later, can compare it with the meeting
     * that is running.
     */
    String meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        meetingId = getIntent().getStringExtra("MeetingID");
        ZoomSDKInitParams initParams = new ZoomSDKInitParams();
        initParams.appKey = getIntent().getStringExtra("SDKKey");
        initParams.appSecret = getIntent().getStringExtra("SDKSecret");
        initParams.domain = "zoom.us";
        ZoomSDK.getInstance().initialize(this, this, initParams);
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {

        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Toast.makeText(this, "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Registered before the login call so a result delivered through UserLoginCallback cannot
        // slip past.
        UserLoginCallback.getInstance().addListener(this);
        // A code other than success from the call itself is passed straight to the login handler,
        // which toasts it and finishes.
        int result = ZoomSDK.getInstance().loginWithZoom(getIntent().getStringExtra("UserName"), getIntent().getStringExtra("Password"));
        if (result != ZoomApiError.ZOOM_API_ERROR_SUCCESS) {
            onZoomSDKLoginResult(result);
        }
    }

    @Override
    public void onZoomSDKLoginResult(long result) {

        // One login result is all this screen needs, so it stops listening first; removing it
        // again in onDestroy only makes the list's remove return false.
        UserLoginCallback.getInstance().removeListener(this);
        if (result != ZoomAuthenticationError.ZOOM_AUTH_ERROR_SUCCESS) {
            Toast.makeText(this, "Login failed result code = " + result, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        // Nothing running: the meeting starts at once.
        if (meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE) {
            startMeeting();
        } else if (String.valueOf(meetingService.getCurrentRtcMeetingNumber()).equals(meetingId)) {
            // already in this meeting: back to it
            meetingService.returnToMeeting(this);
            finish();
        } else {
            // A different meeting is running: the dialog keeps the activity open until a button is
            // pressed; Yes leaves that meeting and starts this one, No just closes the screen.
            new AlertDialog.Builder(this)
                    .setMessage("Do you want to leave current meeting and start another?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            meetingService.leaveCurrentMeeting(false);
                            startMeeting();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * The helper's result is only shown as a toast; the screen closes either way.
     */
    private void startMeeting() {
        int result = LoginUserStartMeetingHelper.getInstance().startMeetingWithNumber(this, meetingId);
        if (result != MeetingError.MEETING_ERROR_SUCCESS)
            Toast.makeText(this, "Unable to start the meeting. Error: " + result, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onZoomSDKLogoutResult(long result) {

    }

    @Override
    public void onZoomIdentityExpired() {

    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }

    /**
     * Covers a screen closed while the login is pending, which would otherwise stay in the list
     * held by the singleton.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserLoginCallback.getInstance().removeListener(this);
    }
}
