/*
 * Holds one exam's id, name, type and date range as strings set once by the constructor and read
 * through getters. The marks adapter displays only the name and the two dates.
 */
package talreren.faculty;

public class PUMarksModel {
    String ExamId;
    String ExamName;
    String ExamType;
    String FromDate;
    String ToDate;

    public PUMarksModel (String examId, String examName, String examType, String fromDate, String toDate){
        ExamId=examId;
        ExamName=examName;
        ExamType=examType;
        FromDate=fromDate;
        ToDate=toDate;
    }
    public String getExamId(){ return ExamId;}
    public String getExamName(){ return ExamName;}
    public String getExamType(){ return ExamType;}
    public String getFromDate(){ return FromDate;}
    public String getToDate(){ return ToDate;}
}
