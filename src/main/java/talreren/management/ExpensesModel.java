/*
 * Holds one expense record: serial number, date, category, subcategory, amount, notes and image,
 * all strings kept as passed in and exposed through getters.
 */
package talreren.management;

public class ExpensesModel {
    String SNo;
    String Date;
    String Category;
    String SubCategory;
    /**
     * The amount is kept as text rather than a number, so the expenses adapter prints it exactly
     * as received, with no rounding or formatting.
     */
    String Amount;
    String Notes;
    String Image;

    public ExpensesModel(String SNo, String Date, String Category, String SubCategory, String Amount, String Notes, String Image) {
        this.SNo = SNo;
        this.Date = Date;
        this.Category = Category;
        this.SubCategory = SubCategory;
        this.Amount = Amount;
        this.Notes = Notes;
        this.Image = Image;
    }

    public String getSNo() {
        return SNo;
    }

    public String getDate() {
        return Date;
    }

    public String getCategory() {
        return Category;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public String getAmount() {
        return Amount;
    }

    public String getNotes() {
        return Notes;
    }

    public String getImage() {
        return Image;
    }
}
