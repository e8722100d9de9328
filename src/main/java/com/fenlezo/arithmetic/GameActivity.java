/*
 * Runs one timed exercise. It looks up the stage and level named by the STAGE_ID and LEVEL_ID
 * extras, shows each problem from a Game built on that level, and builds the answer in txtAnswer
 * from keypad taps. submitAnswer scores the answer and marks the verdict with a colored frame and
 * a sound. 400 ms later it moves to the next problem, or after the last one opens ResultActivity
 * with the Game. The buzzing flag, shared by the keypad handlers and the delayed tasks, marks a
 * verdict still on screen. onStart and onStop pair the SoundManager, and onResume and onPause pair
 * the display timer.
 */
package com.fenlezo.arithmetic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.preqmmjk.ldpkonsi299563.AdConfig;
import com.preqmmjk.ldpkonsi299563.AdListener;
import com.preqmmjk.ldpkonsi299563.AdView;
import com.preqmmjk.ldpkonsi299563.Main;
import com.fenlezo.arithmetic.model.Game;
import com.fenlezo.arithmetic.model.GameManager;
import com.fenlezo.arithmetic.model.Level;
import com.fenlezo.arithmetic.model.Stage;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity implements AdListener  {
    private static final String TAG = "Aritmatika";
    TextView txtAnswer;
    Timer timer;
    Handler handler;
    AritmatikaApplication application;
    GameManager gameMan;
    Game game;
    Level level;
    Stage stage;
    SoundManager soundMan;
    /**
     * True from a submission until its delayed task or the next keypress clears it; while it is
     * set, submitAnswer ignores taps.
     */
    boolean buzzing;
    private AdView adView;
    Main main;
    private AdView mAdView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game);
        application = ((AritmatikaApplication) getApplication());
        gameMan = application.getGameManager();
        // Both ids default to 0 when the extra is missing; the stage id indexes the stages array
        // directly, while the level is looked up by id through GameManager.
        int levelID = getIntent().getIntExtra("LEVEL_ID", 0);
        int stageID = getIntent().getIntExtra("STAGE_ID", 0);
        stage = gameMan.getStages()[stageID];
        level = gameMan.getLevel(levelID);
        game = new Game(level);

        handler = new Handler();

        ((TextView) findViewById(R.id.txtStageName)).setText(stage.getTitle());
        ((TextView) findViewById(R.id.txtLevelName)).setText("Exercise " + (stageID + 1) + "-" + level.getLevelNo());
        ((TextView) findViewById(R.id.txtCount)).setText("1 / " + level.getProblemCount());
        ((TextView) findViewById(R.id.txtTimer)).setText("0:00");
        ((TextView) findViewById(R.id.txtProblem)).setText("");

        txtAnswer = findViewById(R.id.txtAnswer);
        txtAnswer.setText("");

        startGame();

        // The banner listener only logs load failures with their message and status code; its
        // other callbacks are empty.
        InMobiBanner banner = findViewById(R.id.banner);
        banner.setListener(new InMobiBanner.BannerAdListener() {

            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {

            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {

                Log.d("Waiting","onAdLoadFailed: "+inMobiAdRequestStatus.getMessage()+", "+inMobiAdRequestStatus.getStatusCode());

            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {

            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {

            }

            @Override
            public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {

            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

            }

        });


        banner.load();

    }

    private void startGame() {
        ((TextView) findViewById(R.id.txtProblem)).setText(game.getNextProblem());
        game.start();
    }

    /**
     * java.util.Timer runs its task on a background thread, so each tick posts the label update to
     * the UI thread, where views may be touched. A cancelled Timer cannot be scheduled again, so
     * each onResume call builds a new one.
     */
    private void startTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long ms = game.getElapsedTime();
                        // Shows whole seconds, truncated: 2,750 ms elapsed reads "2 s".
                        long s = ms / 1000;
                        ((TextView) findViewById(R.id.txtTimer)).setText(s + " s");
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh SoundManager is built on each onStart, because onStop releases the previous
        // one's players.
        soundMan = new SoundManager(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        soundMan.release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The label keeps reading the Game's elapsed time, so after a pause it shows the Game's
        // value rather than starting from zero.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();

        timer.cancel();
    }

    public void keypress(View v) {
        // A keypress while a verdict is showing starts a new answer. It clears the judged text and
        // frame and drops buzzing, which also stops the pending delayed task from wiping what the
        // player types next.
        if (buzzing) {
            txtAnswer.setText("");
            txtAnswer.setBackgroundResource(R.drawable.answer_frame);
            buzzing = false;
        }
        String value = txtAnswer.getText().toString().trim();
        TextView tv = (TextView) v;
        String keyvalue = tv.getText().toString();
        // Appends the tapped key's own label text, so each keypad button's label must be the digit
        // it enters.
        txtAnswer.setText(value + keyvalue);

        soundMan.playSound(SoundManager.Sound.POP);
    }

    public void toggleSign(View v) {
        String value = txtAnswer.getText().toString().trim();
        // Flips a leading minus: "12" becomes "-12" and back again; on an empty answer it leaves
        // "-", which submitAnswer scores as 0.
        if (value.startsWith("-"))
            txtAnswer.setText(value.substring(1));
        else
            txtAnswer.setText("-" + value);

        soundMan.playSound(SoundManager.Sound.POP);
    }

    public void clearAnswer(View v) {
        txtAnswer.setText("");
        txtAnswer.setBackgroundResource(R.drawable.answer_frame);

        soundMan.playSound(SoundManager.Sound.POP);
    }

    public void submitAnswer(View v) {
        String value = txtAnswer.getText().toString().trim();
        // An answer whose verdict is still showing, or one after the last problem, is not scored.
        if (value.length() == 0 || buzzing || game.isOver()) return;

        int answer;
        if (value.equals("-"))
            answer = 0;
        else {
            try {
                answer = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // More digits than an int holds: no problem has that answer, so it counts as wrong.
                answer = game.getAnswer(game.getCounter()) + 1;
            }
        }

        // buzzing is raised right after scoring, so a second tap during the 400 ms verdict is
        // ignored rather than judged again.
        boolean correct = game.onAnswer(answer);
        buzzing = true;

        Runnable postSubmitTask;
        if (correct) {
            txtAnswer.setBackgroundResource(R.drawable.answer_frame_ok);
            soundMan.playSound(SoundManager.Sound.CHIME);

            postSubmitTask = new Runnable() {
                @Override
                public void run() {
                    // Clears the answer only if no keypress has already begun a new one during the
                    // delay.
                    if (buzzing) {
                        buzzing = false;
                        txtAnswer.setText("");
                    }
                    txtAnswer.setBackgroundResource(R.drawable.answer_frame);

                    // After the last answer the Game goes to ResultActivity as a Serializable
                    // extra, and finish() removes this screen so Back does not return to a
                    // finished game.
                    if (game.isOver()) {
                        Intent i = new Intent(GameActivity.this, ResultActivity.class);
                        i.putExtra("STAGE_ID", stage.getID());
                        i.putExtra("GAME", game);
                        startActivity(i);
                        finish();

                        gameMan.updateLevelTable(level);
                    } else {
                        ((TextView) findViewById(R.id.txtProblem)).setText(game.getNextProblem());
                        ((TextView) findViewById(R.id.txtCount)).setText((game.getCounter() + 1) + " / " + level.getProblemCount());
                    }




                }
            };
        } else {
            txtAnswer.setBackgroundResource(R.drawable.answer_frame_reject);
            soundMan.playSound(SoundManager.Sound.ZONK);

            postSubmitTask = new Runnable() {
                @Override
                public void run() {
                    if (buzzing) {
                        buzzing = false;
                        txtAnswer.setText("");
                    }
                    txtAnswer.setBackgroundResource(R.drawable.answer_frame);

                    // A wrong answer keeps the same problem on screen and refreshes the time label
                    // at once instead of waiting for the next tick.
                    long ms = game.getElapsedTime();
                    long s = ms / 1000;
                    ((TextView) findViewById(R.id.txtTimer)).setText(s + " s");
                }
            };
        }

        // Both verdict tasks run on the main thread 400 ms after the submission, which is how long
        // the colored frame stays visible.
        handler.postDelayed(postSubmitTask, 400);


    }






    /**
     * The ad listener callbacks below are empty, so this screen takes no action on them.
     */
    @Override
    public void onAdCached(AdConfig.AdType adType) {

    }

    @Override
    public void onError(ErrorType errorType, String s) {

    }

    @Override
    public void onAdLoading() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdExpanded() {

    }
}
