// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): results of login and logout.
package us.zoom.sdk;

public interface ZoomAuthenticationError {
    int ZOOM_AUTH_ERROR_SUCCESS = 0;
}
