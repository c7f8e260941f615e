/*
 * Builds a fee summary screen for the selected college and academic year. onCreate parses the
 * fee-details JSON string held by the application object into three maps keyed by fee-head code:
 * display names from the first FeeStructure entry, summed payable amounts from FeePayable, and
 * summed paid amounts from FeePaid. LaunchFeeWindow then turns those maps into one table row per
 * fee head, followed by overall totals. The floating buttons and the StudentFee menu item store a
 * flow tag in the application object before opening the shared student search screen. The
 * transaction log and SMS dialogs pass their input and the academic year to
 * FeeManagerBackgroundWorker1, and onDestroy clears the shared temporary fee state.
 */
package talreren.feemanager;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talreren.faculty.faculty_student_search;

/**
 * This screen shows payable, paid and balance for each fee head of the selected college and
 * academic year, plus the overall totals. Its buttons and menu open the fee structure, receipt,
 * student fee, bulk update, class reminders, transaction log and SMS flows.
 */
public class feemanager_mainmenu extends AppCompatActivity {

    TextView collegeNameTextView , financialYearTextView;
    EditText feeSMSThresold;
    EditText message;
    TableLayout feeManagerTableView;
    EditText enterFromDate , enterToDate;
    DateFormat dateFormatter;
    /**
     * Maps each fee-head code to its display name; only codes in this map get a table row.
     */
    HashMap<String , String > feeMnemonicHashMap = new HashMap<>();
    /**
     * Payable and paid maps hold decimal integer text per fee-head code, so every update parses,
     * adds and re-stores the value as a string.
     */
    HashMap<String , String > feePayableHashMap = new HashMap<>();
    HashMap<String , String > feePaidHashMap = new HashMap<>();
    /**
     * Both date pickers share this one calendar, so after a from-date is picked, the to-date
     * picker opens on that same day.
     */
    Calendar dateTime;
    /**
     * Both totals start at zero and are only ever added to, so LaunchFeeWindow's totals hold only
     * for its first run on an instance.
     */
    int iFeePayable = 0 , iFeePaid = 0;
    TextView recievableTextView, recievedTextView, balanceTextView;
    JSONObject JO;

