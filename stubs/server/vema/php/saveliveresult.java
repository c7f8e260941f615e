package vema.php;

import vema.Php;

// Saves a student's answers of a live exam once: "success", or "already exist" for a second attempt.
public class saveliveresult extends Php {

    private static final String[] FIELDS = {"username", "liveexamid", "liveexamname", "result",
            "mathscorrect", "mathswrong", "mathsunattempted", "physicscorrect", "physicswrong", "physicsunattempted",
            "chemistrycorrect", "chemistrywrong", "chemistryunattempted", "biocorrect", "biowrong", "biounattempted"};

    @Override
    protected String answer() throws Exception {
        if (value("SELECT username FROM live_results WHERE username = ? AND liveexamid = ?", get("username"), get("liveexamid")) != null)
            return "already exist";
        Object[] values = new Object[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++)
            values[i] = get(FIELDS[i]);
        update("INSERT INTO live_results (" + String.join(", ", FIELDS) + ") VALUES (?" + ", ?".repeat(FIELDS.length - 1) + ")", values);
        return "success";
    }
}
