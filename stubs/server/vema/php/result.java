package vema.php;

import vema.Php;

// A student's answers of a chapter: "save" keeps finalresult (answering "success"), "savedanswers" gives it back ("" if none).
public class result extends Php {

    @Override
    protected String answer() throws Exception {
        String userName = get("username"), standard = get("selectedstandard"), subject = get("selectedsubject"), chapter = get("selectedchapter");
        if (get("operation").equals("save")) {
            update("MERGE INTO chapter_results KEY (UserName, Standard, Subject, Chapter) VALUES (?, ?, ?, ?, ?)",
                    userName, standard, subject, chapter, get("finalresult"));
            return "success";
        }
        String saved = value("SELECT FinalResult FROM chapter_results WHERE UserName = ? AND Standard = ? AND Subject = ? AND Chapter = ?",
                userName, standard, subject, chapter);
        return saved == null ? "" : saved;
    }
}
