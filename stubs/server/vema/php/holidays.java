package vema.php;

import java.sql.SQLException;

import vema.Php;

// The college's holidays: adds, edits or deletes one when asked, then answers the list.
public class holidays extends Php {

    @Override
    protected String answer() throws Exception {
        String operation = get("operation");
        if (operation.equals("addholiday"))
            update("INSERT INTO holidays (Occasion, FromDate, ToDate) VALUES (?, ?, ?)", get("occasion"), get("fromdate"), get("todate"));
        else if (operation.equals("editholiday"))
            update("UPDATE holidays SET Occasion = ?, FromDate = ?, ToDate = ? WHERE SNo = ?",
                    get("occasion"), get("fromdate"), get("todate"), get("sno"));
        else if (operation.equals("deleteholiday"))
            update("DELETE FROM holidays WHERE SNo = ?", get("sno"));
        return "{\"Holidays\":" + list() + "}";
    }

    /** The holidays as a JSON array of {SNo, Occasion, FromDate, ToDate}, dates dd-MM-yyyy. */
    static String list() throws SQLException {
        return array("SELECT SNo, Occasion, FromDate, ToDate FROM holidays ORDER BY SNo");
    }
}
