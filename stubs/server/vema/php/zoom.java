package vema.php;

import vema.Php;

// Live classes: the meetings of a class on a date with the licences of their Zoom accounts. Students send their
// section and staff the third field of their college details, so the value matches a meeting's section or subject.
public class zoom extends Php {

    @Override
    protected String answer() throws Exception {
        if (!get("operation").equals("fetchzoommeetings"))
            return "failure";
        String meetings = " FROM zoom_meetings WHERE Class = ? AND (Section = ? OR Subject = ?) AND Date = ?";
        Object[] filter = {get("class"), get("section"), get("section"), get("date")};
        return "{\"ZoomMeetings\":" + array("SELECT SNo, Class, Section, Subject, Date, FromTime, ToTime, Faculty, MeetingID, Passcode, "
                + "ZoomAccount" + meetings + " ORDER BY FromTime", filter)
                + ",\"ZoomLicences\":" + array("SELECT ZoomAccount, SDKKey, SDKSecret, UserName, Password FROM zoom_licences "
                + "WHERE ZoomAccount IN (SELECT ZoomAccount" + meetings + ")", filter) + "}";
    }
}