  /**
   * These JSON fields are reused as scratch slots across the three parsing passes in onCreate.
   */
  JSONArray myJsonArray;
  JSONObject myJsonObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_mainmenu);
        feeManagerTableView = (TableLayout) findViewById(R.id.feeManagerTableView);

        collegeNameTextView = (TextView)findViewById(R.id.collegeNameTextView);
        financialYearTextView = (TextView)findViewById(R.id.financialYearTextView);
        recievableTextView = (TextView)findViewById(R.id.recievableTextView);
        recievedTextView = (TextView)findViewById(R.id.recievedTextView);
        balanceTextView = (TextView)findViewById(R.id.balanceTextView);
        fabFeeStructure = (FloatingActionButton)findViewById(R.id.fab);
        fabFeeReciept = (FloatingActionButton)findViewById(R.id.fab1);

        collegeNameTextView.setText( ": " + ((TalreRen) getApplication()).getSelectedCollegeName());
        financialYearTextView.setText( ": " + ((TalreRen)getApplication()).getSelectedAcademicYear());

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        dateTime = Calendar.getInstance();

        Toolbar toolbar=(Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Fee Management");
        }
        // The navigation icon finishes the activity, and that runs the cleanup in onDestroy.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both floating buttons and the StudentFee menu item open the same search screen, and only
        // the button tag stored in the application object differs between them.
        fabFeeStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set Selected Menu
                ((TalreRen) getApplication()).setSelectedMenuOption("FM");
                ((TalreRen) getApplication()).setSelectedButton("FeeStructure");
                Intent intent = new Intent(feemanager_mainmenu.this, faculty_student_search.class);
                startActivity(intent);
            }
        });

        fabFeeReciept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set Selected Menu
                ((TalreRen) getApplication()).setSelectedMenuOption("FM");
                ((TalreRen) getApplication()).setSelectedButton("FeeReciept");
                Intent intent = new Intent(feemanager_mainmenu.this, faculty_student_search.class);
                startActivity(intent);
            }
        });

        // One try block covers all three passes, so a JSONException in any pass skips the rest;
        // maps filled up to that point are kept, and LaunchFeeWindow still runs.
        try {
            myJsonObject = new JSONObject(((TalreRen) getApplication()).getFeeDetails());

            // Get FeeStructure JsonArray from fee details
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");
            // Only the first FeeStructure element supplies the fee-head names, in the form
            // CODE:Name;CODE:Name.
            JO = myJsonArray.getJSONObject(0);
            String Temp = JO.getString("FeeMnemonics");
            String[] feeMnemonicArray = Temp.split(";");
            for ( int i = 0 ; i < feeMnemonicArray.length ; i++ ) {
                Log.i("INFO", "feeMnemonicArray is " + feeMnemonicArray[i]);
                // An entry without a colon yields a one-element array, and reading index 1 then
                // throws ArrayIndexOutOfBoundsException, which this catch block does not handle.
                String [] tempFeeMnemonicValue = feeMnemonicArray[i].split(":");
                feeMnemonicHashMap.put(tempFeeMnemonicValue[0], tempFeeMnemonicValue[1]);
            }

            // Each pass re-parses the same stored string into a fresh JSONObject rather than
            // reusing the earlier one.
            myJsonObject = new JSONObject(((TalreRen) getApplication()).getFeeDetails());
            // Get FeePayable JsonArray from fee details
            myJsonArray = myJsonObject.getJSONArray("FeePayable");
            for ( int i = 0 ; i < myJsonArray.length(); i++) {
                JO = myJsonArray.getJSONObject(i);
                Temp = JO.getString("FeeStructure");
                // An empty string would split into a single empty entry with no colon and fail on
                // index 1, so it becomes an empty array instead. For example, records
                // "T:500;L:200" and "T:500" sum to T=1000 and L=200.
                String[] feePayableArray = Temp.isEmpty() ? new String[0] : Temp.split(";");
                for( int j = 0 ; j < feePayableArray.length ; j++){
                    String [] tempFeePayable = feePayableArray[j].split(":");
                    if( feePayableHashMap.containsKey(tempFeePayable[0])){
                        // Amounts must be integer text; a value such as "500.5" throws
                        // NumberFormatException, which is not caught here.
                        int temp = Integer.parseInt( feePayableHashMap.get(tempFeePayable[0]) );
                        temp += Integer.parseInt(tempFeePayable[1]);
                        feePayableHashMap.put(tempFeePayable[0] , Integer.toString(temp));
                    } else{
                        feePayableHashMap.put(tempFeePayable[0] , tempFeePayable[1]);
                    }
                }
            }

            // A fee head with no payable entries defaults to zero
            for( Map.Entry<String , String> entry : feeMnemonicHashMap.entrySet()){
                if( !feePayableHashMap.containsKey(entry.getKey()) ){
                    feePayableHashMap.put(entry.getKey() , "0");
                }
            }

            myJsonObject = new JSONObject(((TalreRen) getApplication()).getFeeDetails());
            // Get FeePaid JsonArray from fee details
            myJsonArray = myJsonObject.getJSONArray("FeePaid");
            for ( int i = 0 ; i < myJsonArray.length(); i++) {
                JO = myJsonArray.getJSONObject(i);
                Temp = JO.getString("StudentFeePaid");
                // Unlike the payable pass, there is no empty-string guard here, so an empty
                // StudentFeePaid splits into one entry without a colon, and reading index 1
                // throws.
                String[] feePaidArray = Temp.split(";");
                for( int j = 0 ; j < feePaidArray.length ; j++){
                    String [] tempFeePaid = feePaidArray[j].split(":");
                    if( feePaidHashMap.containsKey(tempFeePaid[0])){
                        int temp = Integer.parseInt( feePaidHashMap.get(tempFeePaid[0]) );
                        temp += Integer.parseInt(tempFeePaid[1]);
                        feePaidHashMap.put(tempFeePaid[0] , Integer.toString(temp));
                    } else{
                        feePaidHashMap.put(tempFeePaid[0] , tempFeePaid[1]);
                    }
                }
            }

            // Defaulting missing heads to "0" in both maps keeps LaunchFeeWindow's parseInt calls
            // from receiving null for any named fee head.
            for( Map.Entry<String , String> entry : feeMnemonicHashMap.entrySet()){
                if( !feePaidHashMap.containsKey(entry.getKey()) ){
                    feePaidHashMap.put(entry.getKey() , "0");
                }
            }

        } catch (JSONException e)  {
            e.printStackTrace();
        }
        // Runs even after a JSONException, drawing whatever the maps hold at that point.
        LaunchFeeWindow();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fee_manager, menu);
        return true;
    }

    /**
     * Each item is tested with a separate if, and the method always ends by deferring to the
     * superclass, whatever item was chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.studentfee){
            ((TalreRen) getApplication()).setSelectedMenuOption("FM");
            ((TalreRen) getApplication()).setSelectedButton("StudentFee");
            Intent i = new Intent(feemanager_mainmenu.this, faculty_student_search.class);
            startActivity(i);
        }

        // Bulk update is opened without setting any menu or button tag in the application object.
        if(item.getItemId() == R.id.updatefee){
            Intent i = new Intent(feemanager_mainmenu.this, feemanager_bulkupdatefeestructure.class);
            startActivity(i);
        }

        if(item.getItemId() == R.id.classreminder){
            startActivity(new Intent(feemanager_mainmenu.this, class_reminder.class));
        }

        // The transaction log dialog asks for a date range; both fields are filled only through
        // date pickers.
        if(item.getItemId() == R.id.transactionlog){

            //creating an alertdialog builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            //get the alert dialog xml
            View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_attendancerange, null);

            //Get the edittext Object
            enterFromDate = (EditText) view.findViewById(R.id.editTextFromDate);
            enterToDate = (EditText) view.findViewById(R.id.editTextToDate);

            //initialize alertdialog
            builder.setView(view);
            // A null listener is passed here, and the real one is attached in onShow, because
            // AlertDialog.getButton returns null until the dialog is shown; the real listener
            // dismisses the dialog itself.
            builder.setPositiveButton(android.R.string.ok, null);
            final AlertDialog d = builder.create();

            View.OnClickListener myListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Close dialog
                    d.dismiss();
                    // The field text is sent as shown, so it is empty if no date was picked, or in
                    // dd-MM-yyyy form otherwise.
                    new FeeManagerBackgroundWorker1(feemanager_mainmenu.this).execute("translog", enterFromDate.getText().toString(), enterToDate.getText().toString(), ((TalreRen)getApplication()).getSelectedAcademicYear() );
                }
            };

            d.setOnShowListener(new DialogInterface.OnShowListener(){
                @Override
                public void onShow(DialogInterface dialog){
                    d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(myListener);
                }
            });

            //finally show it
            d.show();

            // These fields are reassigned each time the dialog opens, so the pickers always write
            // into the newest dialog's fields.
            enterFromDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateFromDate();
                }
            });

            enterToDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateToDate();
                }
            });
        }

        // The SMS dialog collects a fee-balance threshold and a message text.
        if(item.getItemId() == R.id.sendsms){
            //creating an alertdialog builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            //get the alert dialog xml
            View view = LayoutInflater.from(this).inflate(R.layout.alertdialog_feesms, null);

            //Get the edittext Object
            feeSMSThresold = (EditText) view.findViewById(R.id.editTextFeeBalanceThresold);
            message = (EditText) view.findViewById(R.id.messageEditText);

            //initialize alertdialog
            builder.setView(view);
            builder.setPositiveButton(android.R.string.ok, null);
            final AlertDialog d = builder.create();

            View.OnClickListener myListener1 = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Close dialog
                    d.dismiss();
                    // The threshold and message are sent unparsed, under the "feethresold" action,
                    // with the selected academic year.
                    new FeeManagerBackgroundWorker1(feemanager_mainmenu.this).execute("feethresold", feeSMSThresold.getText().toString() , message.getText().toString() , ((TalreRen)getApplication()).getSelectedAcademicYear());
                }
            };

            d.setOnShowListener(new DialogInterface.OnShowListener(){
                @Override
                public void onShow(DialogInterface dialog){
                    d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(myListener1);
                }
            });

            //finally show it
            d.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the chosen day into the shared calendar before formatting it into the from field;
     * monthOfYear is zero-based, the same as Calendar.MONTH.
     */
    DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateFromDateEditText();
        }
    };

    /**
     * Shares the calendar with fromdate, so whichever picker ran last sets the start date of the
     * next one.
     */
    DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateToDateEditText();
        }
    };


    /**
     * The picker opens on the calendar's current value: the current date at first, then the last
     * date picked in either field.
     */
    private void updateFromDate() {
        new DatePickerDialog(this, fromdate, dateTime
                .get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime
                .get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateToDate() {
        new DatePickerDialog(this, todate, dateTime
                .get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime
                .get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Formats with dd-MM-yyyy, giving a two-digit day and month and a four-digit year separated by
     * hyphens.
     */
    private void updateFromDateEditText() {
        enterFromDate.setText(dateFormatter.format(dateTime.getTime()));
    }

    private void updateToDateEditText() {
        enterToDate.setText(dateFormatter.format(dateTime.getTime()));
    }


    /**
     * Rows follow HashMap iteration order, which is not sorted. Each row holds the name, payable,
     * paid and balance for one fee head.
     */
    private void LaunchFeeWindow() {

        for( Map.Entry<String , String> entry : feeMnemonicHashMap.entrySet()){
            TableRow tr = new TableRow(this);

            TextView FeeMnemonicTextView = new TextView(this);
            TextView FeePayableTextView = new TextView(this);
            TextView FeePaidTextView = new TextView(this);
            TextView BalanceTextView = new TextView(this);

            FeeMnemonicTextView.setText(entry.getValue());
            FeeMnemonicTextView.setPadding(5, 0, 0, 0);
            FeePayableTextView.setText(feePayableHashMap.get(entry.getKey()));
            Log.i("INFO" , "FeePayable is " + feePayableHashMap.get(entry.getKey()));
            FeePayableTextView.setGravity(Gravity.CENTER);
            FeePaidTextView.setText(feePaidHashMap.get(entry.getKey()));
            Log.i("INFO" , "FeePaid is " + feePaidHashMap.get(entry.getKey()));
            FeePaidTextView.setGravity(Gravity.CENTER);
            // Calculating per fee head balance
            if( !feePayableHashMap.isEmpty() ){
                int x = Integer.parseInt(feePayableHashMap.get(entry.getKey()));
                int y = Integer.parseInt(feePaidHashMap.get(entry.getKey()));
                // The balance is payable minus paid for the head; for example, "1000" and "400"
                // give "600", and an overpayment shows as a negative number.
                BalanceTextView.setText(Integer.toString(x - y));
            } else{
                BalanceTextView.setText("0");
            }
            BalanceTextView.setGravity(Gravity.CENTER);

            tr.addView(FeeMnemonicTextView);
            tr.addView(FeePayableTextView);
            tr.addView(FeePaidTextView);
            tr.addView(BalanceTextView);

            feeManagerTableView.addView(tr);
        }

        // Calculating Total Payable Fee
        for (HashMap.Entry<String, String> entry : feePayableHashMap.entrySet()) {
            iFeePayable += Integer.parseInt(entry.getValue());
        }

        // Calculating Total Paid Fee
        for (HashMap.Entry<String, String> entry : feePaidHashMap.entrySet()) {
            iFeePaid += Integer.parseInt(entry.getValue());
        }

        //setting Text to individual textviews
        recievableTextView.setText( ": " + Integer.toString(iFeePayable));
        recievedTextView.setText( ": " + Integer.toString(iFeePaid));
        // The overall balance uses the same subtraction as each row, applied to the running
        // totals.
        balanceTextView.setText( ": " + Integer.toString(iFeePayable - iFeePaid));

    }

    /**
     * When either temporary fee map held data, it is replaced with an empty map and the temporary
     * user id is blanked, so the next screen starts clean.
     */
    @Override
    public void onDestroy(){

        // Reset the temp hashmaps
        if( ((TalreRen)getApplication()).getTempFeePaid() != null && !((TalreRen) getApplication()).getTempFeePaid().isEmpty()){
            ((TalreRen)getApplication()).setTempFeePaid(new HashMap<String, String>());
            ((TalreRen)getApplication()).setTempUserId("");
        }

        if( ((TalreRen)getApplication()).getTempFeePayable() != null && !((TalreRen) getApplication()).getTempFeePayable().isEmpty()){
            ((TalreRen)getApplication()).setTempFeePayable(new HashMap<String, String>());
            ((TalreRen)getApplication()).setTempUserId("");
        }

        // remove selected Menu
        ((TalreRen)getApplication()).setSelectedMenuOption("");
        // The selected menu option is cleared before the superclass teardown, so later screens no
        // longer see the "FM" tag.
        super.onDestroy();
    }
    /**
     * Both buttons are looked up and given their listeners in onCreate, so they are non-null only
     * after it runs.
     */
    FloatingActionButton fabFeeStructure, fabFeeReciept;
}
