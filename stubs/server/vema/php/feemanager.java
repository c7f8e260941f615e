package vema.php;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import vema.Php;
import vema.VemaServer;

// Fee management: a college's fee heads with its students' fee particulars and payments for a financial year, the class
// fee structures, the transaction log, the fee reminders and the parents whose fee balance is above a threshold.
// A save is answered with the college's fee details again, or "failure" when it changed nothing. The class reminders in
// the fee details are of the signed-in staff member's class: "userid" of the first request, the saving staff member after.
public class feemanager extends Php {

    private static final String PARTICULARS = " FROM fee_particulars p JOIN users u ON u.UserName = p.UserName "
            + "JOIN colleges c ON c.CollegeName = u.CollegeName WHERE c.CollegeId = ? AND p.FinancialYear = ?";
    private static final String CLASS_STUDENTS = " FROM users u JOIN colleges c ON c.CollegeName = u.CollegeName "
            + "WHERE u.UserType = 'Student' AND c.CollegeId = ? AND u.Standard = ?";
    private static final String LOG = "INSERT INTO fee_transactions (UserName, FinancialYear, TimeStamp, Activity, UpdatedBy, FeePaid) ";

    @Override
    protected String answer() throws Exception {
        String operation = get("operation");
        String college = get("collegeid"), year = get("financialyear"), user = get("userid");
        String staff = operation.equals("addreminder") ? get("staffid") : get("updatedby");
        int changed;
        if (operation.equals("feestructure")) {
            return details(college, year, user);
        } else if (operation.equals("updatefeeparticulars")) {
            changed = update("MERGE INTO fee_particulars (UserName, FinancialYear, FeeStructure) KEY (UserName, FinancialYear) VALUES (?, ?, ?)",
                    user, year, get("feestructure"));
            update(LOG + "VALUES (?, ?, ?, ?, ?, NULL)", user, year, get("timestamp"), get("activity"), get("updatedby"));
        } else if (operation.equals("updatefeereciept")) {
            changed = update("UPDATE fee_particulars SET StudentFeePaid = ? WHERE UserName = ? AND FinancialYear = ?", get("studentfeepaid"), user, year);
            if (changed > 0)
                update(LOG + "VALUES (?, ?, ?, ?, ?, ?)", user, year, get("timestamp"), get("activity"), get("updatedby"), get("presentfeepaid"));
        } else if (operation.equals("bulkupdatefeeparticulars")) {
            changed = update("MERGE INTO fee_structures KEY (CollegeId, FinancialYear, Class) VALUES (?, ?, ?, ?)", college, year, get("class"), get("feestructure"));
            update("MERGE INTO fee_particulars (UserName, FinancialYear, FeeStructure) KEY (UserName, FinancialYear) SELECT u.UserName, ?, ?"
                    + CLASS_STUDENTS, year, get("feestructure"), college, get("class"));
            update(LOG + "SELECT u.UserName, ?, ?, ?, ?, NULL" + CLASS_STUDENTS, year, get("timestamp"), get("activity"), get("updatedby"), college, get("class"));
        } else if (operation.equals("addreminder")) {
            if (!get("reminderdate").matches("\\d\\d-\\d\\d-\\d{4}"))
                return "failure";
            changed = update("INSERT INTO fee_reminders (UserName, ReminderDate, Notes, StaffId) VALUES (?, PARSEDATETIME(?, 'dd-MM-yyyy'), ?, ?)",
                    user, get("reminderdate"), get("notes"), get("staffid"));
        } else if (operation.equals("reminderhistory")) {
            return "{\"Reminders\":" + array("SELECT FORMATDATETIME(r.ReminderDate, 'dd-MM-yyyy') AS ReminderDate, StaffId, Notes FROM fee_reminders r "
                    + "WHERE UserName = ? ORDER BY r.ReminderDate DESC, Id DESC", user) + "}";
        } else if (operation.equals("studenttransactionlog")) {
            return "{\"TransactionLogs\":" + array("SELECT TimeStamp, Activity, UpdatedBy FROM fee_transactions WHERE UserName = ? AND FinancialYear = ? "
                    + "ORDER BY TimeStamp", user, year)
                    + ",\"ContactNumber\":" + array("SELECT AltContactNumber AS ContactNumber FROM users WHERE UserName = ?", user)
                    + ",\"Reminders\":" + array("SELECT FORMATDATETIME(ReminderDate, 'dd-MM-yyyy') AS ReminderDate FROM fee_reminders WHERE UserName = ?", user) + "}";
        } else if (operation.equals("translog")) {
            return "{\"TransLog\":" + array("SELECT t.TimeStamp, u.FirstName || ' ' || u.LastName AS Name, u.Standard, t.Activity, t.UpdatedBy "
                    + "FROM fee_transactions t JOIN users u ON u.UserName = t.UserName JOIN colleges c ON c.CollegeName = u.CollegeName "
                    + "WHERE c.CollegeId = ? AND t.FinancialYear = ? AND LEFT(t.TimeStamp, 10) BETWEEN ? AND ? ORDER BY t.TimeStamp",
                    college, year, iso(get("fromdate")), iso(get("todate"))) + "}";
        } else if (operation.equals("feethresold")) {
            return "{\"server_response\":" + parentsAbove(college, year, get("thresold").matches("\\d+") ? Integer.parseInt(get("thresold")) : 0) + "}";
        } else {
            return "failure";
        }
        return changed == 0 ? "failure" : details(college, year, staff);
    }

