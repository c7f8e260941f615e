package vema.php;

import vema.Php;

// The college's expenses of a financial year.
public class expenses extends Php {

    @Override
    protected String answer() throws Exception {
        return rows("SELECT SNo, Date, Category, SubCategory, Amount, Notes, Image FROM expenses WHERE FinancialYear = ? ORDER BY SNo",
                get("financialyear"));
    }
}
