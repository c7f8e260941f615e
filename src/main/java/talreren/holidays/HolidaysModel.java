/*
 * Holds one holiday row: serial number, occasion and start and end dates, all strings kept exactly
 * as received and read through getters.
 */
package talreren.holidays;

public class HolidaysModel {
    String SNo;
    String Occasion;
    String FromDate;
    String ToDate;

    public HolidaysModel(String SNo, String Occasion, String FromDate, String ToDate) {
        this.SNo = SNo;
        this.Occasion = Occasion;
        this.FromDate = FromDate;
        this.ToDate = ToDate;
    }

    public String getSNo() {
        return SNo;
    }

    public String getOccasion() {
        return Occasion;
    }

    public String getFromDate() {
        return FromDate;
    }

    public String getToDate() {
        return ToDate;
    }
}
