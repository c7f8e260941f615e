package talreren.zoom;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;

/**
 * Hears the Zoom SDK's login and logout results once for the app and hands each to every screen registered with it.
 */
public class UserLoginCallback implements ZoomSDKAuthenticationListener {

    public interface ZoomDemoAuthenticationListener extends ZoomSDKAuthenticationListener {
    }

    private static UserLoginCallback instance;
    private final List<ZoomDemoAuthenticationListener> listeners = new ArrayList<>();

    private UserLoginCallback() {
        ZoomSDK.getInstance().addAuthenticationListener(this);
    }

    public static synchronized UserLoginCallback getInstance() {
        if (instance == null)
            instance = new UserLoginCallback();
        return instance;
    }

    public void addListener(ZoomDemoAuthenticationListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(ZoomDemoAuthenticationListener listener) {
        listeners.remove(listener);
    }

    // a listener may remove itself while it hears, so each result goes to a copy of the list
    @Override
    public void onZoomSDKLoginResult(long result) {
        for (ZoomDemoAuthenticationListener listener : new ArrayList<>(listeners))
            listener.onZoomSDKLoginResult(result);
    }

    @Override
    public void onZoomSDKLogoutResult(long result) {
        for (ZoomDemoAuthenticationListener listener : new ArrayList<>(listeners))
            listener.onZoomSDKLogoutResult(result);
    }

    @Override
    public void onZoomIdentityExpired() {
        for (ZoomDemoAuthenticationListener listener : new ArrayList<>(listeners))
            listener.onZoomIdentityExpired();
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        for (ZoomDemoAuthenticationListener listener : new ArrayList<>(listeners))
            listener.onZoomAuthIdentityExpired();
    }
}
