/*
 * Shows one exam's marks for a class and section as a table of subject marks, totals, percentages
 * and ranks, and can export that table to a PDF and share it. onCreate reads the exam list, the
 * exam's subject string and the students' marks as JSON strings from the application object's
 * getPUMarks map. It turns each student into a list of floats keyed by full name, then updateRank
 * appends a rank and updateTable builds the on-screen rows. Marks, totals and ranks use two
 * sentinels throughout: 0 means absent and shows as "A", and 99999 means a real zero and shows as
 * "0". The parsed results are stored back on the application object, onResume rebuilds the screen
 * when the application's refresh flag is set, and the menu leads to PDF export or SMS sending.
 */
package talreren.faculty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds all of its state once in onCreate; the activity restarts itself rather than refreshing in
 * place when marks change.
 */
public class faculty_display_marks extends AppCompatActivity {

    TextView examNameTextView;
    TextView classTextView ;
    TextView sectionTextView ;
    TextView datesTextView ;

    /**
     * Set to false after the first student is parsed; both of its branches map marks the same way.
     */
    Boolean onlyOnce = true;
    /**
     * Number of "subject@mark" chunks in the last parsed student's marks; updateRank reads the
     * total at this index, so each student's list must hold exactly this many marks before the
     * total.
     */
    int subjectsCount = 0;
    /**
     * Sum of the maximum marks of the selected exam's subjects, the denominator of every
     * percentage; it stays 0 when no exam matched.
     */
    float totalMaximumMarks = 0;
    /**
     * Application-wide map of exam context: class, section, college, selected exam id and the raw
     * JSON strings for the exam list and the exam's marks.
     */
    HashMap<String, String> puMarksHashMap;

    String selectedCollege = "";
    String selectedClass = "";
    String selectedSection = "";
    String examName = "";
    String examDates = "";
    String fpath;
    File file;


    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 2;

    /**
     * Subject names in the order they appear in the exam's subject string; this order fixes the
     * column order on screen and in the PDF.
     */
    ArrayList<String> subjectNames;
    /**
     * Student full name to [marks per subject..., total, percentage, rank], where rank is appended
     * by updateRank. Students with the same full name overwrite each other, so only the last one
     * is kept.
     */
    HashMap<String, ArrayList<Float>> marksHashMap;
    /**
     * Student full name to the AltContactNumber field of that student's record.
     */
    HashMap<String, String> nameNumberHashMap;
    /**
     * Subject name to a "(M:max;P:pass)" label built from the exam's subject string.
     */
    HashMap<String, String> subjectMaxPassHashMap;
    List<String> sections ;


    TableLayout marksTableView;

