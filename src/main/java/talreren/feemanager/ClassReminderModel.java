/*
 * Holds one class reminder: the reminder date text, the student's full name and the student id,
 * set by the constructor and read through getters.
 */
package talreren.feemanager;

public class ClassReminderModel {

    String ReminderDate;
    String FullName;
    String StudentId;

    public ClassReminderModel(String ReminderDate,String FullName, String StudentId) {
        this.ReminderDate = ReminderDate;
        this.FullName = FullName;
        this.StudentId = StudentId;
    }

    public String getReminderDate() {
        return ReminderDate;
    }


    public String getFullName() {
        return FullName;
    }

    public String getStudentId() {
        return StudentId;
    }
}
