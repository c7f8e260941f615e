// Stand-in for the Zoom Meeting SDK (meeting service and its client, not served): options for joining (none are needed).
package us.zoom.sdk;

public class JoinMeetingOptions {
}
