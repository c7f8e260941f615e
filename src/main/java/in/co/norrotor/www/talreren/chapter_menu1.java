package in.co.norrotor.www.talreren;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts standardXII_fragment, whose worker lists the chapters of the selected subject. Tapping a
 * chapter selects it and starts its exercise.
 */
public class chapter_menu1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_menu1);

        ((ListView) findViewById(R.id.listViewChapters)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TalreRen) getApplication()).setSelectedChapter((String) parent.getItemAtPosition(position));
                new exm_launcher().callExamLayoutActivity(chapter_menu1.this);
            }
        });
    }
}
