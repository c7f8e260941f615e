package vema.php;

import vema.Php;

// Lecture videos: the list with the chooser's classes and subjects; chapters added, renamed and deleted; videos added
// and deleted. A change is answered with the new list, or "failure" when it changed nothing.
public class videos extends Php {

    @Override
    protected String answer() throws Exception {
        String operation = get("operation");
        int changed = 0;
        if (operation.equals("addchapter")) {
            changed = update("INSERT INTO videos (Class, Subject, Chapter) VALUES (?, ?, ?)", get("standard"), get("subject"), get("chapter"));
        } else if (operation.equals("updatechapter")) {
            changed = update("UPDATE videos SET Chapter = ? WHERE Class = ? AND Subject = ? AND Chapter = ?",
                    get("newchapter"), get("standard"), get("subject"), get("chapter"));
        } else if (operation.equals("deletechapter")) {
            changed = update("DELETE FROM videos WHERE Class = ? AND Subject = ? AND Chapter = ?", get("standard"), get("subject"), get("chapter"));
        } else if (operation.equals("addvideo")) {
            changed = update("INSERT INTO videos (Class, Subject, Chapter, Title, Link) VALUES (?, ?, ?, ?, ?)",
                    get("standard"), get("subject"), get("chapter"), get("title"), get("link"));
        } else if (operation.equals("deletevideo")) {
            changed = update("DELETE FROM videos WHERE Id = ?", get("videoid"));
        } else if (!operation.equals("listofvideos")) {
            return "failure";
        }
        if (changed == 0 && !operation.equals("listofvideos"))
            return "failure";
        return "{\"Classes\":" + array("SELECT Classes FROM video_lists")
                + ",\"Subjects\":" + array("SELECT Subjects FROM video_lists")
                + ",\"Videos\":" + array("SELECT Id, Class, Subject, Chapter, Title, Link FROM videos ORDER BY Id") + "}";
    }
}
