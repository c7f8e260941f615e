package talreren.zoom;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: filled with the live classes job.
public class ZoomJoinMeeting extends AppCompatActivity {
}
