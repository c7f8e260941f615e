/*
 * Plays a video whose id arrives in the "link" intent extra, inside a YouTube player view.
 * onCreate starts player initialization. The result comes back through onInitializationSuccess,
 * which cues the video, or onInitializationFailure, which shows a recovery dialog or a toast.
 * Leaving a recovery dialog returns through onActivityResult, which initializes again.
 */
package in.co.norrotor.www.talreren;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class lecture_video extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code shared by the error dialog and onActivityResult, so the return can be matched.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    String link = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_video);
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(API_KEY, this);

        link = getIntent().getStringExtra("link");
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // When the player restored its own state, cueing is skipped. cueVideo loads the video
        // without starting playback.
        if (!wasRestored) {
            if (!link.isEmpty() && !link.equals("")){
                player.cueVideo(link);
            }else{
                Toast.makeText(this, "Something gone wrong. Link is empty. Please try again..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return from the recovery dialog retries
        // initialization.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(API_KEY, this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The player view itself serves as the provider used for retrying.
        return youTubeView;
    }
    @Override
    public void onBackPressed() {
        ((TalreRen)getApplication()).setSelectedChapter("");
        finish();
        super.onBackPressed();
    }


}
