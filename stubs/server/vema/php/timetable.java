package vema.php;

import vema.Php;

// A class's timetable: one row per date of an event series; saving a new or edited series answers
// the class's timetable as it is then.
public class timetable extends Php {

    @Override
    protected String answer() throws Exception {
        String college = get("college"), standard = get("standard"), section = get("section");
        if (get("operation").equals("savetimetable")) {
            boolean edit = get("mode").equals("editexisting");
            String series = edit ? get("eventid") : get("maxseriesid");
            if (edit)
                update("DELETE FROM timetable WHERE College = ? AND Standard = ? AND Section = ? AND SeriesId = ?",
                        college, standard, section, series);
            for (String date : get("dates").substring(1).split(";"))
                update("INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, "
                                + "EndDate, StartTime, EndTime, EventColor, Dates, EventSubmitter) "
                                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        series, college, standard, section, get("eventname"), get("eventfaculty"), get("startdate"),
                        get("enddate"), get("starttime"), get("endtime"), get("eventcolor"), date, get("eventsubmitter"));
        }
        return rows("SELECT EventId, SeriesId, EventName, EventFaculty, StartDate, EndDate, StartTime, EndTime, EventColor, "
                + "Dates FROM timetable WHERE College = ? AND Standard = ? AND Section = ? "
                + "ORDER BY PARSEDATETIME(Dates, 'dd-MM-yyyy'), StartTime", college, standard, section);
    }
}
