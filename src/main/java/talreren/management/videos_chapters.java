/*
 * Lists the video chapters for one class and subject, using the JSON text held by the TalreRen
 * application object, and lets users outside login mode "S" add, rename or delete chapters. When
 * the activity is created without a stored class and subject, the "Classes" and "Subjects" lists
 * are parsed into two spinners in a dialog, and pressing OK stores the choice in the application
 * and fills the list. Otherwise the stored choice is reused straight away. populateListView
 * filters the "Videos" array and fills two parallel lists, numbered rows and raw names, which the
 * click handlers index by position. Leaving through the toolbar or back clears the stored choice,
 * so the next launch asks again.
 */
package talreren.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class videos_chapters extends AppCompatActivity {

    //variable declarations
    FloatingActionButton fab;
    ListView listView;
    /**
     * chaptersWithOutIndex keeps the raw chapter names in the same order as the numbered rows, so
     * a row position indexes it directly; it stays null until populateListView runs, which
     * addChapter checks for.
     */
    List<String>  classes, subjects, chaptersWithOutIndex;
    /**
     * Copied once from the application in onCreate; populateListView parses it again on every
     * call.
     */
    String videosJSON="";
    //below json object and array objects are used for parsing the JSON object.
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    /**
     * Read by the worker calls for add, update and delete, so they keep their empty initial values
     * until a class and subject are chosen or restored.
     */
    String selectedClass= "", selectedSubject="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_chapters);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        listView= (ListView) findViewById(R.id.videosMainListView);
        fab= (FloatingActionButton) findViewById(R.id.fab);
        // In login mode "S" the add button is hidden, so addChapter can only be reached in other
        // modes.
        if (((TalreRen) getApplicationContext()).getLoginMode().equals("S")) {
            fab.hide();
        }
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Videos: Chapters");
        }
        // Clearing the stored standard and subject before finishing makes the next opening of this
        // screen show the picker dialog again.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TalreRen) getApplication()).setSelectedStandard("");
                ((TalreRen) getApplication()).setSelectedSubject("");
                Log.i("INFO","myToolbar;Selected Standard and selected subject is erased");
                finish();
            }
        });

        videosJSON=((TalreRen) getApplication()).getVideo();
        // If either stored value is empty, the picker dialog is built; only when both are set does
        // the screen skip it and list chapters immediately.
        if (((TalreRen) getApplication()).getSelectedStandard().isEmpty()
                || ((TalreRen) getApplication()).getSelectedStandard() == ""
                || ((TalreRen) getApplication()).getSelectedSubject().isEmpty()
                || ((TalreRen) getApplication()).getSelectedSubject() == "") {
            //below code is to fill classes and subject spinner based on JSONObject we got from server
            classes = new ArrayList<>();
            subjects = new ArrayList<>();
            try {
                myJsonObject = new JSONObject(videosJSON);
                // Only element 0 of the "Classes" array is read, and its "Classes" string holds
                // names separated by colons, e.g. "8:9:10" gives three spinner items.
                myJsonArray = myJsonObject.getJSONArray("Classes");
                if (myJsonArray.length() > 0) {
                    JSONObject myClassObj = myJsonArray.getJSONObject(0);
                    String classStr = myClassObj.getString("Classes");
                    // String.split drops trailing empty pieces, so "8:9:" gives two items, while
                    // an empty string still gives one empty item.
                    for (String classname : classStr.split(":")) {
                        classes.add(classname);
                    }

                } else {
                    // Returning from onCreate here leaves the list empty and also skips attaching
                    // the add button's click handler further down.
                    Toast.makeText(videos_chapters.this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                    return;
                }
                //filling subject JSON array into list of subjects
                myJsonArray = myJsonObject.getJSONArray("Subjects");
                if (myJsonArray.length() > 0) {
                    JSONObject mySubjectObj = myJsonArray.getJSONObject(0);
                    String subjectStr = mySubjectObj.getString("Subjects");
                    for (String subjectname : subjectStr.split(":")) {
                        subjects.add(subjectname);
                    }

                } else {
                    Toast.makeText(videos_chapters.this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(videos_chapters.this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                return;
            }

            //lets ask user to choose suitable class and subject of videos to work with
            LayoutInflater inflater=LayoutInflater.from(videos_chapters.this);
            View view=inflater.inflate(R.layout.alertdialog_spinnerclass, null);
            final Spinner classSpinner= (Spinner) view.findViewById(R.id.collegeSpinner);
            final Spinner subjectSpinner= (Spinner) view.findViewById(R.id.classSpinner);
            AlertDialog.Builder builder = new AlertDialog.Builder(videos_chapters.this);
            //disable class option if user is student
            if (((TalreRen) getApplicationContext()).getLoginMode().equals("S")) {
                classSpinner.setVisibility(View.GONE);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                selectedClass= ((TalreRen) getApplication()).getStudentDetails().get("StudentClass");
                                selectedSubject=subjectSpinner.getSelectedItem().toString();
                                ((TalreRen) getApplication()).setSelectedStandard(selectedClass);
                                ((TalreRen) getApplication()).setSelectedSubject(selectedSubject);
                                populateListView(selectedClass, selectedSubject);
                            }
                        });
            }
            else {
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                selectedClass=classSpinner.getSelectedItem().toString();
                                selectedSubject=subjectSpinner.getSelectedItem().toString();
                                ((TalreRen) getApplication()).setSelectedStandard(selectedClass);
                                ((TalreRen) getApplication()).setSelectedSubject(selectedSubject);
                                populateListView(selectedClass, selectedSubject);
                            }
                        });
            }
            // The adapters are attached after create() but before show(), so the spinners are
            // filled when the dialog appears.
            builder.setView(view);
            AlertDialog collegeclassPopup = builder.create();
            ArrayAdapter<String> classadapter= new ArrayAdapter<>(videos_chapters.this, R.layout.spinner_customized , classes);
            classSpinner.setAdapter(classadapter);
            ArrayAdapter<String> subjectadapter= new ArrayAdapter<>(videos_chapters.this, R.layout.spinner_customized, subjects);
            subjectSpinner.setAdapter(subjectadapter);
            // The list is filled only from the OK handler; if the dialog is closed another way, no
            // rows appear and chaptersWithOutIndex stays null.
            collegeclassPopup.show();
        } else {
            // Both values are already stored, so no dialog is needed and the list is filled at
            // once.
            selectedClass=((TalreRen) getApplication()).getSelectedStandard();
            selectedSubject=((TalreRen) getApplication()).getSelectedSubject();
            Log.i("INFO", "in Else part. selectedClass is " + selectedClass + "and selectedSubject is " + selectedSubject);
            populateListView(selectedClass, selectedSubject);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addChapter();
            }
        });
    }

    /**
     * Back clears the stored choice in the same way as the toolbar's navigation button.
     */
    @Override
    public void onBackPressed() {
        ((TalreRen) getApplication()).setSelectedStandard("");
        ((TalreRen) getApplication()).setSelectedSubject("");
        Log.i("INFO","myToolbar;Selected Standard and selected subject is erased");
        super.onBackPressed();
    }

    /**
     * Builds the numbered display list and the raw-name list together, then attaches tap and
     * long-press handlers that close over this standard and subject.
     */
    private void populateListView(final String standard, final String subject)
    {
        List<String> chapters= new ArrayList<>();
        chaptersWithOutIndex= new ArrayList<>();
        try {
            // Re-parses the whole JSON text, so the list reflects videosJSON as it was copied in
            // onCreate.
            myJsonObject = new JSONObject(videosJSON);
            myJsonArray = myJsonObject.getJSONArray("Videos");
            if (myJsonArray.length() > 0) {
                Log.i("INFO","coming inside myJSON array");
                // index counts only accepted chapters, so numbering stays consecutive: matching
                // entries with chapters "A", "A", "B" give rows "1. A" and "2. B".
                int index = 0;
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject myChapterObj = myJsonArray.getJSONObject(i);
                    if (myChapterObj.getString("Class").equals(standard) && myChapterObj.getString("Subject").equals(subject)) {
                        // Entries with an empty chapter name, or a name already taken for this
                        // class and subject, are skipped; matching is exact and case-sensitive.
                        if (!chaptersWithOutIndex.contains(myChapterObj.getString("Chapter")) && !myChapterObj.getString("Chapter").isEmpty()) {
                            chaptersWithOutIndex.add(myChapterObj.getString("Chapter"));
                            Log.i("INFO", "adding the chapter to list " + myChapterObj.getString("Chapter"));
                            index++;
                            chapters.add(Integer.toString(index) + ". " + myChapterObj.getString("Chapter"));
                        }
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, chapters);
                listView.setAdapter(adapter);

                //click action for each chapter. Onclick we will redirect the user to activity_videos view
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        // Both lists are appended in lockstep, so the tapped position picks the
                        // chapter name without its "n. " prefix.
                        String chapter = chaptersWithOutIndex.get(position);
                        Log.i("INFO", "EtymologyMain: chapter is" + chapter);
                        // activity_videos receives the choice through the "Standard", "Subject"
                        // and "Chapter" extras.
                        Intent intent = new Intent(videos_chapters.this, activity_videos.class);
                        intent.putExtra("Standard", standard);
                        intent.putExtra("Subject", subject);
                        intent.putExtra("Chapter", chapter);
                        startActivity(intent);

                    }
                });

                //Below is long click option. this functionality is only for managing modules and is disabled for student section of the app
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        // The mode is checked when the long press happens; in mode "S" the press
                        // is still consumed, but no dialog is shown.
                        if (!((TalreRen) getApplicationContext()).getLoginMode().equals("S")) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(videos_chapters.this);
                            LinearLayout layout = new LinearLayout(videos_chapters.this);
                            final EditText etChapter = new EditText(videos_chapters.this);
                            // The original name is captured before editing, so the worker gets
                            // both the old name and the edited text.
                            final String oldChapter = chaptersWithOutIndex.get(position);
                            etChapter.setText(chaptersWithOutIndex.get(position));
                            layout.setOrientation(LinearLayout.VERTICAL);
                            layout.addView(etChapter);
                            alert.setView(layout);
                            // The button labelled "Update" is the negative one and "Delete" is the
                            // positive one; each starts a fresh VideoBackgroundWorker, with
                            // "videos" as the final argument.
                            alert.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    VideoBackgroundWorker backgroundWorker = new VideoBackgroundWorker(videos_chapters.this);
                                    backgroundWorker.execute("updatechapter", selectedClass, selectedSubject, oldChapter, etChapter.getText().toString(), "videos");
                                }
                            });
                            alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    VideoBackgroundWorker backgroundWorker = new VideoBackgroundWorker(videos_chapters.this);
                                    backgroundWorker.execute("deletechapter", selectedClass, selectedSubject, oldChapter, "videos");
                                }
                            });
                            alert.show();
                        }
                        // Returning true marks the long press as handled, so the ordinary item
                        // click does not also fire.
                        return true;
                    }
                });
            } else {
                // An empty "Videos" array leaves the list's earlier adapter and handlers unchanged
                // and only shows the toast.
                Toast.makeText(videos_chapters.this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(videos_chapters.this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
        }
    }

    //add chapter if not already exists
    private void addChapter() {
        // The new name is only checked against the chapters loaded for the current class and
        // subject before it is sent to the worker.
        AlertDialog.Builder alert=new AlertDialog.Builder(videos_chapters.this);
        LinearLayout layout=new LinearLayout(videos_chapters.this);
        TextView tvLabel=new TextView(videos_chapters.this);
        final EditText etChapter=new EditText(videos_chapters.this);
        tvLabel.setText("Enter new chapter name");
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tvLabel);
        layout.addView(etChapter);
        alert.setView(layout);
        alert.setNegativeButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The duplicate check is an exact, case-sensitive match, so "Algebra" and
                // "algebra" both pass; when chaptersWithOutIndex is null the check is skipped.
                if (chaptersWithOutIndex != null && chaptersWithOutIndex.contains(etChapter.getText().toString())) {
                    Toast.makeText(videos_chapters.this, "Topic with same name already exist..", Toast.LENGTH_LONG).show();
                } else {
                    VideoBackgroundWorker backgroundWorker = new VideoBackgroundWorker(videos_chapters.this);
                    // The chapter is sent with the current selectedClass and selectedSubject; this
                    // screen does not add the new name to its list.
                    backgroundWorker.execute("addchapter", selectedClass, selectedSubject, etChapter.getText().toString(), "videos");
                }
            }
        });
        // Cancel does nothing extra; the dialog closes by itself when the button is pressed.
        alert.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                return;
            }
        });
        alert.show();
    }

}
