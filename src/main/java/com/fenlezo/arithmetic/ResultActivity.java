/*
 * Shows the outcome of a finished Game received as a Serializable extra: its time, the level's
 * best time, and stars with a hint toward the next star. A Next button appears only for a passed
 * level whose number is below the stage's level count. The screen plays the winning sound and
 * counts the game in the application; on every fourth count it requests an interstitial ad. retry
 * and nextLevel store the level to open in levelToPlay, then either show the cached ad, whose
 * close callback opens the level, or open the level directly.
 */
package com.fenlezo.arithmetic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.preqmmjk.ldpkonsi299563.AdConfig;
import com.preqmmjk.ldpkonsi299563.AdListener;
import com.preqmmjk.ldpkonsi299563.Main;
import com.fenlezo.arithmetic.model.Game;
import com.fenlezo.arithmetic.model.GameManager;
import com.fenlezo.arithmetic.model.Level;
import com.fenlezo.arithmetic.model.Stage;

public class ResultActivity extends Activity implements AdListener{
    private static final String TAG = "Aritmatika";
    int stageID;
    Level level;
    GameManager gameMan;
    private SoundManager soundMan;
    private AritmatikaApplication application;
    private AdView mAdView;
    private boolean playAd = false;
    /**
     * Set by onAdCached; an ad is shown only after it is cached, otherwise the level opens
     * directly.
     */
    boolean adCached;
    Main main;

    /**
     * Written by retry or nextLevel before an ad may show, because openLevel can run later from
     * onAdClosed and reads it then.
     */
    int levelToPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_result);

        application = (AritmatikaApplication)getApplication();
        gameMan = application.getGameManager();

        Game game = (Game) getIntent().getSerializableExtra("GAME");
        stageID = getIntent().getIntExtra("STAGE_ID", 0);
        Stage stage = gameMan.getStages()[stageID];
        level = game.getLevel();

        ((TextView) findViewById(R.id.txtStageName)).setText(stage.getTitle());
        ((TextView) findViewById(R.id.txtLevelName)).setText("Exercise " + (stageID + 1) + "-" + level.getLevelNo());

        // Converts milliseconds to seconds as a float, so 83,400 ms becomes 83.4 and prints as
        // "83.4 s".
        float currentTime = 1f * game.getDuration()/1000;
        float bestTime = 1f * level.getBestTime()/1000;

        ((TextView)findViewById(R.id.txtCurrentTime)).setText(String.format("%.1f", currentTime) + " s");
        if(currentTime == bestTime){
            ((TextView)findViewById(R.id.txtBestTime)).setText(String.format("%.1f", bestTime) + " s \n[NEW BEST!]");
        }
        else{
            ((TextView)findViewById(R.id.txtBestTime)).setText(String.format("%.1f", bestTime) + "s");
        }

        LinearLayout starContainer = findViewById(R.id.starContainer);

        for(int i = 0; i < game.getStarCount(); i++){
            starContainer.getChildAt(i).setVisibility(View.VISIBLE);

        }

        // Any star count outside 1 to 3, such as 0, gets the try-again text.
        if(game.getStarCount() == 1) {
            ((TextView) findViewById(R.id.txtRemarks1)).setText("Well done!");
            ((TextView) findViewById(R.id.txtRemarks2)).setText("Finish it under 2 minutes to get 2 stars");
        }
        else if(game.getStarCount() == 2) {
            ((TextView) findViewById(R.id.txtRemarks1)).setText("Good job!");
            ((TextView) findViewById(R.id.txtRemarks2)).setText("Finish it under 1 minute to get 3 stars");
        }
        else if(game.getStarCount() == 3) {
            ((TextView) findViewById(R.id.txtRemarks1)).setText("That was AWESOME!");
            ((TextView) findViewById(R.id.txtRemarks2)).setText("");
        }
        else{
            ((TextView) findViewById(R.id.txtRemarks1)).setText("Let's try again");
            ((TextView) findViewById(R.id.txtRemarks2)).setText("Finish it under 3 minutes to get a star");
        }

        // nextLevel then opens id level.getLevelID() + 1.
        if(level.isPassed() && level.getLevelNo() < stage.getLevels().size()) {
            findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.btnNext).setVisibility(View.GONE);
        }

        soundMan = new SoundManager(this);

        soundMan.playSound(SoundManager.Sound.WINNING);

        // Each result screen counts once, and counts of 4, 8, 12 and so on set playAd, so one
        // result in four requests an interstitial.
        application.incrementPlayCount();
        int playCount = application.getPlayCount();

        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG, "deviceID=" + id);

        adCached = false;
        playAd = playCount % 4 == 0;
        Log.d(TAG, "playCount=" + playCount);

        main = new Main(this, this);
        // The banner request is made on every result screen, whatever playAd is.
        main.start360BannerAd(null);
        if(playAd) {
            Log.d(TAG, "Load interad ad");
            main.startInterstitialAd(AdConfig.AdType.smartwall, this);
        }


    }

    /**
     * Closing this screen returns to the level list, because GameActivity finished itself before
     * opening this one.
     */
    public void showLevels(View v){
        finish();
    }

    public void retry(View v){
        levelToPlay = level.getLevelID();
        // The ad is shown only when this result was picked for one and the ad has been cached; if
        // showing it throws, the level opens at once so the player is not left waiting.
        if(playAd && adCached){
            try {
                main.showCachedAd(AdConfig.AdType.smartwall, this);
            }
            catch(Exception e){
                openLevel();
            }
        }
        else{
            openLevel();
        }

    }

    public void nextLevel(View v){
        levelToPlay = level.getLevelID() + 1;
        if(playAd && adCached){
            try {
                main.showCachedAd(AdConfig.AdType.smartwall, this);
            }
            catch(Exception e){
                openLevel();
            }
        }
        else{
            openLevel();
        }
    }

    /**
     * finish() drops this screen, so Back from the new game goes to the level list.
     */
    private void openLevel() {
        Intent i = new Intent(this, GameActivity.class);
        i.putExtra("LEVEL_ID", levelToPlay);
        i.putExtra("STAGE_ID", stageID);
        startActivity(i);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the cached sound players; the winning sound is not cached and releases its own
        // player when it ends.
        soundMan.release();
    }



    @Override
    public void onAdCached(AdConfig.AdType adType) {
        adCached = true;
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
        // Opens the level chosen in retry or nextLevel once the player closes the ad.
        openLevel();
    }

    @Override
    public void onAdExpanded() {

    }
}
