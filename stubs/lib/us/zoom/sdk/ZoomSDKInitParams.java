// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): the app's SDK key and secret.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
}
