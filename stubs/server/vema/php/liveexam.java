package vema.php;

import vema.Php;

// The questions of a live exam, with their subject (M, P, C, B).
public class liveexam extends Php {

    @Override
    protected String answer() throws Exception {
        return rows("SELECT QuestionId, Question, FirstChoice, SecondChoice, ThirdChoice, FourthChoice, CorrectAnswer, "
                + "QuestionImage, Subject FROM live_questions WHERE LiveExamId = ? ORDER BY QuestionId", get("liveexamid"));
    }
}
