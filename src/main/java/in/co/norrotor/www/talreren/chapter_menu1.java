package in.co.norrotor.www.talreren;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: the chapter list is added with the chapter exercise job.
public class chapter_menu1 extends AppCompatActivity {
}
