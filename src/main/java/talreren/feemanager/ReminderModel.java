/*
 * Holds one reminder history entry, made of date, staff id and notes, as strings set by the
 * constructor and read through getters by the reminder adapter.
 */
package talreren.feemanager;

public class ReminderModel {

    String ReminderDate;
    String StaffId;
    String ReminderNotes;

    public ReminderModel(String ReminderDate,String StaffId, String ReminderNotes) {
        this.ReminderDate = ReminderDate;
        this.StaffId = StaffId;
        this.ReminderNotes = ReminderNotes;
    }

    public String getReminderDate() {
        return ReminderDate;
    }

    public String getStaffId() {
        return StaffId;
    }

    public String getReminderNotes() {
        return ReminderNotes;
    }

}
