package vema.php;

import vema.Php;

// The questions of a chapter.
public class questions extends Php {

    @Override
    protected String answer() throws Exception {
        return rows("SELECT QuestionId, Question, FirstChoice, SecondChoice, ThirdChoice, FourthChoice, CorrectAnswer, "
                + "QuestionImage FROM questions WHERE Standard = ? AND Subject = ? AND Chapter = ? ORDER BY QuestionId",
                get("selectedstandard"), get("selectedsubject"), get("selectedchapter"));
    }
}
