// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): options for starting (none are needed).
package us.zoom.sdk;

public class StartMeetingOptions {
}
