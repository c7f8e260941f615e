/*
 * Screen for viewing and amending one student's payable amount for each fee head. onCreate reads
 * the student id from the launching intent and parses head codes and display names from the first
 * FeeStructure entry. It takes the student's current amounts either from the application's cached
 * edits for the same id or from the matching FeePayable entries. LaunchFeeParticularsWindow then
 * adds a table row per head. onClickSubmitButton reads the rows back and builds the amended
 * code:amount string and a change log. Only when some amount changed does it cache the edits on
 * the application object and send them through a background worker.
 */
package talreren.feemanager;

import static android.text.InputType.TYPE_CLASS_NUMBER;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class feemanager_addfeestructure extends AppCompatActivity {

    TableLayout feeManagerTableView;
    JSONObject myJsonObject;
    JSONArray myJsonArray;
    TextView studentNameTextView;
    TextView financialYearTextView;
    TextView classNameTextView;
    JSONObject JO;

    /**
     * Maps each fee head code to its display name. Table rows are matched back to their codes by
     * this display name.
     */
    HashMap<String, String> feeMnemonicHashMap = new HashMap<>();

    /**
     * Maps each fee head code to this student's payable amount. When the map is empty, no amounts
     * were found and every row shows 0.
     */
    HashMap<String, String> feePayableHashMap = new HashMap<>();

    /**
     * Student whose amounts are shown. This id selects both the cached edits and the FeePayable
     * entries.
     */
    String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_addfeestructure);

        Intent intent = getIntent();

        studentId = intent.getStringExtra("studentId");

        studentNameTextView = findViewById(R.id.studentNameTextView);
        financialYearTextView = findViewById(R.id.financialYearTextView);
        classNameTextView = findViewById(R.id.classNameTextView);
        feeManagerTableView = findViewById(R.id.feeManagerTableView);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Fee Particulars");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });

        try {

            myJsonObject = new JSONObject(((TalreRen) this.getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");

            JO = myJsonArray.getJSONObject(0);

            // Splits on semicolons into heads, then each head on a colon into code and name, so
            // "A:Tuition;B:Bus" maps A to Tuition and B to Bus.
            String[] feeMnemonicArray = JO.getString("FeeMnemonics").split(";");

            for(int i=0; i<feeMnemonicArray.length;i++){
                Log.i("INFO", "feeMnemonicArray is "+feeMnemonicArray[i]);
                String[] feeMnemonicTokens = feeMnemonicArray[i].split(":");
                feeMnemonicHashMap.put(feeMnemonicTokens[0], feeMnemonicTokens[1]);
            }

            // Cached edits are reused only when they are present, non-empty and saved for this
            // same student id; otherwise the amounts come from the fee details.
            if(((TalreRen) this.getApplication()).getTempFeePayable() != null
                    && !((TalreRen) this.getApplication()).getTempFeePayable().isEmpty()
                    && ((TalreRen) this.getApplication()).getTempUserId().equals(studentId)){
                feePayableHashMap = ((TalreRen) this.getApplication()).getTempFeePayable();
            }
            else{
                myJsonObject = new JSONObject(((TalreRen) this.getApplication()).getFeeDetails());
                myJsonArray = myJsonObject.getJSONArray("FeePayable");

                for(int i=0; i<myJsonArray.length();i++){

                    JO = myJsonArray.getJSONObject(i);
                    // Matches the student id without regard to case and skips entries with an
                    // empty structure. A matching "A:500;B:120" maps A to 500 and B to 120.
                    if((JO.getString("UserName").equalsIgnoreCase(studentId)) && !JO.getString("FeeStructure").isEmpty()){
                        String[] feePayableArray = JO.getString("FeeStructure").split(";");

                        for(int j=0; j<feePayableArray.length; j++){
                            String[] feePayableTokens = feePayableArray[j].split(":");
                            feePayableHashMap.put(feePayableTokens[0], feePayableTokens[1]);
                        }
                    }
                }
            }


        } catch (JSONException e) {
            // A JSON error leaves the maps as filled so far, and the table is still built from
            // them.
            e.printStackTrace();
        }

        LaunchFeeParticularsWindow();
    }

    private void LaunchFeeParticularsWindow() {
        // Adds one row per fee head, in HashMap iteration order rather than the order in the JSON.
        // With no heads, the table gets no rows and the header texts below are never set.
        for (Map.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {

            TableRow tr = new TableRow(this);

            TextView feeParticularTextView = new TextView(this);
            TextView feePayableTextView = new TextView(this);
            EditText feeTextEdit = new EditText(this);


            feeParticularTextView.setText(entry.getValue());

            // With no amounts, every row starts at 0. Otherwise both the read-only and the
            // editable column start at the head's stored amount, and the read-only column keeps
            // the value that submit compares against.
            if(feePayableHashMap.isEmpty()){
                feePayableTextView.setText("0");
                feePayableTextView.setInputType(TYPE_CLASS_NUMBER);
                feePayableTextView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                feePayableTextView.setGravity(Gravity.CENTER);

                feeTextEdit.setText("0");
                feeTextEdit.setInputType(TYPE_CLASS_NUMBER);
                feeTextEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                feeTextEdit.setGravity(Gravity.CENTER);
            }
            else {
                feePayableTextView.setText(feePayableHashMap.get(entry.getKey()));
                feePayableTextView.setInputType(TYPE_CLASS_NUMBER);
                feePayableTextView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                feePayableTextView.setGravity(Gravity.CENTER);

                feeTextEdit.setText(feePayableHashMap.get(entry.getKey()));
                feeTextEdit.setInputType(TYPE_CLASS_NUMBER);
                feeTextEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                feeTextEdit.setGravity(Gravity.CENTER);
            }

            // Header fields are filled from the application's student details and academic year.
            // Each is prefixed with ": ", which submit later strips from the year.
            studentNameTextView.setText(": "+((TalreRen) this.getApplication()).getStudentDetails().get("StudentName"));
            financialYearTextView.setText(": "+((TalreRen) this.getApplication()).getSelectedAcademicYear());
            classNameTextView.setText(": "+((TalreRen) this.getApplication()).getStudentDetails().get("StudentClass"));

            // Column order matters: submit reads child 0 as the name, child 1 as the original
            // amount and child 2 as the edited amount.
            tr.addView(feeParticularTextView);
            tr.addView(feePayableTextView);
            tr.addView(feeTextEdit);

            feeManagerTableView.addView(tr);

        }
    }

    public void onClickSubmitButton(View view) {

        // Set to 1 once any edited amount differs from its original.
        int dataModified = 0;
        String feeModifiedLog = "";
        // Built from ";code:amount" pieces; the leading semicolon is dropped when the string is
        // sent.
        String feeParticularsModifiedString = "";

        for (int i = 0; i < feeManagerTableView.getChildCount(); i++) {
            View tr = feeManagerTableView.getChildAt(i);

            if (tr instanceof TableRow) {
                TableRow outerTR = (TableRow) tr;
                TextView particularsTextView = (TextView) outerTR.getChildAt(0);
                TextView amountTextView = (TextView) outerTR.getChildAt(1);
                TextView amountEdit = (TextView) outerTR.getChildAt(2);

                // Finds the head code by comparing the row's display name with each mnemonic name,
                // ignoring case.
                for (Map.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
                    if(entry.getValue().equalsIgnoreCase(particularsTextView.getText().toString())){

                        // The map takes the edited text as typed, even when blank, while the
                        // string built below uses 0 for a blank amount.
                        feePayableHashMap.put(entry.getKey(), amountEdit.getText().toString());

                        if(amountEdit.getText().toString()!= "" && !amountEdit.getText().toString().isEmpty()){
                            feeParticularsModifiedString = feeParticularsModifiedString + ";" + entry.getKey() + ":" + amountEdit.getText();
                        }
                        else{
                            feeParticularsModifiedString = feeParticularsModifiedString + ";" + entry.getKey() + ":0";
                        }

                        // For example, a Tuition row changed from 500 to 450 sets the flag and
                        // adds the log line "Amended Tuition from 500 to 450". Unchanged rows
                        // still add their pieces to the sent string.
                        if (!amountTextView.getText().toString().equalsIgnoreCase(amountEdit.getText().toString())) {
                            dataModified = 1;
                            feeModifiedLog = feeModifiedLog + "Amended " + entry.getValue() + " from " +
                                    amountTextView.getText().toString() + " to " +
                                    amountEdit.getText().toString() + "\n";
                        }
                    }
                }
            }
        }

        if (dataModified != 0) {
            Date currentTime = new Date();
            // Local time to the second, with no zone in the text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            String feeModifiedTimestamp = sdf.format(currentTime);

            ((TalreRen) this.getApplication()).setTempFeePayable(feePayableHashMap);
            ((TalreRen) this.getApplication()).setTempUserId(((TalreRen) this.getApplication()).getStudentDetails().get("StudentUserId"));
            ((TalreRen) this.getApplication()).setTempFeePaid(new HashMap<String, String>());

            // The amounts and student id cached just above are what onCreate uses next time for
            // the same student; paid amounts cached for the previous id are dropped.
            FeeManagerBackgroundWorker backgroundWorker = new FeeManagerBackgroundWorker(this);

            // Arguments go in this order: action, college id, year without its ": " prefix,
            // student user id, amended particulars without the leading semicolon, the getUserId_2
            // value, timestamp and change log.
            backgroundWorker.execute("updatefeeparticulars", ((TalreRen) this.getApplication()).getSelectedCollegeId(), financialYearTextView.getText().toString().substring(2), ((TalreRen) this.getApplication()).getStudentDetails().get("StudentUserId"), feeParticularsModifiedString.substring(1), ((TalreRen) this.getApplication()).getUserId_2(), feeModifiedTimestamp, feeModifiedLog);
        } else {
            // Nothing is cached or sent when every edited amount equals its original.
            Toast.makeText(this, "No changes identified to save..", Toast.LENGTH_SHORT).show();
        }

    }
}
