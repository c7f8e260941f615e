package talreren.zoom;

import us.zoom.sdk.ZoomSDKAuthenticationListener;

// SKELETON: filled with the live classes job.
public class UserLoginCallback {

    public interface ZoomDemoAuthenticationListener extends ZoomSDKAuthenticationListener {
    }

    public static UserLoginCallback getInstance() { return new UserLoginCallback(); }
    public void addListener(ZoomDemoAuthenticationListener listener) { }
    public void removeListener(ZoomDemoAuthenticationListener listener) { }
}
