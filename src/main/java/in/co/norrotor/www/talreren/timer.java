/*
 * Counts down to a live exam's start and then requests the exam. A Handler runnable re-posts
 * itself every second, compares the device clock, corrected by the stored server offset, with the
 * exam start time, and writes days, hours, minutes and seconds into the text views. Once the
 * corrected time passes the start, it hides the countdown row, stops ticking and calls
 * startLiveExamActivity. onStop and onBackPressed remove the tick; onRestart posts it again only
 * while the countdown row is visible.
 */
package in.co.norrotor.www.talreren;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class timer extends Activity
{
    private TextView tvEvent;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;

    /**
     * Shared by countDownStart and the lifecycle methods; removeCallbacks cancels the tick only
     * when given this same runnable instance.
     */
    private Handler handler;
    private Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        ((TextView)findViewById(R.id.tvLiveExamName)).setText("Exam Name: "+((TalreRen)getApplicationContext()).getLiveExamName());

        initUI();
        countDownStart();
    }

    /**
     * Must run before countDownStart, since the first tick writes to these views.
     */
    private void initUI() {
        linearLayout2 = (LinearLayout) findViewById(R.id.ll2);
        tvDay = (TextView) findViewById(R.id.txtTimerDay);
        tvHour = (TextView) findViewById(R.id.txtTimerHour);
        tvMinute = (TextView) findViewById(R.id.txtTimerMinute);
        tvSecond = (TextView) findViewById(R.id.txtTimerSecond);
    }

    public void countDownStart() {

        handler = new Handler();
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Rescheduling first keeps the next tick queued even if parsing below throws; on
                // the start branch removeCallbacks then cancels this queued tick.
                handler.postDelayed(this, 1000L);
                try
                {
                    Log.i("INFO","in running state");

                    // Parsed on every tick in the device's default time zone; a string not in this
                    // pattern throws, the catch only logs it, and the tick repeats.
                    Date event = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((TalreRen)getApplicationContext()).getLiveExamStartTime());

                    // Shift the device time by its offset from the server time

                    long currentTime=new Date().getTime()-((TalreRen)getApplicationContext()).getTimeDifferenceBetweenServerAndDevice();

                    // Subtracting the offset moves device time onto the server's clock, e.g. an
                    // offset of 5000 ms moves the device reading back 5 seconds.
                    Date current = new Date(currentTime);

                    if(current.after(event))
                    {
                        // Hiding the row also tells onRestart that the countdown is over.
                        linearLayout2.setVisibility(View.GONE);
                        handler.removeCallbacks(runnable);
                        startLiveExamActivity();
                    }
                    else
                    {
                        long diff = event.getTime() - current.getTime();

                                                                           // Time Difference is calculated here

                        long Days = diff / (24 * 60 * 60 * 1000);
                        // Each unit takes what is left after the larger units are removed, e.g. a
                        // diff of 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
                        long Hours = ((diff - Days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000));
                        long Minutes = ((diff - Days * 24 * 60 * 60 * 1000 - Hours * 60 * 60 * 1000) / (60 * 1000));
                        long Seconds = ((diff - Days * 24 * 60 * 60 * 1000 - Hours * 60 * 60 * 1000 - Minutes * 60 * 1000) / 1000);

                        //Set the timer

                        tvDay.setText("" + String.format("%02d", Days));
                        // Two-digit padding shows 5 as 05, so each field keeps the same width.
                        tvHour.setText( ":" + String.format("%02d", Hours));        //Adding ":" for design
                        tvMinute.setText( ":" + String.format("%02d", Minutes));
                        tvSecond.setText( ":" + String.format("%02d", Seconds));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onBackPressed() {
        // Stops the ticks and closes this screen.
        handler.removeCallbacks(runnable);
        super.onBackPressed();
    }


    /**
     * Sends the "liveexam" command with the live exam id to BackgroundWorker1, which is built with
     * this activity.
     */
    public void startLiveExamActivity()
    {
        BackgroundWorker1 backgroundWorker = new BackgroundWorker1(this);
        backgroundWorker.execute("liveexam",((TalreRen)getApplication().getApplicationContext()).getLiveExamId());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops ticking while the screen is not visible. onRestart posts the tick again until the
        // exam has been requested.
        handler.removeCallbacks(runnable);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts only while the countdown row is visible; once it is hidden the exam has already
        // been requested.
        if (linearLayout2.getVisibility() == View.VISIBLE)
            handler.post(runnable);
    }
}
