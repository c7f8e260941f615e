/*
 * Holds one notification: serial number, date, headline, sender, college, standard, section and
 * body text, all strings stored as given and read through getters.
 */
package talreren.management;

public class NotificationsModel {
    String SNo;
    String Date;
    String HeadLine;
    String SentBy;
    String College;
    String Standard;
    String Section;
    String Body;

    /**
     * The fields are package-private, so code in talreren.management can change them directly
     * after construction. The notifications adapter reads only the headline, date and sender.
     */
    public NotificationsModel(String SNo, String Date, String HeadLine, String SentBy, String College, String Standard, String Section, String Body) {
        this.SNo = SNo;
        this.Date = Date;
        this.HeadLine = HeadLine;
        this.SentBy = SentBy;
        this.College = College;
        this.Standard = Standard;
        this.Section = Section;
        this.Body = Body;
    }

    public String getSNo() {
        return SNo;
    }

    public String getDate() {
        return Date;
    }

    public String getHeadLine() {
        return HeadLine;
    }

    public String getSentBy() {
        return SentBy;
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

    public String getBody() {
        return Body;
    }
}