    /** The fee data of a college's year that the fee screens read, with the latest reminder of each student of the staff member's class. */
    private static String details(String college, String year, String staff) throws SQLException {
        return "{\"FeeStructure\":" + array("SELECT FeeMnemonics FROM fee_heads WHERE CollegeId = ? AND FinancialYear = ?", college, year)
                + ",\"FeePayable\":" + array("SELECT p.UserName, p.FeeStructure" + PARTICULARS, college, year)
                + ",\"FeePaid\":" + array("SELECT p.UserName, p.StudentFeePaid" + PARTICULARS + " AND p.StudentFeePaid IS NOT NULL", college, year)
                + ",\"BulkFeePayable\":" + array("SELECT Class, FeeStructure FROM fee_structures WHERE CollegeId = ? AND FinancialYear = ?", college, year)
                + ",\"ClassReminder\":" + array("SELECT COALESCE(FORMATDATETIME(MAX(r.ReminderDate), 'dd-MM-yyyy'), '') AS LatestReminder, "
                + "u.FirstName || ' ' || u.LastName AS StudentFullName, u.UserName FROM users u JOIN colleges c ON c.CollegeName = u.CollegeName "
                + "JOIN users t ON t.ClassTeacher = u.Standard || ':' || u.Section "
                + "LEFT JOIN fee_reminders r ON r.UserName = u.UserName WHERE u.UserType = 'Student' AND c.CollegeId = ? AND t.UserName = ? "
                + "GROUP BY u.UserName, u.FirstName, u.LastName ORDER BY u.FirstName", college, staff) + "}";
    }

    /** Name and contact number of the students whose balance (payable less paid) is above the threshold. */
    private static String parentsAbove(String college, String year, int thresold) throws SQLException {
        StringBuilder parents = new StringBuilder("[");
        try (PreparedStatement statement = VemaServer.db().prepareStatement("SELECT u.FirstName || ' ' || u.LastName, u.AltContactNumber, "
                + "p.FeeStructure, COALESCE(p.StudentFeePaid, '')" + PARTICULARS)) {
            statement.setString(1, college);
            statement.setString(2, year);
            ResultSet rows = statement.executeQuery();
            while (rows.next())
                if (total(rows.getString(3)) - total(rows.getString(4)) > thresold)
                    parents.append(parents.length() > 1 ? "," : "").append("{\"Name\":").append(quote(rows.getString(1)))
                            .append(",\"ContactNumber\":").append(quote(rows.getString(2))).append('}');
        }
        return parents.append(']').toString();
    }

    /** The sum of "KEY:amount;KEY:amount". */
    private static int total(String amounts) {
        int total = 0;
        for (String amount : amounts.split(";"))
            if (amount.contains(":"))
                total += Integer.parseInt(amount.split(":")[1]);
        return total;
    }

    /** "dd-MM-yyyy" as "yyyy-MM-dd". */
    private static String iso(String date) {
        String[] parts = date.split("-");
        return parts.length == 3 ? parts[2] + "-" + parts[1] + "-" + parts[0] : date;
    }
}