    /**
     * Parses the exam and marks JSON, computes totals, percentages and ranks, then builds the
     * header and data rows. Parsing, ranking and table building must run in this order because
     * updateTable reads the rank that updateRank appends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_display_marks);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(Color.WHITE);

        examNameTextView = findViewById(R.id.examNameTextView);
        classTextView = findViewById(R.id.classTextView);
        sectionTextView = findViewById(R.id.sectionTextView);
        datesTextView = findViewById(R.id.datesTextView);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The toolbar's up arrow just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        subjectNames = new ArrayList<>();
        marksHashMap = new HashMap<>();
        nameNumberHashMap = new HashMap<>();
        subjectMaxPassHashMap = new HashMap<>();
        sections = new ArrayList<>();

        // Get the Table Row, which was created in the xml file
        TableRow tableHeaderRow = (TableRow) findViewById(R.id.marksTableRowHeader);
        // Data rows are appended to this layout below the header row from the layout file.
        marksTableView = (TableLayout) findViewById(R.id.marksTableView);


        // Exam details kept by the application
        puMarksHashMap =  ((TalreRen)faculty_display_marks.this.getApplication()).getPUMarks();


        // JSON object with a "Subjects" array, whose first element carries the subject string, and
        // a "server_response" array with one record per student.
        String examWiseTotalMarkString = ((TalreRen)faculty_display_marks.this.getApplication()).getPUMarks().get("ExamwiseTotalMarks");
        Log.i("INFO", "examwiseTotalMarks is " + examWiseTotalMarkString);
        // JSON object whose "server_response" array lists the exams, each with ExamId, ExamName,
        // FromDate and ToDate.
        String existingExams = ((TalreRen)faculty_display_marks.this.getApplication()).getPUMarks().get("ExistingExams");


        // A JSONException anywhere below stops parsing at that point; whatever was collected
        // before it is still drawn by the code after the catch.
        try {
            JSONObject examWiseTotalMarksJSONObject = new JSONObject(examWiseTotalMarkString);
            JSONObject existingExamsJSONObject = new JSONObject(existingExams);
            JSONArray existingExamsJSONArray = existingExamsJSONObject.getJSONArray("server_response");
            // Only the first element of this array is read for the subject list, whichever exam
            // matches below.
            JSONArray  examwisesubjectsJSONArray = examWiseTotalMarksJSONObject.getJSONArray("Subjects");


            // Find the selected exam and read its name, dates and subjects
            for(int i=0; i < existingExamsJSONArray.length(); i++ ){
                // Every exam is checked; a matching ExamId refreshes the title, labels and subject
                // list from that exam.
                JSONObject jsonObject = existingExamsJSONArray.getJSONObject(i);

                if(jsonObject.getString("ExamId").equals(((TalreRen)faculty_display_marks.this.getApplication()).getPUMarks().get("examId"))) {
                    // Subject string of the form "name@max@pass;name@max@pass;...". For example,
                    // "Maths@100@35;Science@50@18;" yields the subjects Maths and Science with a
                    // maximum of 150.
                    String individualEXamWiseSubjectMarks = examwisesubjectsJSONArray.getJSONObject(0).getString("Subjects");
                    getSupportActionBar().setTitle(jsonObject.getString("ExamName"));

                    // The labels get a leading " :" while examName and examDates keep the bare
                    // values for the PDF header.
                    examNameTextView.setText(" :"+jsonObject.getString("ExamName"));
                    classTextView.setText(puMarksHashMap.get("StudentClass"));
                    sectionTextView.setText(puMarksHashMap.get("StudentSection"));
                    examName = jsonObject.getString("ExamName");
                    datesTextView.setText(  " :"+jsonObject.getString("FromDate")+" to "+jsonObject.getString("ToDate")   );
                    examDates = jsonObject.getString("FromDate")+" to "+jsonObject.getString("ToDate");

                    // Add subject names to arraylist & subjectMaxPassHashMap
                    String[] entries = individualEXamWiseSubjectMarks.split(";");
                    // String.split drops trailing empty strings, so a closing ";" adds no entry;
                    // an empty middle entry is skipped by the check below.
                    for (int index = 0; index < entries.length; index++) {
                        if (!entries[index].isEmpty()) {
                            if(!(entries[index].equals(""))) {
                                // Each entry must carry three "@"-separated parts, or indexing [1]
                                // or [2] throws an ArrayIndexOutOfBoundsException, which is not
                                // caught here.
                                String[] subjWiseSubjNmAndMaxPass = entries[index].split("@");
                                subjectNames.add(subjWiseSubjNmAndMaxPass[0]);  // Subject Names to ArrayList & display in one line
                                // With "Maths@100@35", this stores Maths -> "(M:100;P:35)".
                                subjectMaxPassHashMap.put(subjWiseSubjNmAndMaxPass[0], "(M:" + subjWiseSubjNmAndMaxPass[1] + ";P:" + subjWiseSubjNmAndMaxPass[2] + ")");
                                // The maximum is parsed as an int, so a decimal maximum such as
                                // "50.5" throws a NumberFormatException.
                                totalMaximumMarks = totalMaximumMarks + Integer.parseInt(subjWiseSubjNmAndMaxPass[1]);
                            }
                        }
                    }
                }
            }
            ((TalreRen)faculty_display_marks.this.getApplication()).setsubjectsInExamArrayList(subjectNames);
            ((TalreRen)faculty_display_marks.this.getApplication()).setsubjectsMaxPassHashMap(subjectMaxPassHashMap);




            // One record per student, with FirstName, LastName, AltContactNumber and a Marks
            // string such as "Maths@80;Science@A".
            JSONArray server_response = examWiseTotalMarksJSONObject.getJSONArray("server_response");
            // The list of existing exams is passed on only when at least one student record
            // exists.
            if(server_response.length()>0) {
                displayDropDownList(existingExamsJSONArray);
            }
            // Each entry holds one student's name, contact number and marks
            for (int index = 0; index < server_response.length(); index++) {
                // A new list per student, so every student owns their own marks list inside
                // marksHashMap.
                JSONObject jsonObject = server_response.getJSONObject(index);
                ArrayList<Float> marksArrayList = new ArrayList<>();

                String studentMarks = jsonObject.getString("Marks");
                Log.i("INFO", "Marks are " + studentMarks );
                String studentName = jsonObject.getString("FirstName");
                studentName = studentName+" "+jsonObject.getString("LastName");

                // A later student with the same full name replaces the earlier number here as it
                // does in marksHashMap.
                nameNumberHashMap.put(studentName,jsonObject.getString("AltContactNumber"));

                // Marks are read in chunk order and not matched by subject name, so they line up
                // with the subject columns only when both strings list subjects in the same order.
                String[]  chunks = studentMarks.split(";");

                // Only real, non-zero marks are added; absent subjects and zero marks add nothing
                // to the total.
                Float totalMarks = 0f;
                float percentage;

                subjectsCount = chunks.length;
                // Stays true only if every chunk is "A" (any case); one present subject, even a
                // zero, clears it.
                Boolean allAbsent = true;

                for (int i=0; i < chunks.length; i++){
                    // Each chunk maps to one value: "A" gives 0 (absent), the exact text "0" gives
                    // 99999 (a real zero), and any other text is parsed as the mark.
                    String[] subject_Marks = chunks[i].split("@");

                    if(onlyOnce) {
                        if(subject_Marks[1].equalsIgnoreCase("A")){
                            marksArrayList.add(0f);
                        }else{

                            // A mark of 0 is stored as 99999 so it is not taken for absence; it is shown as 0.
                            if(subject_Marks[1].equals("0")){
                                // The 99999 sentinel keeps a real zero apart from the 0 that marks
                                // absence, so the display can print "0" instead of "A".
                                Log.i("INFO", "Adding 99999 to markslist "+Float.toString(Float.parseFloat("99999")));
                                marksArrayList.add(Float.parseFloat("99999"));
                            }else{
                                // A non-numeric mark throws a NumberFormatException, which is not
                                // caught by the JSONException handler.
                                marksArrayList.add(Float.parseFloat(subject_Marks[1]));
                                totalMarks = totalMarks + Float.parseFloat(subject_Marks[1]);
                            }

                            // Reached for zeros as well as real marks, so a student with only
                            // zeros is present, not absent.
                            allAbsent = false;
                        }
                    }else{
                        if(subject_Marks[1].equalsIgnoreCase("A")){
                            marksArrayList.add(0f);
                        }else{
                            if(subject_Marks[1].equals("0")){
                                Log.i("INFO", "Adding 99999 to markslist "+Float.toString(Float.parseFloat("99999")));
                                marksArrayList.add(Float.parseFloat("99999"));
                            }else{
                                marksArrayList.add(Float.parseFloat(subject_Marks[1]));
                                totalMarks = totalMarks + Float.parseFloat(subject_Marks[1]);
                            }
                            allAbsent = false;
                        }
                    }
                }

                // Calculate the total marks and percentage of total marks.
                if(allAbsent){
                    // All subjects absent: total and percentage are 0, which display as "A".
                    totalMarks = 0f;
                    percentage = 0;
                }else if (totalMarks == 0){
                    // Present but the total is 0, for example "Maths@0;Science@A". Total and
                    // percentage become 99999 so they display as "0" and stay apart from the
                    // absent case.
                    totalMarks = Float.parseFloat("99999");
                    Log.i("INFO", "All are Zeors. totalMarks are "+Float.toString(totalMarks));
                    percentage = Float.parseFloat("99999");
                    Log.i("INFO", "All are Zeors. percentage is "+Float.toString(percentage));
                }else{
                    // Example: 80 out of a maximum of 150 gives 8000 / 150 = 53.333332. If
                    // totalMaximumMarks is still 0, float division gives Infinity.
                    percentage = (totalMarks*100) / totalMaximumMarks;
                }

                onlyOnce = false;

                // The list now ends with total and percentage, at indexes subjectsCount and
                // subjectsCount + 1; updateRank adds the rank after them.
                marksArrayList.add(totalMarks);
                marksArrayList.add(percentage);

                Log.i("INFO", "Mark List as string is " + TextUtils.join(", ", marksArrayList) );

                // Add the student name & marks
                marksHashMap.put(studentName, marksArrayList);
            }
            // Add names & numbers entered into Global Variables.
            ((TalreRen)faculty_display_marks.this.getApplication()).setnameNumberHashMap(nameNumberHashMap);
            // Must run after every student is parsed, since each rank compares against all totals.
            updateRank();       // Update rank from high marks to low marks.
        }catch (JSONException e){
            // The stack trace is only printed; the screen is still drawn with any subjects and
            // students read so far.
            e.printStackTrace();
        }

        // Begin dynamically creating rows of data - for each subject create a text view, and add it to the row
        for (int i = 0; i < subjectNames.size(); i++){
            // One bold header cell per subject, in subjectNames order, matching the order of the
            // marks in each row.
            TextView tableHeader_subjectName = new TextView(this);
            tableHeader_subjectName.setText(subjectNames.get(i));
            tableHeader_subjectName.setGravity(Gravity.CENTER);
            tableHeader_subjectName.setPadding(5,5,5,5);
            tableHeader_subjectName.setTypeface(null, Typeface.BOLD);
            tableHeaderRow.addView(tableHeader_subjectName);
        }

        // The last three header cells line up with the three values appended after the subject
        // marks: total, percentage and rank.
        TextView tableHeader_total = new TextView(this);
        tableHeader_total.setText("Total Marks");
        tableHeader_total.setGravity(Gravity.CENTER);
        tableHeader_total.setPadding(5,5,5,5);
        tableHeader_total.setTypeface(null, Typeface.BOLD);
        tableHeaderRow.addView(tableHeader_total);

        TextView tableHeader_percentage = new TextView(this);
        tableHeader_percentage.setText("Percentage");
        tableHeader_percentage.setGravity(Gravity.CENTER);
        tableHeader_percentage.setPadding(5,5,5,5);
        tableHeader_percentage.setTypeface(null, Typeface.BOLD);
        tableHeaderRow.addView(tableHeader_percentage);

        TextView tableHeader_rank = new TextView(this);
        tableHeader_rank.setText("Rank");
        tableHeader_rank.setGravity(Gravity.CENTER);
        tableHeader_rank.setPadding(5,5,5,5);
        tableHeader_rank.setTypeface(null, Typeface.BOLD);
        tableHeaderRow.addView(tableHeader_rank);

        // At this point header row for the table should be created and ready to go
        // Now we will add in the information about the marks
        // We will use the marksHashMap to do this
        // marksHashMap has student name as key, and values are marks, convert these values into strings and display

        updateTable();
        ((TalreRen)faculty_display_marks.this.getApplication()).setmarksHashMap(marksHashMap);

        // The floating button starts the fetch of student names for marks entry.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStudentMarks();
            }
        });
    }



    /**
     * When another screen sets the application's refresh flag, this activity restarts itself so
     * onCreate reparses the updated data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before restarting, so the new instance does not restart again on its
        // own onResume.
        if(((TalreRen)faculty_display_marks.this.getApplication()).getbrefreshMarksList()){
            ((TalreRen)faculty_display_marks.this.getApplication()).setbrefreshMarksList(false);
            // finish followed by startActivity with the same intent, with transitions of 0 to
            // suppress the animation, makes the reload look like an in-place refresh.
            finish();
            overridePendingTransition( 0, 0);
            startActivity(getIntent());
            overridePendingTransition( 0, 0);
        }
    }



    // Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.generate_pdf, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    //  ********************************************** Generating PDF Start


    public void GeneratePDF() {

        // write builds the PDF into the file field; only on success is that file shared through an
        // ACTION_SEND chooser with type application/pdf.
        if (write()) {
            Uri path;
            if (Build.VERSION.SDK_INT >= 24) {
                path = FileProvider.getUriForFile(faculty_display_marks.this, getPackageName() + ".provider", file);
            } else {
                path = Uri.fromFile(file);
            }
            Intent intent;
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, path);
            startActivity(Intent.createChooser(intent, "Share"));
        } else {
            Toast.makeText(getApplicationContext(), "Error occured while generating the PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the marks table to marks.pdf in the external storage root and returns true on success
     * or false if building the document throws. It reads examName, examDates, subjectNames and
     * marksHashMap as onCreate left them.
     */
    public Boolean write() {
        fpath = Environment.getExternalStorageDirectory().getPath() +"/"+"marks.pdf";
        try{
            // Failure to create the file is only printed; the FileOutputStream below then fails
            // and write returns false.
            file = new File(fpath);
            if (!file.exists()){
                file.createNewFile();
            }
        }catch (IOException e){
            e.printStackTrace();
        }

        PdfWriter writer = null;
        // The page size must be set before open, because the document applies it when opened.
        Document document = new Document();

        try {
            Font boldFont12 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
            Font nrmlFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);

            // FileOutputStream truncates the file, so each export replaces any earlier marks.pdf.
            writer = PdfWriter.getInstance(document, new FileOutputStream(fpath));
            document.addAuthor("SAMPLE INSTITUTE");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("");
            document.addTitle("");
            // Rotating US Letter gives a landscape page, which gives the extra subject columns
            // more width.
            document.setPageSize(PageSize.LETTER.rotate());



            //open document
            document.open();

            // Class and section are reread from the application map for the header block.
            puMarksHashMap = ((TalreRen)faculty_display_marks.this.getApplication()).getPUMarks();
            selectedClass = puMarksHashMap.get("StudentClass");
            selectedSection = puMarksHashMap.get("StudentSection");


            // The header lines and the table share one Paragraph, so they are added to the
            // document together.
            Paragraph headerParagraph = new Paragraph("Standard    :"+selectedClass+"\nSection    :"+selectedSection+"\nExam Name  :"+examName+"\nExam Dates :"+examDates+"\n");


             // Relative widths: 1.25 for the serial number, 4 for the name, 2 per subject, 2 for
             // total, 2 for percentage and 1.5 for rank. With 3 subjects there are 8 columns
             // summing to 16.75.
             List<Float> columnWidths = new ArrayList<Float>();
             columnWidths.add(1.25f);
             columnWidths.add(4f);
             for (int i = 0; i < subjectNames.size(); i++) {
                 columnWidths.add(2f);
             }
             columnWidths.add(2f);
             columnWidths.add(2f);
             columnWidths.add(1.5f);

             // PdfPTable needs a primitive float[], so the boxed list is unboxed here.
             float[] floatColumnWidths = ArrayUtils.toPrimitive(
                 columnWidths.toArray(new Float[columnWidths.size()])
             );


            // The column count comes from the widths array, so each row must supply exactly 2 +
            // subjects + 3 cells or later cells shift into the wrong columns.
            PdfPTable marksListTable = new PdfPTable(floatColumnWidths);


            // Spreads the table across the full width between the page margins.
            marksListTable.setWidthPercentage(100);

            // The header cells follow the same column order as the widths list above.
            insertCell(marksListTable, "S.No",Element.ALIGN_CENTER,1, boldFont12);

            insertCell(marksListTable, "Name",Element.ALIGN_LEFT,1, boldFont12);

            for(int i = 0; i < subjectNames.size(); i++){
                insertCell(marksListTable, subjectNames.get(i),Element.ALIGN_CENTER,1, boldFont12);
            }

            insertCell(marksListTable, "Total Marks",Element.ALIGN_CENTER,1, boldFont12);
            insertCell(marksListTable, "Percentage",Element.ALIGN_CENTER,1, boldFont12);
            insertCell(marksListTable, "Rank",Element.ALIGN_CENTER,1, boldFont12);

            // Marks the first row as a header so it repeats at the top of each new page.
            marksListTable.setHeaderRows(1);

            // Serial numbers follow HashMap iteration order, not rank, so the first row is not
            // necessarily the top scorer.
            int hashMapIndex = 1;

            for (HashMap.Entry<String, ArrayList<Float>> entry : marksHashMap.entrySet()) {
                Log.i("INFO", "getKey is " + entry.getKey());
                Log.i("INFO", "getValue is " + entry.getValue());

                TableRow marksListTableRow = new TableRow(faculty_display_marks.this);

                // Student Position element

                insertCell(marksListTable, Integer.toString(hashMapIndex),Element.ALIGN_CENTER,1, nrmlFont);

                // Student Name element
                insertCell(marksListTable, entry.getKey(),Element.ALIGN_LEFT,1, nrmlFont);

                // Each list holds subject marks, total, percentage and rank, giving the 3 cells
                // after the subjects that the column count expects.
                ArrayList<Float> marksArrayList = marksHashMap.get(entry.getKey());

                Log.i("INFO", "marksArrayList as string is " + TextUtils.join(", ", marksArrayList) );

                for(int i = 0; i < marksArrayList.size(); i++){  // Subject marks, total, percentage and rank.
                    // The rank is printed as a rounded integer; 0 prints "A" for an all-absent
                    // student and 99999 prints "0" for an all-zero student.
                    if(i==marksArrayList.size()-1){ // Rank element

                        if(marksArrayList.get(i) == 0 ){
                            insertCell(marksListTable, "A",Element.ALIGN_CENTER,1, nrmlFont);
                        }else{
                            if(marksArrayList.get(i) == Float.parseFloat("99999")){
                                insertCell(marksListTable, "0",Element.ALIGN_CENTER,1, nrmlFont);
                            }else{
                                insertCell(marksListTable, Integer.toString(Math.round(marksArrayList.get(i))),Element.ALIGN_CENTER,1, nrmlFont);
                            }
                        }

                    }else{  // Marks ELEMENT
                        // Marks, total and percentage use the same sentinels; other values print
                        // through Float.toString, so 80 prints as "80.0".
                        if(marksArrayList.get(i) == 0 ){
                            insertCell(marksListTable, "A",Element.ALIGN_CENTER,1, nrmlFont);
                        }else{
                            if(marksArrayList.get(i) == Float.parseFloat("99999")){
                                insertCell(marksListTable, "0",Element.ALIGN_CENTER,1, nrmlFont);
                            }else{
                                insertCell(marksListTable, Float.toString(marksArrayList.get(i)),Element.ALIGN_CENTER,1, nrmlFont);
                            }
                        }
                    }

                }

                // Advances the serial number once per student row.
                hashMapIndex = hashMapIndex + 1;

            }

            // The table goes inside the header paragraph and is laid out with it when the
            // paragraph is added.
            headerParagraph.add(marksListTable);

            document.add(headerParagraph);

            // The finally block still closes the document before this value is returned.
            return true;

        } catch (DocumentException dex) {
            dex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            // Closing the document flushes the PDF to the stream; it runs on success and on
            // failure.
            document.close();
            if(writer!=null){
                writer.close();
            }
        }

