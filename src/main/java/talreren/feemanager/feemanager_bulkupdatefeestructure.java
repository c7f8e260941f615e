package talreren.feemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing the fee payable of each fee head for a whole class in the selected academic
 * year. All edited values go out in one call from onClickSubmitButton.
 */
public class feemanager_bulkupdatefeestructure extends AppCompatActivity {

    JSONObject myJsonObject;
    JSONObject  JO;
    JSONArray myJsonArray;


    /**
     * Maps fee head key to display name. It is rebuilt from FeeMnemonics whenever a class is
     * selected.
     */
    HashMap<String, String> feeMnemonicHashMap = new HashMap<>();
    /**
     * Maps fee head key to the raw text entered at submit. Unlike the other two maps, it is not
     * cleared when the class changes.
     */
    HashMap<String, String> feePayableHashMap = new HashMap<>();
    /**
     * Maps fee head key to the saved amount for the selected class only.
     */
    HashMap<String, String> bulkFeePayableHashMap = new HashMap<>();


    TextView financialYearTextView;
    TextView classNameTextView;
    TableLayout feeManagerTableView;
    Spinner classSpinner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_bulkupdatefeestructure);

        financialYearTextView = (TextView) findViewById(R.id.financialYearTextView);
        classNameTextView = (TextView) findViewById(R.id.classNameTextView);
        feeManagerTableView = (TableLayout) findViewById(R.id.feeManagerTableView);
        classSpinner = (Spinner) findViewById(R.id.classSpinner);

        // The ": " prefix is stripped by substring(2) at submit, so both must change together.
        financialYearTextView.setText(": "+   ((TalreRen) this.getApplication()).getSelectedAcademicYear());


        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Fee Particulars");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //Fetching List of classes for the selected Academic Year
        String [] classNameArray;
        List<String> classNameList = new ArrayList<String>();
        String FacultyClassString = "";
        FacultyClassString = ((TalreRen) this.getApplication()).getFaculty().get("FacultyCollegeDetails");

        //Tokenizing Faculty Class specific information string to populate the class select spinner
        if (FacultyClassString.length() > 1){
            // The first character is dropped, entries are split on ';' and fields on '@', and the
            // third field holds class names separated by ':'. For example "#x@y@6A:6B" yields 6A
            // and 6B. An entry with fewer than three fields throws ArrayIndexOutOfBoundsException.
            String [] TempStringTokenizedBySemicolon = FacultyClassString.substring(1).split(";");
            for (int i = 0; i <  TempStringTokenizedBySemicolon.length ; i++) {
                classNameList.add( TempStringTokenizedBySemicolon[i].split("@")[2]) ;
            }
        }
        // Only the first entry feeds the spinner. If the string has at most one character, the
        // list stays empty and get(0) throws.
        classNameArray  = classNameList.get(0).split(":");
        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_customized, classNameArray);
        classSpinner.setAdapter(classAdapter);


        //Necessary to launch window after selection once the value is set in Spinner
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rows from the previous class must be removed first, or the new rows are appended
                // below them.
                cleanTable(feeManagerTableView);
                LaunchFeeParticularsWindow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Do nothing in case nothing is selected
            }
        });




    }

    /**
     *
     * This method will be used to display the Fee Particulars window. It creates the table using information fetched
     * from backend and display them for the user
     */
    private void LaunchFeeParticularsWindow() {

        //Initialize the Hashmaps to empty
        feeMnemonicHashMap.clear();
        // Both maps are refilled below for the new class, so no key from the previous class
        // survives.
        bulkFeePayableHashMap.clear();

        try {

            //Populate the fee mnemonics to show the fee structure

            myJsonObject = new JSONObject( ((TalreRen) this.getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");

            // Only the first FeeStructure element supplies the fee heads.
            JO = myJsonArray.getJSONObject(0);
            String  feeMnemonicTempString = JO.getString("FeeMnemonics");
            String [] feeMnemonicArray = feeMnemonicTempString.split(";");
            for (int i = 0; i < feeMnemonicArray.length ; i++) {
                Log.i("INFO","feeMnemonicArray is " + feeMnemonicArray[i]);
                // Each item must be "KEY:Name". One without ':' throws
                // ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
                // "TF:Tuition;LF:Library" gives {TF=Tuition, LF=Library}.
                String [] feeMnemonicTokens = feeMnemonicArray [i].split(":");
                feeMnemonicHashMap.put(feeMnemonicTokens[0], feeMnemonicTokens[1]);
            }


            //Get the bulk fee payable hashmap for the class
            myJsonArray = myJsonObject.getJSONArray("BulkFeePayable");
            String selectedClass = (classSpinner.getSelectedItem()).toString();
            Log.i("INFO","selectedClass is " + selectedClass );
            for (int i = 0; i < myJsonArray.length(); i++) {
                JO = myJsonArray.getJSONObject(i);
                //Matching JSON Objects for the selected class
                if (JO.getString("Class").equals(selectedClass) ) {
                    String feePayableTempString = JO.getString("FeeStructure");
                    String[] feePayableArray = feePayableTempString.split(";");
                    for (int j = 0; j < feePayableArray.length; j++) {
                        String[] feePayableTokens = feePayableArray[j].split(":");
                        Log.i("INFO","feePayableTokens[0] is " + feePayableTokens[0] );
                        Log.i("INFO","feePayableTokens[1] is " + feePayableTokens[1] );
                        bulkFeePayableHashMap.put(feePayableTokens[0], feePayableTokens[1]);
                    }
                }
            }


        } catch (JSONException e) {
            // A JSON error is only logged. Rows are still built from whatever was parsed before
            // it.
            e.printStackTrace();
        }

        // Populate the Table with Fee Particulars
        // insert into the table
        // Beware : In Java, Iteration over a Map's values is less efficient than iterating over its entry set.
        // You should iterate over the entry set instead
        for (Map.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
            TableRow tbrow = new TableRow(this);
            TextView feeMnemonicTextView = new TextView(this);
            TextView bulkFeePayableTextView = new TextView(this); //This box holds the value of the Fee Payable that was saved earlier
            EditText revisedFeePayableEditText = new EditText(this); //This is holds current entered value for Fee Payable
            feeMnemonicTextView.setText(entry.getValue());
            // get returns null for a head with no saved amount for this class.
            bulkFeePayableTextView.setText(bulkFeePayableHashMap.get(entry.getKey()));
            bulkFeePayableTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
            bulkFeePayableTextView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            bulkFeePayableTextView.setGravity(Gravity.CENTER);
            revisedFeePayableEditText.setText(bulkFeePayableHashMap.get(entry.getKey()));
            revisedFeePayableEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Only digits are accepted, so signs and decimal points cannot be entered.
            revisedFeePayableEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            revisedFeePayableEditText.setGravity(Gravity.CENTER);

            tbrow.addView(feeMnemonicTextView);
            tbrow.addView(bulkFeePayableTextView);
            tbrow.addView(revisedFeePayableEditText);
            feeManagerTableView.addView(tbrow);
        }
    }

    /**
     * @Method : cleanTable
     *
     * This method should only remove the fee mnemonics to be displayed
     */
    private void cleanTable(TableLayout feeManagerTableView){
        // The first two children are header rows from the layout and are kept. With 7 children, 5
        // views are removed starting at index 2.
        int childCount = feeManagerTableView.getChildCount();
        if (childCount > 2) {
            feeManagerTableView.removeViews(2, childCount - 2);
        }
    }

    /**
     *
     * @param view
     * This method will write a call to backend to update the fee particulars for all the students in the
     * class for the current financial year.
     * This should also write into a log table a transaction log
     *
     */
    public void onClickSubmitButton(View view) {
        String studentFeePayableString = "";
        String Amendments = "";
        // Header rows are walked too and are passed over only because their first cell names no
        // fee head. Every TableRow here needs TextViews at positions 0 to 2.
        for (int i = 0; i < feeManagerTableView.getChildCount(); i++) {
            View v = feeManagerTableView.getChildAt(i);
            if (v instanceof TableRow) {
                TableRow tempTableRow = (TableRow) v;
                TextView feeMnmonicTextView = (TextView) tempTableRow.getChildAt(0);
                TextView previousFeePayableTextView = (TextView) tempTableRow.getChildAt(1);
                TextView presentFeePayableTextView = (TextView) tempTableRow.getChildAt(2);
                for (Map.Entry<String, String> entry : feeMnemonicHashMap.entrySet()) {
                    // Rows are mapped back to keys by display name, ignoring case.
                    if (entry.getValue().equalsIgnoreCase(feeMnmonicTextView.getText().toString())) {
                        feePayableHashMap.put(entry.getKey(), presentFeePayableTextView.getText().toString());
                        if ((presentFeePayableTextView.getText().toString() != "") && (!presentFeePayableTextView.getText().toString().isEmpty())) {
                            // Builds ";KEY:value" pairs, and an empty box is sent as 0. With TF
                            // 5000 and LF empty this gives ";TF:5000;LF:0".
                            studentFeePayableString = studentFeePayableString + ";" + entry.getKey() + ":" + presentFeePayableTextView.getText();
                        } else {
                            studentFeePayableString = studentFeePayableString + ";" + entry.getKey() + ":" + 0;
                        }
                        //Prepare the amendment string by comparing previous and current values.
                        if (!((previousFeePayableTextView.getText().toString()).equalsIgnoreCase(presentFeePayableTextView.getText().toString()))) {
                            // Adds one line per head whose text changed, e.g. "Amended Tuition
                            // from 5000 to 5500".
                            Amendments = Amendments + "Amended " + entry.getValue() + " from " + previousFeePayableTextView.getText().toString() + " to " + presentFeePayableTextView.getText().toString() + "\n";
                        }
                    }
                }
            }
        }

        // With no row matched to a fee head there is nothing to save
        if (studentFeePayableString.isEmpty()) {
            Toast.makeText(this, "No changes identified to save..", Toast.LENGTH_SHORT).show();
            return;
        }

        //Get the current time and convert to ISO 8601 format
        Date currentTime = new Date();
        // No time zone is set, so this is device-local time with no offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String currentTimeInISO8061Format = sdf.format(currentTime);

        // Particulars cached earlier give way to the class's new fee data, which the save reloads
        ((TalreRen) this.getApplication()).setTempFeePayable(new HashMap<String, String>());
        FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
        // substring(2) drops the ": " prefix and substring(1) the leading ';'.
        feeManagerBackgroundWorker.execute("bulkupdatefeeparticulars", ((TalreRen) this.getApplication()).getSelectedCollegeId(), financialYearTextView.getText().toString().substring(2), classSpinner.getSelectedItem().toString(),
                studentFeePayableString.substring(1), ((TalreRen) this.getApplication()).getUserId_2(), currentTimeInISO8061Format, Amendments );
    }
}
