package talreren.feemanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for recording a fee payment for one student. It shows the balance per fee head and adds
 * the entered amounts to the student's paid totals.
 */
public class feemanager_feedeposit extends AppCompatActivity {

    JSONObject myJsonObject;
    JSONObject  JO;
    JSONArray myJsonArray;

    HashMap<String, String> feeMnemonicHashMap = new HashMap<>();
    /**
     * Maps fee head key to the amount payable for this student.
     */
    HashMap<String, String> feePayableHashMap = new HashMap<>();
    /**
     * Maps fee head key to the total paid so far. onClickSubmitButton adds new payments into a copy
     * of it, so a refused or failed submit leaves it as shown.
     */
    HashMap<String, String> feePaidHashMap = new HashMap<>();

    /**
     * Holds only amounts entered at submit. It is cleared at each submit.
     */
    HashMap<String, String> presentFeePaidHashMap = new HashMap<>();

    TextView studentNameTextView;
    TextView financialYearTextView;
    TextView classNameTextView;
    TableLayout feeManagerTableView;


    String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_feedeposit);

        //Get the intent and retrieve the student name or user name
        Intent intent =  getIntent();
        // A missing extra gives null, which matches no UserName. The payable map then stays empty
        // and the screen closes with a toast.
        studentId = intent.getStringExtra("studentId");


        studentNameTextView = (TextView) findViewById(R.id.studentNameTextView);
        financialYearTextView = (TextView) findViewById(R.id.financialYearTextView);
        classNameTextView = (TextView) findViewById(R.id.classNameTextView);
        feeManagerTableView = (TableLayout) findViewById(R.id.feeManagerTableView);



        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Fee Reciept");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //Populate values for Hasmaps using values retrieved from JSON string

        try {
            myJsonObject = new JSONObject( ((TalreRen) this.getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");

            JO = myJsonArray.getJSONObject(0);
            String  feeMnemonicTempString = JO.getString("FeeMnemonics");
            String [] feeMnemonicArray = feeMnemonicTempString.split(";");
            for (int i = 0; i < feeMnemonicArray.length ; i++) {
                Log.i("INFO","feeMnemonicArray is " + feeMnemonicArray[i]);
                String [] feeMnemonicTokens = feeMnemonicArray [i].split(":");
                feeMnemonicHashMap.put(feeMnemonicTokens[0], feeMnemonicTokens[1]);
            }

            //Get the fee payable hashmap for the student
            myJsonObject = new JSONObject( ((TalreRen) this.getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeePayable");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JO = myJsonArray.getJSONObject(i);
                //Matching JSON Objects for the student
                if (JO.getString("UserName").equalsIgnoreCase(studentId) && !JO.getString("FeeStructure").isEmpty()) {
                    String feePayableTempString = JO.getString("FeeStructure");
                    String[] feePayableArray = feePayableTempString.split(";");
                    for (int j = 0; j < feePayableArray.length; j++) {
                        String[] feePayableTokens = feePayableArray[j].split(":");
                        feePayableHashMap.put(feePayableTokens[0], feePayableTokens[1]);
                    }
                }
            }

            //Get the fee paid hashmap for the student
           //Checking if temp Fee Paid is null or empty or if user ids are not matching : Then retrieve from basearray
            if ( (((TalreRen) this.getApplication()).getTempFeePaid() == null) ||
                    ((((TalreRen) this.getApplication()).getTempFeePaid()).isEmpty()) ||
                    !(((TalreRen) this.getApplication()).getTempUserId().equalsIgnoreCase(studentId))) {

                myJsonObject = new JSONObject( ((TalreRen) this.getApplication()).getFeeDetails());
                myJsonArray = myJsonObject.getJSONArray("FeePaid");
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JO = myJsonArray.getJSONObject(i);
                    //Matching JSON Objects for the student
                    if (JO.getString("UserName").equalsIgnoreCase(studentId)) {
                        String feePaidTempString = JO.getString("StudentFeePaid");
                        String[] feePaidArray = feePaidTempString.split(";");
                        for (int j = 0; j < feePaidArray.length; j++) {
                            String[] feePaidTokens = feePaidArray[j].split(":");
                            feePaidHashMap.put(feePaidTokens[0], feePaidTokens[1]);
                        }
                    }
                }
            }
            else{
                feePaidHashMap = ((TalreRen) this.getApplication()).getTempFeePaid();
            }

            //Making the hashmap values as zeros for the fee heads with nothing paid or payable yet
            for (Map.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
                if (!feePaidHashMap.containsKey(entry.getKey())) {
                    feePaidHashMap.put(entry.getKey(), "0");
                }
                if (!feePayableHashMap.isEmpty() && !feePayableHashMap.containsKey(entry.getKey())) {
                    feePayableHashMap.put(entry.getKey(), "0");
                }
            }



        } catch (JSONException e) {
            // Errors are only logged. An empty payable map then makes LaunchFeePaidWindow close
            // the screen.
            e.printStackTrace();
        }


        LaunchFeePaidWindow();


    }

    /**
     *
     * This method will be used to display the Fee Paid window. It creates the table using information fetched
     * from backend and display them for the user
     */
    private void LaunchFeePaidWindow() {

        //Flag to check if fee paid or payable certailny initialized. Defaulting to true
        boolean feePaidHashMapInitializedFlag = true;

        // Populate the Table with Fee details
        // insert into the table
        // Beware : In Java, Iteration over a Map's values is less efficient than iterating over its entry set.
        // You should iterate over the entry set instead
        for (Map.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
            // Checked on the first pass, so the screen closes before any row is built. With no fee
            // heads the loop never runs and an empty table stays open.
            if ((feePayableHashMap).isEmpty()){
                feePaidHashMapInitializedFlag = false;
                break;
            }
            TableRow tbrow = new TableRow(this);
            TextView feeMnemonicTextView = new TextView(this);
            TextView balanceFeeTextView = new TextView(this);
            EditText amountPaidEditText = new EditText(this);
            feeMnemonicTextView.setText(entry.getValue());
            int balanceFee = 0;
            //Checking if fee paid hashmap is empty
            if (!feePaidHashMap.isEmpty()) {
                // onCreate gives both maps an integer string for every fee head key, 0 where none
                // came. Payable 5000 and paid 3000 shows 2000.
                balanceFee = Integer.parseInt(feePayableHashMap.get(entry.getKey())) - Integer.parseInt(feePaidHashMap.get(entry.getKey()));
                balanceFeeTextView.setText(Integer.toString(balanceFee));
            } else {
                balanceFeeTextView.setText(feePayableHashMap.get(entry.getKey()));
            }
            balanceFeeTextView.setGravity(Gravity.CENTER);
            amountPaidEditText.setGravity(Gravity.CENTER);
            amountPaidEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Only digits are accepted, so no negative amount can lower the paid total.
            amountPaidEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

            //Updating the student id name in header box "Student Name" on the Feepaid Activity
            studentNameTextView.setText(": " + ((TalreRen) this.getApplication()).getStudentDetails().get("StudentName"));
            financialYearTextView.setText(": " +   ((TalreRen) this.getApplication()).getSelectedAcademicYear());
            classNameTextView.setText(": " + ((TalreRen) this.getApplication()).getStudentDetails().get("StudentClass"));
            tbrow.addView(feeMnemonicTextView);
            tbrow.addView(balanceFeeTextView);
            tbrow.addView(amountPaidEditText);
            feeManagerTableView.addView(tbrow);
        }

        if (!feePaidHashMapInitializedFlag) {
            Toast.makeText(this,"Enter the fee particulars of the student before paying the fee..", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     *
     * @param view
     * This method will write a call to backend to update the reciept amount of the student
     * This should also write into a log table a transaction log
     *
     */
    public void onClickSubmitButton(View view) {
        String presentfeePaidString = "";
        String  existingfeePaidString = "";
        int changesFound = 0;
        String Amendments = "";
        // New totals go into a copy, which is sent, so the amounts shown stay the base of the next submit.
        HashMap<String, String> feePaidHashMap = new HashMap<>(this.feePaidHashMap);
        presentFeePaidHashMap.clear();
        for (int i = 0; i < feeManagerTableView.getChildCount(); i++) {
            View v = feeManagerTableView.getChildAt(i);
            if (v instanceof TableRow) {
                TableRow tempTableRow = (TableRow) v;
                TextView feeMnmonicTextView = (TextView) tempTableRow.getChildAt(0);
                TextView previousFeePayableTextView = (TextView) tempTableRow.getChildAt(1);
                TextView feePayingTextView = (TextView) tempTableRow.getChildAt(2);
                // Row 0 is treated as the header. Empty cells are skipped and not counted as a
                // change. Non-numeric text in either cell makes the next comparison throw
                // NumberFormatException.
                if ((i == 0) || (feePayingTextView.getText().toString().equals(null)) || (feePayingTextView.getText().toString().equals(""))) {
                    // do nothing as the row[0] has the headers for the table and there is no change made here
                } else if (Integer.parseInt(feePayingTextView.getText().toString()) > Integer.parseInt(previousFeePayableTextView.getText().toString())){
                    // Validation: Amount paid should not exceed the fee balance
                    Toast.makeText(this,feeMnmonicTextView.getText().toString()+ ": You can't pay more than fee balance..", Toast.LENGTH_SHORT).show();
                    // Returning here sends nothing, and the rows above this one were added only into
                    // this submit's copy and presentFeePaidHashMap.
                    return;
                }
                else{
                    //Taking values from EditFields and adding to previous value and putting it to FeePaid string.
                    //This value is also put into Present Fee Paid
                    for (Map.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
                        // Rows map to keys by exact display name here, unlike the case-insensitive
                        // match on the bulk update screen.
                        if (entry.getValue().equals(feeMnmonicTextView.getText().toString())) {
                            //condition to put the contents into entry key and values
                            if (!feePaidHashMap.isEmpty()){
                                presentFeePaidHashMap.put(entry.getKey(), feePayingTextView.getText().toString());
                                // Accumulates: paid 3000 plus 1500 entered stores 4500, while
                                // presentFeePaidHashMap keeps 1500.
                                feePaidHashMap.put(entry.getKey(), Integer.toString(Integer.parseInt(feePaidHashMap.get(entry.getKey())) + Integer.parseInt(feePayingTextView.getText().toString())));
                            }else{
                                feePaidHashMap.put(entry.getKey(), feePayingTextView.getText().toString());
                            }
                            Amendments = Amendments + "Paid amount "  + feePayingTextView.getText().toString() + " towards "+ entry.getValue() + "\n";
                        }
                    }
                    // Counts every non-empty row within the balance, even one whose name matched
                    // no fee head.
                    changesFound++;
                }
            }
        }

        // Carries every head's running total. The string below carries only heads entered in this
        // submit. Pair order follows HashMap order.
        for (Map.Entry<String, String> entry : feePaidHashMap.entrySet()) {
            existingfeePaidString = existingfeePaidString + ";"+  entry.getKey() + ":" + entry.getValue();
        }

        for (Map.Entry<String, String> entry : presentFeePaidHashMap.entrySet()) {
            presentfeePaidString = presentfeePaidString + ";"+  entry.getKey() + ":" + entry.getValue();
        }

        //Validation -> Check to ensure if there no changes, dont post in server to save it
        if (changesFound != 0){
            //Get the current time and convert to ISO 8601 format
            Date currentTime = new Date();
            // This is device-local time with no offset.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String currentTimeInISO8061Format = sdf.format(currentTime);

            Log.i("INFO","Present Fee Paid is" + presentfeePaidString);
            //Setting temp values to application variables
            ((TalreRen) this.getApplication()).setTempFeePaid(feePaidHashMap);
            ((TalreRen) this.getApplication()). setTempUserId((((TalreRen) this.getApplication()).getStudentDetails()).get("StudentUserId"));
            ((TalreRen) this.getApplication()).setTempFeePayable(new HashMap<String, String>());

            FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
            // substring(2) removes the ": " prefix added in LaunchFeePaidWindow. substring(1)
            // removes each string's leading ';'.
            feeManagerBackgroundWorker.execute("updatefeereciept", ((TalreRen) this.getApplication()).getSelectedCollegeId(), financialYearTextView.getText().toString().substring(2),
                    (((TalreRen) this.getApplication()).getStudentDetails()).get("StudentUserId"),
                    existingfeePaidString.substring(1), presentfeePaidString.substring(1), ((TalreRen) this.getApplication()).getUserId_2(), currentTimeInISO8061Format, Amendments);
        }
        else{
            Toast.makeText(this,"No changes identified to save..", Toast.LENGTH_SHORT).show();
        }

    }
}