        // Reached only when an exception was caught above.
        return false;
    }

    /**
     * Adds one cell with the given alignment, span and font. Cells fill the table left to right
     * and wrap to a new row after the last column.
     */
    private void insertCell(PdfPTable marksListTable, String value, int align, int colspan, Font font) {

        PdfPCell pdfPcell;

        // create a new cell with the specified Text and Font
        pdfPcell = new PdfPCell(new Phrase(value.trim(), font));
        // set the cell alignment
        pdfPcell.setHorizontalAlignment(align);
        // Every caller passes 1, so each value fills one column.
        pdfPcell.setColspan(colspan);

        // An empty or blank value would give a collapsed row, so it gets a minimum height of 10
        // points.
        if(value.trim().equalsIgnoreCase("")){
            pdfPcell.setMinimumHeight(10f);
        }
        // add the cell to the table
        marksListTable.addCell(pdfPcell);
    }

    //  ********************************************** Generating PDF End

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // PDF export goes through the permission check first; GeneratePDF runs either directly or
        // after the user grants the permission.
        if(item.getItemId() == R.id.generatePDF) {

            // Code to check the External Write permission is granted to not granted
            checkForPermissions();

        } else if(item.getItemId() == R.id.sendSMS) {

            // Offer sending SMS when the selected exam is among the existing exams
            String existingExams = ((TalreRen)faculty_display_marks.this.getApplication()).getPUMarks().get("ExistingExams");
            // The send-SMS dialog is offered only if the selected exam id appears in the exam
            // list, once per matching record.
            String selectedExamId = ((TalreRen)faculty_display_marks.this.getApplication()).getPUMarks().get("examId");


            try {
                JSONObject existingExamsJSONObject = new JSONObject(existingExams);
                JSONArray existingExamsJSONArray = existingExamsJSONObject.getJSONArray("server_response");

                for (int i = 0; i < existingExamsJSONArray.length(); i++) {
                    JSONObject jsonObject = existingExamsJSONArray.getJSONObject(i);
                    if (jsonObject.getString("ExamId").equals(selectedExamId)) {
                        sendSMSFirstTime(selectedExamId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Unhandled items, including the toolbar's home item, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Exports at once if the storage-write permission is already granted; otherwise it asks the
     * user, and the answer arrives in onRequestPermissionsResult.
     */
    void checkForPermissions(){
        if (ContextCompat.checkSelfPermission(faculty_display_marks.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(faculty_display_marks.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);

        }else{
            GeneratePDF();
        }
    }

    // ========================================== Override onRequestPermissionsResult for handling the response from the user
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request code is handled; a grant starts the export, and a denial or a
        // cancelled request with empty results only logs.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GeneratePDF();
                } else {
                    // permission denied
                    Log.e("INFO","Write permissions has to be granted tp ATMS, otherwise it cannot operate properly.\n Exiting the program...\n");
                }
            }
        }


    }

    // ========================================== Override onRequestPermissionsResult for handling the response from the user ENDS

    private void sendSMSFirstTime(String selectedExamId){
        // Asks for confirmation before sending; the dialog cannot be dismissed by tapping outside
        // or pressing back, so one of the two buttons must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(faculty_display_marks.this);
        builder.setTitle("Alert");
        builder
            .setMessage("It is always recommended to send SMS after entering all the student's marks. \n\n Press 'Yes' to continue else 'No'")
            .setCancelable(false)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                     // The "smsconfig" task runs in FacultyBackgroundWorker, with this activity
                     // passed as its context.
                     FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_display_marks.this);
                     facultyBackgroundWorker.execute("smsconfig");	//passing values to bckgrnd thread
                 }
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

         AlertDialog alertDialog = builder.create();
         alertDialog.show();
    }

    /**
     * Same confirmation flow, worded as a warning against resending; "Yes" chains into the
     * first-time dialog, so the user confirms twice.
     */
    private void sendSMSSecondTime(String selectedExamId){
        AlertDialog.Builder builder = new AlertDialog.Builder(faculty_display_marks.this);
        builder.setTitle("Alert");
        builder
            .setMessage("SMS was already sent to parents for the selected exam. If you send again, duplicate SMS will go to parents. \n\n Press 'Yes' to continue else 'No'")
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendSMSFirstTime(selectedExamId);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Appends one table row per student in HashMap iteration order: serial number, name, then
     * every value in the student's list, including the rank added by updateRank.
     */
    private void updateTable(){

        // Serial number of the row
        int rowIndex_total = 1;

        for (HashMap.Entry<String, ArrayList<Float>> entry : marksHashMap.entrySet()) {
            Log.i("INFO", "getKey is " + entry.getKey());
            Log.i("INFO", "getValue is " + entry.getValue());

            TableRow marksListTableRow = new TableRow(faculty_display_marks.this);

            // Student Position element
            TextView serialNumber = new TextView(faculty_display_marks.this);
            // The serial number counts rows as drawn; it is not the rank.
            serialNumber.setText(Integer.toString(rowIndex_total));
            serialNumber.setGravity(Gravity.CENTER);
            serialNumber.setPadding(5,5,5,5);
            marksListTableRow.addView(serialNumber);

            // Student Name element
            TextView studentName = new TextView(faculty_display_marks.this);
            studentName.setText(entry.getKey());
            studentName.setGravity(Gravity.START);
            studentName.setPadding(5,5,5,5);
            marksListTableRow.addView(studentName);

            // Same list as entry.getValue(); its size sets how many cells follow the name.
            ArrayList<Float> marksArrayList = marksHashMap.get(entry.getKey());

            Log.i("INFO", "marksArrayList as string is " + TextUtils.join(", ", marksArrayList) );

            for(int i = 0; i < marksArrayList.size(); i++){  // Subject marks, total, percentage and rank.
                TextView marksList_TO_TableElement = new TextView(faculty_display_marks.this);
                // The last value is the rank, shown as a rounded integer; for example, 2.0 shows
                // as "2".
                if(i==marksArrayList.size()-1){ // Rank element

                    // An all-absent student's rank is 0 and shows as "A"; an all-zero student's is
                    // 99999 and shows as "0".
                    if(marksArrayList.get(i) == 0 ){
                        marksList_TO_TableElement.setText("A");
                    }else{
                        if(marksArrayList.get(i) == Float.parseFloat("99999")){
                            marksList_TO_TableElement.setText("0");
                        }else {
                            marksList_TO_TableElement.setText(Integer.toString(Math.round(marksArrayList.get(i))));
                        }
                    }

                }else{  // Marks ELEMENT
                    // Absent marks, and the total and percentage of an all-absent student, show as
                    // "A"; real zeros stored as 99999 show as "0".
                    if(marksArrayList.get(i) == 0 ){
                        marksList_TO_TableElement.setText("A");
                    }else{
                        if(marksArrayList.get(i) == Float.parseFloat("99999")){
                            marksList_TO_TableElement.setText("0");
                        }else{
                            // Present marks, totals and percentages show in Float.toString form;
                            // for example, 53.333332 shows in full.
                            marksList_TO_TableElement.setText(Float.toString(marksArrayList.get(i)));
                        }
                    }
                }
                marksList_TO_TableElement.setGravity(Gravity.CENTER);
                marksList_TO_TableElement.setPadding(5,5,5,5);
                marksListTableRow.addView(marksList_TO_TableElement);
            }

            rowIndex_total ++;

            // Rows are only appended, never cleared; a refresh goes through the activity restart
            // in onResume.
            marksTableView.addView(marksListTableRow);

        }
    }

    // To update Rank in order of marks obtained.
    private void updateRank(){
        // Assigning a rank to all the students according to the total marks they got
        // using two for loops and an if statement
        int rank;
        // Appends a rank to every student's list. Rank is 1 plus the number of students with a
        // strictly higher total, so ties share a rank and the next rank skips; totals 90, 80, 80,
        // 70 give ranks 1, 2, 2, 4.
        float currentMarks;
        // Each list is changed in place while the map is iterated; the put below replaces the
        // value for an existing key, which does not change the map's structure.
        for(HashMap.Entry<String, ArrayList<Float>> outside : marksHashMap.entrySet()) {
            // Restarts the count for each student before comparing against every total.
            rank = 1;
            // get the current students' total marks
            ArrayList<Float> students_stats = outside.getValue();
            // The total sits right after the subject marks, at index subjectsCount.
            currentMarks = students_stats.get(subjectsCount);

            // An all-absent student gets rank 0, which displays as "A" like the rest of their row.
            if(currentMarks == 0){
                students_stats.add( Float.parseFloat("0"));
            }else {

                // An all-zero student gets rank 99999, which displays as "0".
                if (currentMarks == Float.parseFloat("99999")) {
                    students_stats.add(Float.parseFloat("99999"));
                } else {
                    // Each student with a higher total, other than an all-zero total, moves the rank down by one.
                    for (HashMap.Entry<String, ArrayList<Float>> inside : marksHashMap.entrySet()) {
                        ArrayList<Float> students_state = inside.getValue();
                        // Totals of 99999 are skipped so that all-zero students, whose sentinel is
                        // larger than any real total, do not push everyone else down. Absent
                        // students' 0 totals are never higher, so they never count.
                        if (students_state.get(subjectsCount) > currentMarks && students_state.get(subjectsCount) !=  Float.parseFloat("99999")) {
                            rank++;
                        }
                    }
                    // add this rank to the students stats
                    students_stats.add((float) rank);
                }
            }
            // Puts back the same list already changed above; the key set stays as it was.
            marksHashMap.put(outside.getKey(), students_stats);
        }
    }

    /**
     * Reads the college, class and section from the application map and starts the background
     * fetch of student names for them, after recording "M" as the selected menu option.
     */
    private void addStudentMarks(){
        // Retrieve Saved Exam details.
        puMarksHashMap = ((TalreRen)faculty_display_marks.this.getApplication()).getPUMarks();
        selectedCollege = puMarksHashMap.get("StudentCollege");
        selectedClass = puMarksHashMap.get("StudentClass");
        selectedSection = puMarksHashMap.get("StudentSection");

        //  Background Work to get Student details

        Log.i("INFO", "selectedClass is " + selectedClass );
        Log.i("INFO", "selectedSection is " + selectedSection );

        ((TalreRen)faculty_display_marks.this.getApplication()).setSelectedMenuOption("M");
        FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_display_marks.this);
        // Arguments are passed in the order task name, college, class, section.
        facultyBackgroundWorker.execute("fetchstudentnames",selectedCollege,selectedClass,selectedSection);	//passing values to bckgrnd thread

    }

    private void displayDropDownList(JSONArray responseJSonArray){

    }
}
