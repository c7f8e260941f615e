/*
 * Carries one diary note: its id, college, standard, section, subject, date, note text and staff
 * name, all strings stored as given and read back through getters.
 */
package talreren.management;

public class DiaryModel {
    String NoteId;
    String College;
    String Standard;
    String Section;
    String Subject;
    String DiaryDate;
    String Notes;
    String StaffName;

    /**
     * The Date parameter is stored in DiaryDate and read back through getDate, which the diary
     * adapter shows as the row's date.
     */
    public DiaryModel(String NoteId, String College, String Standard, String Section, String Subject, String Date, String Notes, String StaffName) {
        this.NoteId = NoteId;
        this.College = College;
        this.Standard = Standard;
        this.Section = Section;
        this.Subject = Subject;
        this.DiaryDate = Date;
        this.Notes = Notes;
        this.StaffName = StaffName;
    }

    public String getNoteId() {
        return NoteId;
    }

    public String getCollege() {
        return College;
    }

    public String getStandard() {
        return Standard;
    }

    public String getSection() {
        return Section;
    }

    public String getSubject() {
        return Subject;
    }

    public String getDate() {
        return DiaryDate;
    }

    public String getNotes() {
        return Notes;
    }

    public String getStaffName() {
        return StaffName;
    }
}
