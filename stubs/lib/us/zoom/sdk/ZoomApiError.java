// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): results of SDK calls.
package us.zoom.sdk;

public interface ZoomApiError {
    int ZOOM_API_ERROR_SUCCESS = 0;
    int ZOOM_API_ERROR_FAILED_NULLPOINTER = 1;
    int ZOOM_API_ERROR_FAILED_WRONGPARAMETERS = 3;
}
