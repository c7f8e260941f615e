/*
 * Holds one diary entry's class, section, subject, notes and note id as strings set by the
 * constructor. The fields are package-visible, so code in this package, such as the diary
 * adapter's watcher, can overwrite Notes directly.
 */
package talreren.faculty;

public class DiaryModel {
    String Standard;
    String Section;
    String Subject;
    String Notes;
    String NoteId;

    public DiaryModel (String standard, String section, String subject, String notes, String noteId){
        Standard=standard;
        Section=section;
        Subject=subject;
        Notes=notes;
        NoteId=noteId;
    }
    public String getStandard(){ return Standard;}
    public String getSection(){ return Section;}
    public String getSubject(){ return Subject;}
    public String getNotes(){ return Notes;}
    public String getNoteId(){ return NoteId;}
}
