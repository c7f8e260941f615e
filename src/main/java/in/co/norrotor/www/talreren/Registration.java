/*
 * Builds a sign-up form whose visible fields depend on the "UserType" extra ("Student", "Teaching"
 * or "NonTeaching"), fills its spinners from a college JSON extra, and sends the checked values to
 * a BackgroundWorker for the "registration" task. onCreate parses the JSON once into myJsonArray.
 * For students, choosing a college fills the class list, and choosing a class fills the section
 * list. Both date fields share one Calendar and one dialog listener, with a flag that tells the
 * listener which field to fill. The photo starts as a Base64 JPEG of a placeholder drawable, and a
 * camera capture replaces it. onClickRegister checks fields in a fixed order and stops at the
 * first failure.
 */
package in.co.norrotor.www.talreren;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity {

    EditText etFirstName;
    EditText etLastName;
    EditText etFatherName;
    EditText etEmailId;
    EditText etDateofBirth;
    EditText etBloodGroup;
    EditText etAdmissionNumber;
    EditText etAadhaarNumber;
    EditText etMotherName;
    EditText etQualification;
    EditText etSubject;
    EditText etUserId;
    EditText etPassword;
    EditText etRePassword;
    EditText etAltContactNo;
    EditText etSecretQuestion;
    EditText etSecretAnswer;
    EditText etAddress;
    EditText etAdmissionDate;

    TextView tvPhoto;

    Spinner standardSpinner;
    Spinner genderSpinner;
    Spinner collegeSpinner;
    Spinner sectionSpinner;

    /**
     * Formats both the date of birth and the admission date as "dd-MM-yyyy"; it is created in
     * onCreate.
     */
    DateFormat dateFormatter;

    /**
     * Tells dateSetListener which field gets the picked date: true for date of birth, false for
     * admission date. The click handlers set it each time they open the dialog.
     */
    boolean isDateofBirthSelected = false;

    /**
     * CollegeNames follows the order of myJsonArray, so a spinner position is also an index into
     * that array. ClassNames and SectionNames are cleared and refilled for each college chosen.
     */
    List<String> CollegeNames, ClassNames, SectionNames;
    /**
     * Holds the "server_response" array parsed in onCreate. loadClassesSpinner reads it again by
     * position, so it must stay in step with CollegeNames.
     */
    JSONArray myJsonArray;
    /**
     * JO is reused as a scratch slot: first by the college loop in onCreate, then by each
     * loadClassesSpinner call.
     */
    JSONObject JO, myJsonObject;

    String userType;
    List<String> gender;
    /**
     * Base64 JPEG sent as the photo. It starts as the placeholder image, so it is never null when
     * registering, and onActivityResult replaces it after a capture.
     */
    String photoString;
    /**
     * Tags the camera permission request so onRequestPermissionsResult can tell its answer apart.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 2;

    /**
     * Shared by both date pickers, so a dialog opens on whichever date was last picked, or on
     * today's date if none was picked.
     */
    Calendar dateTime;

    String[] States = {"Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chhattisgarh", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu & Kashmir", "Jharkhand ", "Karnataka", "Kerala", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttarakhand", "Uttar Pradesh", "West Bengal", "Andaman and Nicobar Islands ", "Chandigarh", "Delhi", "Dadra and Nagar Haveli", "Daman and Diu", "Lakshadweep", "Puducherry"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        etFirstName = (EditText)findViewById(R.id.EditTextFirstName);
        etLastName = (EditText)findViewById(R.id.EditTextLastName);
        etFatherName = (EditText)findViewById(R.id.EditTextFatherName);
        etEmailId = (EditText)findViewById(R.id.EditTextEmailId);
        etDateofBirth = (EditText)findViewById(R.id.EditTextDateofBirth);
        genderSpinner = (Spinner)findViewById(R.id.SpinnerGender);
        etBloodGroup = (EditText)findViewById(R.id.EditTextBloodGroup);
        etAdmissionNumber = (EditText)findViewById(R.id.EditTextAdmissionNumber);
        etAadhaarNumber = (EditText)findViewById(R.id.EditTextAadharNumber);
        etMotherName = (EditText)findViewById(R.id.EditTextMotherName);
        etQualification = (EditText)findViewById(R.id.EditTextQualification);
        etSubject = (EditText)findViewById(R.id.EditTextSubject);
        collegeSpinner = (Spinner)findViewById(R.id.SpinnerCollegeName);
        standardSpinner = (Spinner)findViewById(R.id.SpinnerStandard);
        sectionSpinner = (Spinner)findViewById(R.id.SpinnerSection);
        etUserId = (EditText)findViewById(R.id.EditTextUserNameReg);
        etPassword = (EditText)findViewById(R.id.EditTextPasswordReg);
        etRePassword = (EditText)findViewById(R.id.EditTextReTypePassword);
        etAltContactNo = (EditText)findViewById(R.id.EditTextAlternateContactNumber);
        etSecretQuestion = (EditText) findViewById(R.id.EditTextSecretQuestion);
        etSecretAnswer = (EditText) findViewById(R.id.EditTextSecretAnswer);
        etAddress = (EditText) findViewById(R.id.EditTextAddress);
        etAdmissionDate = (EditText) findViewById(R.id.EditTextAdmissionDate);
        tvPhoto = (TextView) findViewById(R.id.TextViewPhoto);

        gender = new ArrayList<>();
        gender.add("Male");
        gender.add("Female");

        // userType is compared with equals() below, so the "UserType" extra must be present.
        userType = getIntent().getStringExtra("UserType");

        SpannableString content = new SpannableString("Click me to capture photo..");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvPhoto.setText(content);
        tvPhoto.setClickable(true);

        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto();
            }
        });

        // Encodes the placeholder right away, so a user who skips the camera still sends a valid
        // image string.
        Bitmap defaultimage = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.blankperson);
        photoString = getStringImage(defaultimage);

        // Each branch hides the fields that role does not fill in. onClickRegister skips the
        // matching checks, but it still reads the hidden fields, whose text is usually empty.
        if(userType.equals("Student")){
            //Student
            etQualification.setVisibility(View.GONE);
            etSubject.setVisibility(View.GONE);

        }
        else if(userType.equals("Teaching")){
            etFatherName.setVisibility(View.GONE);
            etMotherName.setVisibility(View.GONE);
            etAdmissionNumber.setVisibility(View.GONE);
            standardSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);
            etAddress.setVisibility(View.GONE);
            etAdmissionDate.setVisibility(View.GONE);

        }
        else if(userType.equals("NonTeaching")){
            etFatherName.setVisibility(View.GONE);
            etMotherName.setVisibility(View.GONE);
            standardSpinner.setVisibility(View.GONE);
            sectionSpinner.setVisibility(View.GONE);
            etQualification.setVisibility(View.GONE);
            etSubject.setVisibility(View.GONE);
            etEmailId.setVisibility(View.GONE);
            etDateofBirth.setVisibility(View.GONE);
            etAdmissionNumber.setVisibility(View.GONE);
            etSecretQuestion.setVisibility(View.GONE);;
            etSecretAnswer.setVisibility(View.GONE);
            etAddress.setVisibility(View.GONE);
            etAdmissionDate.setVisibility(View.GONE);

        }

        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The toolbar's up arrow just closes this screen.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String json;
        // Expected shape:
        // {"server_response":[{"CollegeName":...,"Classes":"A:B","Sections":"X:Y"},...]}. Only
        // CollegeName is read here, and the other keys are read later by position.
        json = getIntent().getStringExtra("collegedetails");

        try
        {
            myJsonObject = new JSONObject(json);
            myJsonArray = myJsonObject.getJSONArray("server_response");

            CollegeNames = new ArrayList<String>();
            ClassNames = new ArrayList<String>();
            SectionNames = new ArrayList<String>();

            for (int i = 0; i < myJsonArray.length(); i++) {

                JO = myJsonArray.getJSONObject(i);
                CollegeNames.add(JO.getString("CollegeName"));

            }

            ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item,gender);
            //Set layout for drop-down menu
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            genderSpinner.setAdapter(aa);

            ArrayAdapter collegeAdapter = new ArrayAdapter(this, R.layout.spinner_customized, CollegeNames);
            collegeSpinner.setAdapter(collegeAdapter);

            // Only students get the class and section chain. For other roles those spinners never
            // get an adapter, and onClickRegister reads them only for students.
            if (userType.equals("Student")) {
                collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        loadClassesSpinner(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            // Without the college list the form can't be registered
            finish();
        }

        // The flag is set after show() returns, but the date arrives later through
        // dateSetListener, so the flag is already correct by then.
        etDateofBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDate();
                isDateofBirthSelected = true;
            }
        });

        etAdmissionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDate();
                isDateofBirthSelected = false;
            }
        });


    }

    /**
     * Both DatePicker and Calendar count months from zero, so monthOfYear needs no adjustment. For
     * example, picking 5 March 2001 gives month 2 and the text "05-03-2001".
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if(isDateofBirthSelected) {
                updateDateEditText();
            }
            else {
                updateAdmissionDateEditText();
            }
        }
    };

    /**
     * Opens a picker set to the current dateTime. Which field gets the result depends on
     * isDateofBirthSelected when the user confirms.
     */
    private void updateDate() {
        new DatePickerDialog(this, dateSetListener, dateTime
                .get(Calendar.YEAR), dateTime.get(Calendar.MONTH),
                dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateDateEditText() {
        etDateofBirth.setText(dateFormatter.format(dateTime.getTime()));

    }

    private void updateAdmissionDateEditText() {
        etAdmissionDate.setText(dateFormatter.format(dateTime.getTime()));

    }

    /**
     * Fills the class list from the chosen college's colon-separated "Classes" string. It also
     * collects that college's "Sections", which loadSectionsSpinner shows once a class is chosen.
     * For example, "I:II:III" gives three classes. String.split drops trailing empty pieces, so
     * "I:II:" gives two, while an empty string gives one empty entry.
     */
    private void loadClassesSpinner(final int position) {

        try{
            JO = myJsonArray.getJSONObject(position);
            String classesString = JO.getString("Classes");
            String sectionsString = JO.getString("Sections");

            String classLines[] = classesString.split(":");
            String sectionLines[] = sectionsString.split(":");

            // Clearing keeps the lists from piling up across college changes, because the same
            // list objects are reused.
            ClassNames.clear();
            SectionNames.clear();

            for (int i=0; i < classLines.length; i++) {
                ClassNames.add(classLines[i]);
            }

            for (int i=0; i < sectionLines.length; i++) {
                SectionNames.add(sectionLines[i]);
            }

            // A new adapter is set after every college change, which resets the class choice and
            // fires the listener below for the first class.
            ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinner_customized, ClassNames);

            standardSpinner.setAdapter(aa);

            standardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    loadSectionsSpinner(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch(JSONException e) {
            // If a key is missing, the spinners keep whatever the previous college loaded.
            e.printStackTrace();
        }
    }

    /**
     * Shows the section list gathered for the current college. The same list appears whichever
     * class is chosen.
     */
    private void loadSectionsSpinner(int position) {

        ArrayAdapter sa = new ArrayAdapter(this, R.layout.spinner_customized, SectionNames);
        sectionSpinner.setAdapter(sa);
    }

    /**
     * Without camera permission, this only asks for it. If the user grants it,
     * onRequestPermissionsResult starts the camera, so one tap is enough either way. Request code
     * 0 here must match the check in onActivityResult.
     */
    private void capturePhoto() {

        if (ContextCompat.checkSelfPermission(Registration.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        }
        else {

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, 0);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_CAMERA_REQUEST_CODE: {
                // grantResults is empty when the request is interrupted, so its length is checked
                // before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePictureIntent, 0);
                }
                else {
                    Log.e("INFO", "No Permission granted for camera");
                }

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request (code 0) with a successful result is handled. A cancelled
        // capture keeps the previous photoString.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {

            // Without an output location, the camera app returns a small thumbnail Bitmap in the
            // "data" extra, and that thumbnail is what gets encoded.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            photoString = getStringImage(photo);
            tvPhoto.setText("Photo captured..");
            // After one capture, the label can no longer be clicked, so the photo cannot be
            // retaken on this screen.
            tvPhoto.setClickable(false);

        }
    }

    /**
     * Compresses the image to JPEG at top quality and Base64-encodes the bytes. Base64.DEFAULT
     * inserts line breaks into long output.
     */
    public String getStringImage(Bitmap bmp)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        return encodedImage;

    }

    /**
     * Checks fields in a fixed order, shows a toast and returns at the first failure, and only
     * then builds the request. Nothing is sent unless every check for the current role passes.
     */
    public void onClickRegister(View view) {

        String firstName = etFirstName.getText().toString();

        if (firstName.isEmpty()) {
            Toast.makeText(this, "First Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }

        String lastName = etLastName.getText().toString();

        if (lastName.isEmpty()) {
            Toast.makeText(this, "Last Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }

        String gender = genderSpinner.getSelectedItem().toString();

        if (gender.isEmpty()) {
            Toast.makeText(this, "Gender is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }

        String mobileNumber = etAltContactNo.getText().toString();

        if (mobileNumber.isEmpty()) {
            Toast.makeText(this, "Contact Number is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }

        // The check counts characters only. For example, "98765" fails and "9876543210" passes,
        // and the input type is not checked here.
        if (mobileNumber.length() != 10){
            Toast.makeText(this, "Please enter valid 10 digit mobile number.", Toast.LENGTH_SHORT).show();
            return;
        }

        String userName = etUserId.getText().toString();

        if (userName.isEmpty()) {
            Toast.makeText(this, "User name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }

        String password = etPassword.getText().toString();

        if (password.isEmpty()) {
            Toast.makeText(this, "Password is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }

        // Length is checked before the match with the retyped password, so a short password gets
        // the length message even if both entries agree.
        if (password.length() < 6) {
            Toast.makeText(this, "Password length should be of minimum 6 characters", Toast.LENGTH_SHORT).show();
            return;
        }

        String rePassword = etRePassword.getText().toString();

        if (!password.equals(rePassword)) {
            Toast.makeText(this, "Password confirmation do not match. Please re-enter", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fields a role does not use stay "", so the worker always gets the same number of values.
        String fatherName="";
        String classId="";
        String sectionId="";
        String admissionNumber="";
        String emailId="", dateOfBirth="";
        String motherName="";
        String secretQuestion="", secretAnswer="";

        // Nesting decides what each role must fill in. Students need father name plus everything
        // below. Teaching staff need email, date of birth and the secret question and answer.
        // Non-teaching staff skip this whole block.
        if (!userType.equals("NonTeaching")) {

            if (!userType.equals("Teaching")) {

                fatherName = etFatherName.getText().toString();

                if (fatherName.isEmpty()) {
                    Toast.makeText(this, "Father Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Safe to read only for students, because only their path gives these spinners
                // adapters through loadClassesSpinner.
                classId = standardSpinner.getSelectedItem().toString();
                sectionId = sectionSpinner.getSelectedItem().toString();

                admissionNumber = etAdmissionNumber.getText().toString();
                motherName = etMotherName.getText().toString();

            }

            emailId = etEmailId.getText().toString();

            if (emailId.isEmpty()) {
                Toast.makeText(this, "Email Id is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                return;
            }

            dateOfBirth = etDateofBirth.getText().toString();

            if (dateOfBirth.isEmpty()) {
                Toast.makeText(this, "DOB is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                return;
            }

            secretQuestion = etSecretQuestion.getText().toString();

            if (secretQuestion.isEmpty()) {
                Toast.makeText(this, "Secret Question is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                return;
            }

            secretAnswer = etSecretAnswer.getText().toString();

            if (secretAnswer.isEmpty()) {
                Toast.makeText(this, "Secret Answer is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // These are read for every role, including hidden fields. collegeId is the displayed
        // college name, not a separate id.
        String collegeId = collegeSpinner.getSelectedItem().toString();
        String bloodGroup = etBloodGroup.getText().toString();
        String qualification = etQualification.getText().toString();
        String subject = etSubject.getText().toString();
        String address = etAddress.getText().toString();
        String admissionDate = etAdmissionDate.getText().toString();
        String aadhaarNumber = etAadhaarNumber.getText().toString();

        // Uses the device's default locale and time zone, so the text format can differ from one
        // device to another.
        String registeredOn = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        Log.i("INFO", "onClickRegister: registeredon :" + registeredOn);

        if (StaticVariables.isConnectedToInternet(this)) {

            String type="registration";
            BackgroundWorker backgroundWorker = new BackgroundWorker(this);
            // The worker receives 26 strings by position, with the task type first and userType
            // last. Reordering or adding a value changes what every later position holds.
            backgroundWorker.execute(type, firstName, lastName,fatherName, emailId, dateOfBirth, gender, bloodGroup,admissionNumber,aadhaarNumber,collegeId,classId,sectionId,
                    userName,password,mobileNumber,registeredOn,secretQuestion,secretAnswer,photoString, motherName, qualification, subject, address, admissionDate, userType);
        }
        else {
            Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }
    }
}
