/*
 * Shows the signed-in user's profile as an editable form and sends the edited values back.
 * onCreate fills the form from the profile JSON and photo kept by the application object. It
 * builds the college spinner from the faculty college records and hides rows according to the
 * profile's Status letter. Picking a college refills the standard and section spinners, and the
 * first pick also restores the stored values, guarded by onlyFirstTime. Tapping the photo starts
 * the camera, and onActivityResult puts in the new picture and its Base64 form in photoString.
 * onClickSaveProfile checks the fields the current user type needs and hands them, with
 * photoString, to StudentAttendanceBackgroundWorker.
 */
package talreren.student;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.StaticVariables;
import in.co.norrotor.www.talreren.TalreRen;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class edit_profile extends AppCompatActivity {

    /**
     * Each row wraps one field. onCreate hides some rows with View.GONE depending on the Status
     * letter, so one layout serves every user type.
     */
    TableRow trProfilePhoto, trProfileFirstName, trProfileLastName, trProfileFatherName,
            trProfileMotherName, trProfileEmailId, trProfileDOB, trProfileGender,
            trProfileBloodGroup, trProfileAdmissionNumber, trProfileAadhaarNumber,
            trProfileQualification, trProfileSubject, trProfileCollege, trProfileStandard,
            trProfileSection, trProfileUserName, trProfileAltContactNumber, trProfileSecretQuestion,
            trProfileAddress, trProfileAdmissionDate;

    EditText etFirstName, etLastName, etFatherName, etMotherName, etEmailId, etDOB,
            etBloodGroup, etAdmissionNumber, etAadhaarNumber, etQualification,
            etSubject, etAltContactNumber, etAddress, etAdmissionDate;

    Spinner spinnerGender, spinnerCollege, spinnerStandard, spinnerSection;
    TextView tvUserName, tvSecretQuestion;
    ImageView ivProfilePhoto;

    /**
     * First object of the stored profile's server_response array. It is read in onCreate and again
     * inside the college listener, so it must be set before the listener first runs.
     */
    JSONObject JO;
    List<String> gender;
    /**
     * True until the college listener has run once. While it is true, the gender and college
     * spinners and the first standard and section fill are set to the stored profile values. After
     * that, a new college pick shows the spinners' entries without restoring anything.
     */
    boolean onlyFirstTime;
    /**
     * userType holds the profile's Status letter and decides which fields onClickSaveProfile reads
     * and checks. userId is the stored UserName, sent as uId. photoString is the Base64 JPEG of
     * the current picture and stays empty while only the placeholder is shown.
     */
    String userType = "", userId = "", photoString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Parallel lists: index i of each holds the college name, its ':'-joined standards and its
        // ':'-joined sections from the same record, so a college spinner position also indexes the
        // other two lists.
        final List<String> college = new ArrayList<String>();
        final List<String> standard = new ArrayList<String>();
        final List<String> section = new ArrayList<String>();
        onlyFirstTime = true;
        gender = new ArrayList<String>();
        gender.add("Male");
        gender.add("Female");

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Edit Profile");
        }


        // The toolbar's up arrow closes the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etFirstName = findViewById(R.id.firstNameTextView);
        etLastName = findViewById(R.id.lastNameTextView);
        etFatherName = findViewById(R.id.fatherNameTextView);
        etMotherName = findViewById(R.id.motherNameTextView);
        etEmailId = findViewById(R.id.emailIdTextView);
        etDOB = findViewById(R.id.dobTextView);
        spinnerGender = findViewById(R.id.SpinnerGender);
        etBloodGroup = findViewById(R.id.bloodGroupTextView);
        etAdmissionNumber = findViewById(R.id.admissionNumberTextView);
        etAadhaarNumber = findViewById(R.id.aadhaarNumberTextView);
        etQualification = findViewById(R.id.qualificationTextView);
        etSubject = findViewById(R.id.subjectTextView);
        spinnerCollege = findViewById(R.id.SpinnerCollegeName);
        spinnerStandard = findViewById(R.id.SpinnerStandard);
        spinnerSection = findViewById(R.id.SpinnerSection);
        tvUserName = findViewById(R.id.userNameTextView);
        etAltContactNumber = findViewById(R.id.altContactNumberTextView);
        tvSecretQuestion = findViewById(R.id.secretQuestionTextView);
        ivProfilePhoto = (CircleImageView) findViewById(R.id.profile_image);
        etAddress = findViewById(R.id.addressTextView);
        etAdmissionDate = findViewById(R.id.admissionDateTextView);

        trProfilePhoto = findViewById(R.id.profilePhoto);
        trProfileFirstName = findViewById(R.id.profileFirstName);
        trProfileLastName = findViewById(R.id.profileLastName);
        trProfileFatherName = findViewById(R.id.profileFatherName);
        trProfileMotherName = findViewById(R.id.profileMotherName);
        trProfileEmailId = findViewById(R.id.profileEmailId);
        trProfileDOB = findViewById(R.id.profileDOB);
        trProfileGender = findViewById(R.id.profileGender);
        trProfileBloodGroup = findViewById(R.id.profileBloodGroup);
        trProfileAdmissionNumber = findViewById(R.id.profileAdmissionNumber);
        trProfileAadhaarNumber = findViewById(R.id.profileAadhaarNumber);
        trProfileQualification = findViewById(R.id.profileQualification);
        trProfileSubject = findViewById(R.id.profileSubject);
        trProfileCollege = findViewById(R.id.profileCollege);
        trProfileStandard = findViewById(R.id.profileStandard);
        trProfileSection = findViewById(R.id.profileSection);
        trProfileUserName = findViewById(R.id.profileUserName);
        trProfileAltContactNumber = findViewById(R.id.profileAltContactNumber);
        trProfileSecretQuestion = findViewById(R.id.profileSecretQuestion);
        trProfileAddress = findViewById(R.id.profileAddress);
        trProfileAdmissionDate = findViewById(R.id.profileAdmissionDate);

        Bitmap bmProfilePhoto = ((TalreRen) getApplicationContext()).getStudentPicture();
        Bitmap bmBlankPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.blankperson);

        // With no stored picture the placeholder is shown and photoString stays empty, so saving
        // without taking a new photo sends an empty string.
        if(bmProfilePhoto == null) {
            ivProfilePhoto.setImageBitmap(bmBlankPhoto);
        } else {
            // A picture equal to a freshly created bitmap of the same width, height and config,
            // which has had nothing drawn into it, is handled like no picture: the placeholder is
            // shown and photoString stays empty.
            Bitmap bitmap = Bitmap.createBitmap(bmProfilePhoto.getWidth(), bmProfilePhoto.getHeight(), bmProfilePhoto.getConfig());
            if(bmProfilePhoto.sameAs(bitmap)){
                ivProfilePhoto.setImageBitmap(bmBlankPhoto);
            } else {
                ivProfilePhoto.setImageBitmap(bmProfilePhoto);
                photoString = getStringImage(bmProfilePhoto);
            }
        }

        try {
            // The cached profile string must hold a server_response array whose first object has
            // every key read below. A missing key throws JSONException, which skips the rest of
            // this block, including the spinner setup and row hiding.
            JSONObject jsonObject = new JSONObject(((TalreRen) getApplicationContext()).getStudentProfile());
            JSONArray JA = jsonObject.getJSONArray("server_response");
            JO = JA.getJSONObject(0);

            etFirstName.setText(JO.getString("FirstName"));
            etLastName.setText(JO.getString("LastName"));
            etFatherName.setText(JO.getString("FatherName"));
            etMotherName.setText(JO.getString("MotherName"));
            etEmailId.setText(JO.getString("EmailId"));
            etDOB.setText(JO.getString("DOB"));

            etBloodGroup.setText(JO.getString("BloodGroup"));
            etAdmissionNumber.setText(JO.getString("AdmissionNumber"));
            etAadhaarNumber.setText(JO.getString("Aadhaar"));
            etQualification.setText(JO.getString("Qualification"));
            etSubject.setText(JO.getString("Subject"));
            tvUserName.setText(JO.getString("UserName"));
            userId = JO.getString("UserName");
            etAltContactNumber.setText(JO.getString("AltContactNumber"));
            tvSecretQuestion.setText(JO.getString("SecretQuestion"));
            etAddress.setText(JO.getString("Address"));
            etAdmissionDate.setText(JO.getString("AdmissionDate"));

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_customized, gender);
            spinnerGender.setAdapter(dataAdapter);

            // getPosition matches the stored Gender text against the list built above, so Male
            // gives position 0 and Female gives position 1.
            if (onlyFirstTime)
                spinnerGender.setSelection(((ArrayAdapter<String>) spinnerGender.getAdapter()).getPosition(JO.getString("Gender")));

            // Records are ';'-separated after a leading character; fields within a record are '@'-separated
            StringBuilder sb = new StringBuilder(((TalreRen) getApplication()).getFaculty().get("FacultyCollegeDetails"));
            sb.deleteCharAt(0);
            String strMessage = sb.toString();
            String[] facultyCollegeDetails = strMessage.split(";");

            // Field 0 of each record is not used; fields 1, 2 and 3 feed the three lists. A record
            // such as x@CollegeA@8:9@A:B adds CollegeA, 8:9 and A:B. A record with fewer than four
            // '@' fields makes the index lookup throw.
            for (int i = 0; i < facultyCollegeDetails.length; i++) {
                String[] datarecord = facultyCollegeDetails[i].split("@");
                college.add(datarecord[1]);
                standard.add(datarecord[2]);
                section.add(datarecord[3]);
            }

            final List<String> standard_data = standard;
            final List<String> section_data = section;

            dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_customized, college);
            // If two records share a college name, getPosition below picks the first one.
            spinnerCollege.setAdapter(dataAdapter);

            if (onlyFirstTime)
                spinnerCollege.setSelection(((ArrayAdapter<String>) spinnerCollege.getAdapter()).getPosition(JO.getString("CollegeName")));

            // Called when the college selection is first set and again each time the user picks
            // another college. It rebuilds both dependent spinners from the chosen record.
            spinnerCollege.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both spinners are re-enabled first, because the first-time pass may have
                    // locked one of them for a stored 'faculty' value.
                    spinnerStandard.setEnabled(true);
                    spinnerSection.setEnabled(true);

                    // The chosen college's standards are split on ':', so 8:9:10 offers 8, 9 and
                    // 10 in the spinner.
                    String[] standards = standard_data.get(position).split(":");
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinner_customized, standards);

                    spinnerStandard.setAdapter(dataAdapter);

                    if (onlyFirstTime) {
                        try {
                            // A stored Standard equal to 'faculty', in any letter case, locks the
                            // spinner. The selection is the position of the stored value within
                            // this college's standards.
                            if (JO.getString("Standard").equalsIgnoreCase("faculty"))
                                spinnerStandard.setEnabled(false);
                            spinnerStandard.setSelection(new ArrayList<String>(Arrays.asList(standards)).indexOf(JO.getString("Standard")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Sections are built the same way as standards, from the same record position.
                    String[] sections = section_data.get(position).split(":");
                    dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinner_customized, sections);
                    spinnerSection.setAdapter(dataAdapter);

                    if (onlyFirstTime) {

                        try {
                            if (JO.getString("Section").equalsIgnoreCase("faculty"))
                                spinnerSection.setEnabled(false);
                            spinnerSection.setSelection(new ArrayList<String>(Arrays.asList(sections)).indexOf(JO.getString("Section")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Cleared only after both spinners are filled, so later college picks no
                    // longer overwrite the user's choices with stored values.
                    onlyFirstTime = false;
                    try {
                        // For F and M users the standard and section rows are hidden again on
                        // every college pick.
                        if (JO.getString("Status").equalsIgnoreCase("F") || JO.getString("Status").equalsIgnoreCase("M")) {
                            trProfileStandard.setVisibility(View.GONE);
                            trProfileSection.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Status decides which rows are hidden. S hides qualification and subject, and F and M
            // hide the parent, admission, standard, section and address rows. N leaves only photo,
            // names, gender, blood group, Aadhaar, college and alternate contact. Any other value
            // hides nothing.
            userType = JO.getString("Status");

            if (userType.equals("S")) {
                trProfileQualification.setVisibility(View.GONE);
                trProfileSubject.setVisibility(View.GONE);
            }

            if (userType.equals("F") || userType.equals("M")) {
                trProfileFatherName.setVisibility(View.GONE);
                trProfileMotherName.setVisibility(View.GONE);
                trProfileAdmissionNumber.setVisibility(View.GONE);
                trProfileStandard.setVisibility(View.GONE);
                trProfileSection.setVisibility(View.GONE);
                trProfileAddress.setVisibility(View.GONE);
                trProfileAdmissionDate.setVisibility(View.GONE);
            }

            if (userType.equals("N")) {
                trProfileFatherName.setVisibility(View.GONE);
                trProfileMotherName.setVisibility(View.GONE);
                trProfileAdmissionNumber.setVisibility(View.GONE);
                trProfileStandard.setVisibility(View.GONE);
                trProfileSection.setVisibility(View.GONE);
                trProfileQualification.setVisibility(View.GONE);
                trProfileSubject.setVisibility(View.GONE);
                trProfileEmailId.setVisibility(View.GONE);
                trProfileDOB.setVisibility(View.GONE);
                trProfileUserName.setVisibility(View.GONE);
                trProfileSecretQuestion.setVisibility(View.GONE);
                trProfileAddress.setVisibility(View.GONE);
                trProfileAdmissionDate.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onClickProfileImage(View v) {
        // Starts the camera with request code 0. No output file is given, so the camera returns a
        // small bitmap in the result's data extra, which onActivityResult reads.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 with RESULT_OK and a result intent replaces the picture. A cancelled
        // capture leaves the old picture and photoString unchanged.
        if(requestCode == 0) {
            Bitmap bitmap;
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                    ivProfilePhoto.setImageBitmap(bitmap);
                    photoString = getStringImage(bitmap);
                }
            }
        }
    }

    //converts a bitmap to a Base64 string.
    public String getStringImage(Bitmap bmp) {

        // The JPEG uses quality 100, and Base64.DEFAULT wraps the encoded text with line breaks.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        //compress the image into JPEG bytes
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    public void onClickSaveProfile(View view) throws JSONException {
        String uId, firstName, lastName, fatherName, motherName, emailId, dob, gender,
                bloodGroup, admissionNumber, aadhaarNumber, collegeName, standard,
                section, qualification, subject, altContactNumber, address, admissionDate;
        // Checks run in this order and stop at the first failure, showing one toast and sending
        // nothing.
        uId = userId;
        firstName = etFirstName.getText().toString();
        if (firstName.isEmpty()) {
            Toast.makeText(this, "First Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }
        lastName = etLastName.getText().toString();
        if (lastName.isEmpty()) {
            Toast.makeText(this, "Last Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }
        aadhaarNumber = etAadhaarNumber.getText().toString();
        if (aadhaarNumber.isEmpty()) {
            Toast.makeText(this, "Aadhaar is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the length is checked, so any 12 characters pass.
        if (aadhaarNumber.length() != 12) {
            Toast.makeText(this, "Please enter valid 12 digit aadhar number", Toast.LENGTH_SHORT).show();
            return;
        }
        // Gender is taken from the spinner's selected entry rather than typed.
        gender = spinnerGender.getSelectedItem().toString();
        if (gender.isEmpty()) {
            Toast.makeText(this, "Gender is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }

        altContactNumber = etAltContactNumber.getText().toString();
        if(altContactNumber.isEmpty()) {
            Toast.makeText(this, "Alternate Contact Number is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exactly 10 characters are required: 9876543210 passes, while a number with a country
        // prefix fails.
        if (altContactNumber.length() != 10) {
            Toast.makeText(this, "Please enter valid 10 digit mobile number.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fields that the current user type does not collect are sent as empty strings.
        fatherName = admissionNumber = motherName = address = admissionDate = standard = section = emailId = dob  = "";
        // N users skip every field and check in this block, so only the common fields carry
        // values.
        if (!userType.equals("N")) {
            if (userType.equals("F") || userType.equals("M")) {
                fatherName = motherName = admissionNumber = standard = section = address = admissionDate = "";
            }
            else {
                // Any Status other than N, F or M, including S, must give a father name. Standard
                // and section come from the spinners filled by the college listener.
                fatherName = etFatherName.getText().toString();
                if (fatherName.isEmpty()) {
                    Toast.makeText(this, "Father Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                    return;
                }

                standard = spinnerStandard.getSelectedItem().toString();
                section = spinnerSection.getSelectedItem().toString();
                admissionNumber = etAdmissionNumber.getText().toString();
                motherName = etMotherName.getText().toString();
                address = etAddress.getText().toString();
                admissionDate = etAdmissionDate.getText().toString();
            }
            // Email and DOB are required for every user type except N.
            emailId = etEmailId.getText().toString();
            if (emailId.isEmpty()){
                Toast.makeText(this, "Email Id is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                return;
            }
            dob = etDOB.getText().toString();
            if (dob.isEmpty()){
                Toast.makeText(this, "DOB is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        collegeName = spinnerCollege.getSelectedItem().toString();
        bloodGroup = etBloodGroup.getText().toString();
        qualification = etQualification.getText().toString();
        subject = etSubject.getText().toString();

        // Without a connection nothing is sent, and the form keeps what was typed.
        if (StaticVariables.isConnectedToInternet(this)) {
            String method = "saveprofile";

            // These 21 strings reach StudentAttendanceBackgroundWorker by position: method comes
            // first, and uId follows photoString. Adding or moving a value changes what every
            // later position means.
            new StudentAttendanceBackgroundWorker(this).execute(method, firstName,
                    lastName, fatherName, emailId, dob, gender, bloodGroup, admissionNumber, aadhaarNumber, collegeName,
                    standard, section, altContactNumber, photoString, uId, motherName,
                    qualification, subject, address, admissionDate);

        } else {
            Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }
    }
}
