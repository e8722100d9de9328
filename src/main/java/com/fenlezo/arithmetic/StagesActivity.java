/*
 * Builds the stage picker. For each stage held by the application-wide game manager, it inflates
 * one entry that shows the title, the acquired-over-total stars, and a locked or open frame and
 * mascot. Each entry opens the level list for its stage. The list is rebuilt from scratch on
 * creation and again on every restart, so stars earned in screens launched from here show when the
 * user returns.
 */
package com.fenlezo.arithmetic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlezo.arithmetic.model.GameManager;
import com.fenlezo.arithmetic.model.Stage;

public class StagesActivity extends Activity {

	private static final String TAG = "Aritmatika";

	LinearLayout stageContainer;
	GameManager gameMan;
	AritmatikaApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_stages);

		application = (AritmatikaApplication) getApplication();
		gameMan = application.getGameManager();

		stageContainer = findViewById(R.id.stageContainer);
		showStageList(stageContainer);
	}

	private void showStageList(LinearLayout stageContainer) {

		// Clearing first keeps a rebuild from appending a second copy of every entry.
		stageContainer.removeAllViews();

		for (final Stage stage : gameMan.getStages()) {
			View view = getLayoutInflater().inflate(R.layout.entry_stage, null);
			Log.d(TAG, "stage title = " + stage.getTitle());
			((TextView) view.findViewById(R.id.txtStageTitle)).setText(stage.getTitle());
			int acquiredStars = stage.getAcquiredStars();
			String starCount = acquiredStars + " / " + stage.getTotalStars();
			((TextView) view.findViewById(R.id.txtStarCount)).setText(starCount);

			// A stage looks locked only when it is not accessible and has no stars, so a stage
			// with any star earned still shows as open.
			if (!gameMan.isStageAccessible(stage.getID()) && acquiredStars <= 0) {
				view.findViewById(R.id.frmStage).setBackground(getResources().getDrawable(R.drawable.stage_frame_locked));
				((ImageView) view.findViewById(R.id.imgStage)).setImageDrawable(getResources().getDrawable(R.drawable.mascot_stage_locked));
			} else {
				view.findViewById(R.id.frmStage).setBackground(getResources().getDrawable(R.drawable.stage_frame));
				((ImageView) view.findViewById(R.id.imgStage)).setImageDrawable(getResources().getDrawable(R.drawable.mascot_stage_open));
			}

			final int stageID = stage.getID();
			// The click opens the level list whether or not the entry looks locked, passing the
			// stage ID under the STAGE_ID key.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(StagesActivity.this, LevelsActivity.class);
					intent.putExtra("STAGE_ID", stageID);
					startActivity(intent);
				}
			});
			stageContainer.addView(view);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		showStageList(stageContainer);
	}
}
