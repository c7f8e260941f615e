/*
 * Subject picker screen: each of the four click handlers stores its subject key ("chemistry",
 * "physics", "maths" or "bio") on the application object and then opens the chapter menu, so the
 * key is set before that screen starts.
 */
package in.co.norrotor.www.talreren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class subjects_menu1 extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_menu1);

    }

    public void onClickChemistry(View v)
    {
            ((TalreRen)getApplication()).setSelectedSubject("chemistry");
            Intent i = new Intent(subjects_menu1.this, chapter_menu1.class);
            startActivity(i);
    }

    public void onClickPhysics(View v)
    {
        ((TalreRen)getApplication()).setSelectedSubject("physics");
        Intent i = new Intent(subjects_menu1.this, chapter_menu1.class);
        startActivity(i);
    }

    public void onClickMaths(View v)
    {
        ((TalreRen)getApplication()).setSelectedSubject("maths");
        Intent i = new Intent(subjects_menu1.this, chapter_menu1.class);
        startActivity(i);
    }

    public void onClickBio(View v)
    {
        ((TalreRen)getApplication()).setSelectedSubject("bio");
        Intent i = new Intent(subjects_menu1.this, chapter_menu1.class);
        startActivity(i);
    }

    /**
     * Going back clears the stored subject so no earlier choice stays in the shared application
     * state; finish() and the default back handling both close this screen.
     */
    @Override
    public void onBackPressed() {
        ((TalreRen)getApplication()).setSelectedSubject("");
        finish();
        super.onBackPressed();
    }
}
