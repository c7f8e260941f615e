// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): results of initialising the SDK.
package us.zoom.sdk;

public interface ZoomError {
    int ZOOM_ERROR_SUCCESS = 0;
    int ZOOM_ERROR_ILLEGAL_APP_KEY_OR_SECRET = 2;
}
