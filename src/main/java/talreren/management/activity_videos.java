/*
 * Lists the videos for one standard, subject and chapter, and lets the user add or delete them
 * when the login mode is not "S". onCreate reads the videos JSON held by the TalreRen application
 * and takes the three filter values from the intent. populateListView then builds VideosModel
 * entries for the matching items, attaches a VideosCustomAdapter and wires the click and
 * long-click handlers. Tapping a row opens lecture_video with its link. Adding and deleting are
 * handed to ManagementBackgroundWorker as "addvideo" and "deletevideo" commands.
 */
package talreren.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;
import in.co.norrotor.www.talreren.lecture_video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_videos extends AppCompatActivity {

    ListView listView;
    private VideosCustomAdapter adapter;
    ArrayList<VideosModel> dataModels;
    /**
     * Raw JSON text from the application object. It must hold an object with a "Videos" array, or
     * populateListView shows the error toast.
     */
    String VideosJSON = "";

    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    /**
     * Each filter stays "" when the intent lacks its extra, and then only entries whose field is
     * exactly "" match.
     */
    String selectedClass = "";
    String selectedSubject = "";
    String selectedChapter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Videos");

        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be read before populateListView, which parses this field.
        VideosJSON = ((TalreRen)this.getApplication()).getVideo();

        if(getIntent().hasExtra("Standard")){
            selectedClass = getIntent().getStringExtra("Standard");
        }

        if(getIntent().hasExtra("Subject")){
            selectedSubject = getIntent().getStringExtra("Subject");
        }

        if(getIntent().hasExtra("Chapter")){
            selectedChapter = getIntent().getStringExtra("Chapter");
        }

        populateListView(selectedClass, selectedSubject, selectedChapter);
    }

    private void populateListView(String Standard, String Subject, String Chapter){
        try {
            listView = (ListView) findViewById(R.id.lvDisplayVideos);
            dataModels = new ArrayList<>();
            // A parse failure or a missing "Videos" key throws JSONException, which is caught
            // below. getString also throws if an entry lacks Class, Subject or Chapter, or if a
            // matching entry lacks Title, Link or Id. So one malformed entry leaves the list
            // without an adapter.
            myJsonObject = new JSONObject(VideosJSON);
            myJsonArray = myJsonObject.getJSONArray("Videos");
            if (myJsonArray.length() > 0) {
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject chld = myJsonArray.getJSONObject(i);
                    String jsonClass = chld.getString("Class");
                    String jsonSubject = chld.getString("Subject");
                    String jsonChapter = chld.getString("Chapter");

                    // An entry is kept only when all three fields equal the filters exactly
                    // (case-sensitive) and both Title and Link are non-blank after trimming.
                    if(jsonClass.equals(Standard) && jsonSubject.equals(Subject) && jsonChapter.equals(Chapter) &&
                    !chld.getString("Title").trim().isEmpty() && !chld.getString("Title").isEmpty() && !chld.getString("Link").trim().isEmpty() && !chld.getString("Link").isEmpty()) {
                        dataModels.add(new VideosModel(chld.getString("Id"), chld.getString("Title"), chld.getString("Link")));
                    }
                }
                // The adapter is created even when no entry matched, so a non-empty array with no
                // matches just shows no rows.
                adapter = new VideosCustomAdapter(dataModels, getApplicationContext());
                listView.setAdapter(adapter);
            }
            else{
                Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                // Returning here skips the listener setup below, so an empty "Videos" array leaves
                // the list with no click handlers.
                return;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
        }

        // Also reached after a JSONException, since the catch does not return; listView was
        // already assigned as the first step of the try.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataModels directly; the adapter was built from that same list.
                VideosModel dataModel= dataModels.get(position);

                Intent intent = new Intent(activity_videos.this, lecture_video.class);
                intent.putExtra("link", dataModel.getLink());

                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // For mode "S" no dialog appears, but the press is still consumed by returning
                // true.
                if(!((TalreRen) getApplicationContext()).getLoginMode().equals("S")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity_videos.this);
                    final LinearLayout linearLayout = new LinearLayout(activity_videos.this);
                    builder.setTitle("Would you like to delete the video?");
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    builder.setView(linearLayout);
                    // The delete action is attached to the negative button and Cancel to the
                    // positive one.
                    builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            VideosModel dataModel = dataModels.get(pos);
                            // The row is removed from the adapter right after the worker is
                            // started, without using the worker's result.
                            new ManagementBackgroundWorker(activity_videos.this).execute("deletevideo", dataModel.getId());
                            adapter.remove(adapter.getItem(pos));
                            adapter.notifyDataSetChanged();
                        }
                    });
                    builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                // Returning true consumes the long press, so no item click fires for it.
                return true;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The add-video menu is inflated only for login modes other than "S"; returning true still
        // lets the menu show.
        if(!((TalreRen) getApplicationContext()).getLoginMode().equals("S")) {

            getMenuInflater().inflate(R.menu.addvideo, menu);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.addVideo) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity_videos.this);
            final View addVideoView = layoutInflater.inflate(R.layout.alertdialog_addvideo, null);
            final EditText titleEditText = (EditText) addVideoView.findViewById(R.id.titleEditText);
            final EditText linkEditText = (EditText) addVideoView.findViewById(R.id.linkEditText);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity_videos.this);

            alertBuilder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String title = titleEditText.getText().toString();
                            String link = linkEditText.getText().toString();
                            // Sends the current filters together with the typed title and link.
                            // The inputs are not checked here, and the list is not reloaded after
                            // adding.
                            new ManagementBackgroundWorker(activity_videos.this).execute("addvideo", selectedClass, selectedSubject, selectedChapter, title, link);
                        }
                    });

            alertBuilder.setView(addVideoView);
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
        }
        // Every item, including addVideo, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
