/*
 * Lists the levels of the stage named by the STAGE_ID extra, one inflated row per level. Each row
 * shows the level's title, best time and earned stars, with a frame that tells passed levels from
 * unpassed ones. Tapping a row opens GameActivity for that level. onRestart rebuilds the list, so
 * a finished game's results appear when the player comes back.
 */
package com.fenlezo.arithmetic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlezo.arithmetic.model.GameManager;
import com.fenlezo.arithmetic.model.Level;

public class LevelsActivity extends Activity {
    private static final String TAG = "Aritmatika";
    AritmatikaApplication application;
    GameManager gameMan;
    LinearLayout levelContainer;
    int stageID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_levels);
        application = (AritmatikaApplication)getApplication();
        gameMan = application.getGameManager();

        levelContainer = findViewById(R.id.levelContainer);

        stageID = getIntent().getIntExtra("STAGE_ID", 0);
        ((TextView)findViewById(R.id.txtStageTitle)).setText(gameMan.getStages()[stageID].getTitle());

        showLevelList();


    }

    private void showLevelList(){
        // Empties the container first, because this runs again on every restart and would
        // otherwise add a second copy of each row.
        levelContainer.removeAllViews();

        for(Level level : gameMan.getStages()[stageID].getLevels()){
            View v = getLayoutInflater().inflate(R.layout.entry_level, null);
            ((TextView)v.findViewById(R.id.txtLevelTitle)).setText("Exercise " + (stageID+1) + "-" + level.getLevelNo());

            // Only a positive best time is printed; milliseconds become whole seconds, so 83,400
            // reads "83s".
            if(level.getBestTime() > 0) {
                ((TextView) v.findViewById(R.id.txtLevelDesc)).setText("Best time: " + level.getBestTime() / 1000 + "s");
            }
            else{
                ((TextView) v.findViewById(R.id.txtLevelDesc)).setText("Best time: -");
            }

            LinearLayout starContainer = v.findViewById(R.id.starContainer);

            // Reveals the first getStarCount() star views of the row, so the row layout must hold
            // at least as many hidden stars as a level can earn.
            for(int i = 0; i < level.getStarCount(); i++){
                starContainer.getChildAt(i).setVisibility(View.VISIBLE);

            }

            // Copied to a final local so the click listener can capture it; the intent carries
            // this level id together with the stage index.
            final int levelID = level.getLevelID();

            if(level.isPassed())
                v.findViewById(R.id.frmStage).setBackground(getResources().getDrawable(R.drawable.level_frame));
            else
                v.findViewById(R.id.frmStage).setBackground(getResources().getDrawable(R.drawable.level_frame_locked));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LevelsActivity.this, GameActivity.class);
                    i.putExtra("LEVEL_ID", levelID);
                    i.putExtra("STAGE_ID", stageID);
                    startActivity(i);
                }
            });


            levelContainer.addView(v);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        //refresh the level list
        showLevelList();
    }
}
