package vema.php;

import vema.Php;

// Exams and marks: the exam list, adding, editing and deleting exams, a class's marks table, a student's marks.
public class pumarks extends Php {

    // "Subject@max@min;..." of an exam type for a class, in the order the marks are kept
    private static final String SUBJECTS = "SELECT LISTAGG(s.Subject || '@' || s.MaxMarks || '@' || s.MinMarks, ';') "
            + "WITHIN GROUP (ORDER BY s.Subject) FROM subjects s WHERE s.ExamType = %s AND s.Standard = %s";

    @Override
    protected String answer() throws Exception {
        switch (get("operation")) {
            case "pumarks":
                return "{\"server_response\":" + array("SELECT ExamId, ExamName, ExamType, FromDate, ToDate FROM exams ORDER BY ExamId")
                        + ",\"ExamTypes\":" + array("SELECT DISTINCT ExamType FROM subjects ORDER BY ExamType") + "}";
            case "savenewexam":
                update("INSERT INTO exams (ExamName, ExamType, FromDate, ToDate) VALUES (?, ?, ?, ?)",
                        get("examname"), get("examtype"), get("fromdate"), get("todate"));
                return "success";
            case "editexistingexam":
                return update("UPDATE exams SET ExamName = ?, ExamType = ?, FromDate = ?, ToDate = ? WHERE ExamId = ?",
                        get("examname"), get("examtype"), get("fromdate"), get("todate"), get("examid")) == 1 ? "success" : "failure";
            case "deleteexam":
                update("DELETE FROM marks WHERE ExamId = ?", get("examid"));
                return update("DELETE FROM exams WHERE ExamId = ?", get("examid")) == 1 ? "success" : "failure";
            case "fetchtotalmarks":
                return "{\"Subjects\":" + array("SELECT (" + String.format(SUBJECTS, "?", "?") + ") AS Subjects", get("examtype"), get("class"))
                        + ",\"server_response\":" + array("SELECT u.FirstName, u.LastName, u.AltContactNumber, m.Marks FROM marks m "
                        + "JOIN users u ON u.UserName = m.UserName WHERE m.ExamId = ? AND m.Standard = ? AND m.Section = ? ORDER BY u.FirstName",
                        get("examid"), get("class"), get("section")) + "}";
            case "savestudentmarks":
                update("MERGE INTO marks KEY (ExamId, UserName) VALUES (?, ?, ?, ?, ?)", get("examid"), get("userid"), get("class"), get("section"), get("marks"));
                return "success";
            case "updatestudentmarks":
                return update("UPDATE marks SET Marks = ? WHERE ExamId = ? AND UserName = ?",
                        get("marks"), get("examid"), get("userid")) == 1 ? "success" : "failure";
            case "fetchindividualexams": // the exams the student has marks in
                return rows("SELECT e.ExamId, e.ExamName, (" + String.format(SUBJECTS, "e.ExamType", "m.Standard") + ") AS Subjects, "
                        + "e.FromDate, e.ToDate FROM exams e JOIN marks m ON m.ExamId = e.ExamId WHERE m.UserName = ? ORDER BY e.ExamId",
                        get("userid"));
            case "fetchindividualmarks": // the marks of the student's class in the exam
                return rows("SELECT m.UserName AS UserId, m.Marks FROM marks m JOIN marks own ON own.ExamId = m.ExamId "
                        + "AND own.Standard = m.Standard AND own.Section = m.Section WHERE own.ExamId = ? AND own.UserName = ?",
                        get("examid"), get("userid"));
            default:
                return "failure";
        }
    }
}
