// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): keeps whether the SDK is initialised and logged in,
// and calls the listeners back on the main thread. It contacts no server: any key and secret initialise it,
// and any non-empty user name and password log in.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {

    private static final ZoomSDK instance = new ZoomSDK();

    /**
     * Neither onZoomIdentityExpired nor onZoomAuthIdentityExpired is ever called here, so a login
     * never lapses as it can in the SDK.
     */
    private final List<ZoomSDKAuthenticationListener> authenticationListeners = new ArrayList<ZoomSDKAuthenticationListener>();
    private final MeetingService meetingService = new MeetingService();
    private boolean initialized;
    private boolean loggedIn;

    private ZoomSDK() {
    }

    public static ZoomSDK getInstance() {
        return instance;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void initialize(Context context, final ZoomSDKInitializeListener listener, final ZoomSDKInitParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                // params.domain is never read here, while the SDK connects to the domain it names.
                if (params == null || TextUtils.isEmpty(params.appKey) || TextUtils.isEmpty(params.appSecret)) {
                    listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_ILLEGAL_APP_KEY_OR_SECRET, 0);
                } else {
                    initialized = true;
                    listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_SUCCESS, 0);
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    // null until the SDK is initialised
    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (!authenticationListeners.contains(listener))
            authenticationListeners.add(listener);
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authenticationListeners.remove(listener);
    }

    public int loginWithZoom(String userName, String password) {
        if (!initialized)
            return ZoomApiError.ZOOM_API_ERROR_FAILED_NULLPOINTER;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))
            return ZoomApiError.ZOOM_API_ERROR_FAILED_WRONGPARAMETERS;
        post(new Runnable() {
            @Override
            public void run() {
                loggedIn = true;
                for (ZoomSDKAuthenticationListener listener : new ArrayList<ZoomSDKAuthenticationListener>(authenticationListeners))
                    listener.onZoomSDKLoginResult(ZoomAuthenticationError.ZOOM_AUTH_ERROR_SUCCESS);
            }
        });
        return ZoomApiError.ZOOM_API_ERROR_SUCCESS;
    }

    public boolean logoutZoom() {
        if (!loggedIn)
            return false;
        post(new Runnable() {
            @Override
            public void run() {
                loggedIn = false;
                for (ZoomSDKAuthenticationListener listener : new ArrayList<ZoomSDKAuthenticationListener>(authenticationListeners))
                    listener.onZoomSDKLogoutResult(ZoomAuthenticationError.ZOOM_AUTH_ERROR_SUCCESS);
            }
        });
        return true;
    }
}
