/*
 * Shows one student's fee ledger. onCreate parses the fee JSON held by the application object into
 * four string maps keyed by fee head. LaunchStudentFeeWindow then turns those maps into one table
 * row per head and into summary totals. The maps are fields shared by both methods, so parsing
 * must finish before the window is built. The window also reads a separate transaction-log JSON
 * for the log table, the contact number and the latest reminder date, which turns red and blinks
 * once that date is today or past. The options menu opens the reminder form or hands a
 * reminder-history request to a background worker.
 */
package talreren.feemanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class feemanager_studentfee extends AppCompatActivity {
    TableLayout feeManagerTableView;
    TableLayout transactionLogTableView;
    TextView studentNameTextView;
    TextView contactNumberTextView;
    TextView classNameTextView;
    TextView amountPayableTextView;
    TextView amountPaidTextView;
    TextView amountBalanceTextView;
    TextView reminderTextView;
    /**
     * Fee-head key to display name, parsed from the first FeeStructure entry. Its key set drives
     * the per-head loops, so a head missing here never gets a row or a balance.
     */
    HashMap<String, String > feeMnemonicHashMap = new HashMap<String, String>();
    /**
     * Fee-head key to amount payable as integer text. It stays empty when no FeePayable entry
     * matches studentId with a non-empty FeeStructure, and LaunchStudentFeeWindow treats that as
     * no fee data.
     */
    HashMap<String, String > feePayableHashMap = new HashMap<String, String>();
    /**
     * Fee-head key to amount paid as integer text. onCreate adds "0" for every mnemonic head that
     * has no paid record.
     */
    HashMap<String, String > feePaidHashMap = new HashMap<String, String>();
    /**
     * Fee-head key to payable minus paid, filled only when feePayableHashMap is non-empty. A value
     * goes negative when more was paid than was payable.
     */
    HashMap<String, String > feeBalanceHashMap = new HashMap<String, String>();
    /**
     * Scratch JSON holders reused by both methods; each parse step overwrites them.
     */
    JSONObject myJsonObject, JO;
    JSONArray myJsonArray;
    /**
     * Student key compared case-insensitively with each entry's UserName, and forwarded to the
     * reminder screens.
     */
    String studentId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_studentfee);

        // getStringExtra returns null when the extra is absent; equalsIgnoreCase(null) then
        // returns false, so no fee entry matches.
        studentId = getIntent().getStringExtra("studentId");
        studentNameTextView = (TextView) findViewById(R.id.studentNameTextView);
        contactNumberTextView = (TextView) findViewById(R.id. contactNumberTextView);
        reminderTextView = (TextView) findViewById(R.id.reminderTextView) ;
        classNameTextView = (TextView) findViewById(R.id.classNameTextView);
        amountPayableTextView = (TextView) findViewById(R.id.amountPayableTextView);
        amountPaidTextView = (TextView) findViewById(R.id.amountPaidTextView);
        amountBalanceTextView = (TextView) findViewById(R.id.balanceTextView);
        feeManagerTableView = (TableLayout) findViewById(R.id.feeManagerTableView);
        transactionLogTableView = (TableLayout) findViewById(R.id.transactionLogTableView);


        Toolbar t = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(t);
        t.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Student Fee");
        }
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each section below re-parses the same getFeeDetails() string and reads one array from
        // it. A JSONException anywhere skips the remaining sections, but LaunchStudentFeeWindow
        // still runs with whatever the maps hold so far.
        try {
            myJsonObject = new JSONObject(((TalreRen)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");
            // Only the first FeeStructure entry is read. Its FeeMnemonics is a ';'-separated list
            // of key:name pairs; for example "TF:Tuition;BF:Bus" gives TF->Tuition and BF->Bus.
            JO = myJsonArray.getJSONObject(0);
            String feeMnemonics = JO.getString("FeeMnemonics");
            String feeMnemonicArray[] = feeMnemonics.split(";");
            for(int counter=0;counter<feeMnemonicArray.length;counter++)
            {
               Log.i("INFO","feeMnemonicArray is "+feeMnemonicArray[counter]);
               // Each pair must contain ':'. Otherwise fee[1] throws
               // ArrayIndexOutOfBoundsException, which is not a JSONException and is not caught
               // here.
               String fee[] = feeMnemonicArray[counter].split(":");
               feeMnemonicHashMap.put(fee[0],fee[1]);
            }
            //Setting the Fee Structure for the given student
            myJsonObject = new JSONObject(((TalreRen)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeePayable");
            for (int counter =0;counter<myJsonArray.length();counter++) {
                JO = myJsonArray.getJSONObject(counter);
                // Every matching FeePayable entry is merged in array order, so a head that appears
                // in several entries keeps the last amount. Entries with an empty FeeStructure are
                // skipped.
                if (JO.getString("UserName").equalsIgnoreCase(studentId) && !JO.getString("FeeStructure").isEmpty()) {
                    String studentFee = JO.getString("FeeStructure");
                    String studentFeeArray[] = studentFee.split(";");
                    for(int i=0;i<studentFeeArray.length;i++)
                    {
                        String fee[] = studentFeeArray[i].split(":");
                        feePayableHashMap.put(fee[0],fee[1]);
                    }
                }
            }
            //Setting the Fee Paid for the given student
            myJsonObject = new JSONObject(((TalreRen)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeePaid");
            for (int counter =0;counter<myJsonArray.length();counter++) {
                JO = myJsonArray.getJSONObject(counter);
                // Paid entries are merged the same way: a later entry for the same head replaces
                // the earlier amount rather than adding to it.
                if (JO.getString("UserName").equalsIgnoreCase(studentId)) {
                    String studentFee = JO.getString("StudentFeePaid");
                    String studentFeeArray[] = studentFee.split(";");
                    for(int i=0;i<studentFeeArray.length;i++)
                    {
                        String fee[] = studentFeeArray[i].split(":");
                        feePaidHashMap.put(fee[0],fee[1]);
                    }
                }
            }

            //Populate the Hashmap with 0 value for the fee heads with no Fee Paid details in the server
            for (HashMap.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
                // The "0" padding lets the balance step below parse a paid amount for every head
                // without a null lookup.
                if (!feePaidHashMap.containsKey(entry.getKey())) {
                    feePaidHashMap.put(entry.getKey(), "0");
                }
            }
            //Populating the Hashmap with the Fee Balance
            if(!feePayableHashMap.isEmpty()) {
                for (HashMap.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
                    // A head with no payable amount counts as "0", so a head that has only a paid
                    // amount gets a negative balance.
                    if (!feePayableHashMap.containsKey(entry.getKey())) {
                        feePayableHashMap.put(entry.getKey(), "0");
                    }
                    // Every mnemonic key is now present in both the payable and paid maps with
                    // integer text. Payable "5000" minus paid "2000" gives "3000".
                    feeBalanceHashMap.put(entry.getKey(), Integer.toString(Integer.parseInt(feePayableHashMap.get(entry.getKey())) - Integer.parseInt(feePaidHashMap.get(entry.getKey()))));
                }
            }

        } catch (JSONException e) {
            // Only JSON errors are caught; the maps keep the entries parsed before the failure.
            e.printStackTrace();
        }
            //Launching the Fee Manager Window
            LaunchStudentFeeWindow();
    }

    /**
     * Builds the per-head rows from the maps filled in onCreate, sums the maps into the summary
     * labels, and then fills the log table, contact number and reminder. Rows are appended to the
     * existing tables, so each call adds another full set.
     */
    private void LaunchStudentFeeWindow()
    {
        // Becomes false only when feePayableHashMap is empty; zero amounts leave it true.
        boolean nonZeroValues=true;
        for (HashMap.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
                TableRow tableRow = new TableRow(this);
                final TextView feeMnemonicsTextView = new TextView(this);
                final TextView feePayableTextView = new TextView(this);
                final TextView feePaidTextView = new TextView(this);
                final TextView feeBalanceTextView = new TextView(this);
                // The display name fills the first column; the row is still added when the other
                // three columns stay blank.
                feeMnemonicsTextView.setText(entry.getValue());
                //Setting the Fee Payable column
                Log.i("INFO","FeePayableHashmap before dislaying the message is"+feePayableHashMap.toString());
            if (feePayableHashMap.isEmpty()) {
                nonZeroValues = false;
            }
            else {//When there is no record of Fee Paid, Fee Paid is set to 0 and Fee Bal to Fee Payable
                // onCreate padded missing heads with "0" whenever payable data exists, so get()
                // returns text for every mnemonic key here.
                feePayableTextView.setText(feePayableHashMap.get(entry.getKey()));
                if(!feePaidHashMap.isEmpty()) {
                    feePaidTextView.setText(feePaidHashMap.get(entry.getKey()));
                    // Recomputes the value already stored in feeBalanceHashMap; payable "1200"
                    // minus paid "1500" shows "-300".
                    int bal = Integer.parseInt(feePayableHashMap.get(entry.getKey())) - Integer.parseInt(feePaidHashMap.get(entry.getKey()));
                    feeBalanceTextView.setText(Integer.toString(bal));
                }
                else
                {
                    feePaidTextView.setText("0");
                    feeBalanceTextView.setText(feePayableHashMap.get(entry.getKey()));
                }
                //Setting the Layout
                feeBalanceTextView.setGravity(Gravity.CENTER);
                feePayableTextView.setGravity(Gravity.CENTER);
                feePaidTextView.setGravity(Gravity.CENTER);
            }
                // Name and class come from the application's student-details map. They are
                // rewritten with the same values on every iteration, and are never set when there
                // are no fee heads.
                studentNameTextView.setText(": "+((TalreRen)getApplication()).getStudentDetails().get(("StudentName")));
                classNameTextView.setText(": "+((TalreRen)getApplication()).getStudentDetails().get(("StudentClass")));

                tableRow.addView(feeMnemonicsTextView);
                tableRow.addView(feePayableTextView);
                tableRow.addView(feePaidTextView);
                tableRow.addView(feeBalanceTextView);
                feeManagerTableView.addView(tableRow);
        }
        // finish() only schedules the activity to close; the method carries on and fills the
        // summary and the log first.
        if (!nonZeroValues) {
            Toast.makeText(this, "Fee Particulars are not available for the selected student...", Toast.LENGTH_SHORT).show();
            //Launching the previous Activity
            finish();
        }

        //Updating the Summary Table
        int amountPayable = 0;
        for (HashMap.Entry<String, String> entry : feePayableHashMap.entrySet()) {
            amountPayable = amountPayable + Integer.parseInt(feePayableHashMap.get(entry.getKey()));
        }
        int amountPaid = 0;
        for (HashMap.Entry<String, String> entry : feePaidHashMap.entrySet()) {
            amountPaid = amountPaid + Integer.parseInt(feePaidHashMap.get(entry.getKey()));
        }
        int amountBalance = 0;
        for (HashMap.Entry<String, String> entry : feeBalanceHashMap.entrySet()) {
            amountBalance = amountBalance + Integer.parseInt(feeBalanceHashMap.get(entry.getKey()));
        }
        amountPayableTextView.setText(": "+Integer.toString(amountPayable));
        amountPaidTextView.setText(": "+Integer.toString(amountPaid));
        amountBalanceTextView.setText(": "+Integer.toString(amountBalance));


        // The transaction-log string must hold three arrays, read in this order: TransactionLogs,
        // ContactNumber and Reminders. A missing array or a JSON error stops every later step.
        try {
            //Updating the Transaction Log TableView
            myJsonObject = new JSONObject(((TalreRen) getApplication()).getTransactionLog());
            myJsonArray = myJsonObject.getJSONArray("TransactionLogs");
            for (int counter = 0; counter < myJsonArray.length(); counter++) {
                JO = myJsonArray.getJSONObject(counter);
                String timeStamp = JO.getString("TimeStamp");
                String activity = JO.getString("Activity");
                String updatedBy = JO.getString("UpdatedBy");
                TableRow tableRow = new TableRow(this);
                final TextView timeStampTextView = new TextView(this);
                final TextView activityTextView = new TextView(this);
                final TextView updatedByTextView = new TextView(this);
                // Only the first ten characters of TimeStamp are kept. A shorter value throws
                // StringIndexOutOfBoundsException, which neither catch handles.
                timeStampTextView.setText(timeStamp.substring(0, 10));
                timeStampTextView.setPadding(5, 5, 5, 5);
                timeStampTextView.setGravity(Gravity.CENTER);
                activityTextView.setText(activity);
                activityTextView.setPadding(5, 5, 5, 5);
                activityTextView.setGravity(Gravity.LEFT);
                updatedByTextView.setText(updatedBy);
                updatedByTextView.setPadding(5, 5, 5, 5);
                updatedByTextView.setGravity(Gravity.CENTER);
                tableRow.addView(timeStampTextView);
                tableRow.addView(activityTextView);
                tableRow.addView(updatedByTextView);
                transactionLogTableView.addView(tableRow);
            }

        //Setting the Contact Number
            myJsonArray = myJsonObject.getJSONArray("ContactNumber");
            // Only the first ContactNumber entry is used.
            JO = myJsonArray.getJSONObject(0);
            String contactNumber = JO.getString("ContactNumber");
            contactNumberTextView.setText(": "+contactNumber);

        //Setting the Reminder Date
            List<Date> dates = new ArrayList<Date>();
            myJsonArray = myJsonObject.getJSONArray("Reminders");
            for (int counter2 = 0; counter2 < myJsonArray.length();counter2++) {
                JO = myJsonArray.getJSONObject(counter2);
                String reminderDate = JO.getString("ReminderDate");
                // Each ReminderDate must match dd-MM-yyyy. A mismatch throws ParseException, which
                // abandons the reminder display.
                dates.add(new SimpleDateFormat("dd-MM-yyyy").parse(reminderDate));
            }
            //Get the Today's Date which is needed to do the comparison between the Reminder Date and Today's date
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
            //Get the the latest date in the Reminder
            String reminderDate = "";
            if(dates.size()>0) {
                // Collections.max picks the latest date, which is then formatted back in the same
                // pattern.
                reminderDate = dateFormatter.format(Collections.max(dates));
                reminderTextView.setText(": " + reminderDate);
                Date latestReminderDate = Collections.max(dates);
                Date currentDate = new Date();
                // Formatting and re-parsing today's date drops the time of day, so a reminder set
                // for today compares equal instead of before.
                currentDate = dateFormatter.parse(dateFormatter.format(currentDate));
                //Set the color of the Reminder when the Latest Date is less than Current Date
                if (latestReminderDate.before(currentDate) || latestReminderDate.equals(currentDate)) {
                    reminderTextView.setTextColor(Color.RED);
                    //To make the text blink when Reminder date is reached
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50); //You can manage the blinking time with this parameter
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    reminderTextView.startAnimation(anim);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    //Setting the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fee_reminder, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The student key goes out under "StudentId", with a capital S, unlike the "studentId"
        // extra this screen reads.
        if (item.getItemId() == R.id.addReminder) {
            Intent addReminderIntent = new Intent(feemanager_studentfee.this,feereminder.class);
            addReminderIntent.putExtra("StudentId",studentId);
            startActivity(addReminderIntent);
        }
        if(item.getItemId() == R.id.reminderHistory)
        {
            // Passes the "reminderhistory" action and the student key to the worker.
            // reminder_history reads its data from getReminderHistory() on the application object.
            FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
            feeManagerBackgroundWorker.execute("reminderhistory", studentId);
        }
        return super.onOptionsItemSelected(item);
    }
}
