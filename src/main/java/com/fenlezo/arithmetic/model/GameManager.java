/*
 * Holds the seven stages and every level, built at construction by joining the tab-separated lines
 * of the levels.txt asset with the saved progress rows of the LEVEL table. Each level goes both
 * into the flat list, indexed by its ID, and into its stage's list. Access rules combine the
 * previous level's result with a stored placement test result. The update methods write progress
 * or unlocking back to the table.
 */
package com.fenlezo.arithmetic.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenlezo.arithmetic.AritmatikaApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameManager {

	public static final int LEVEL_COUNT = 160;
	private static final String TAG = "GameManager";

	Stage[] stages;
	List<Level> levels;
	private AritmatikaApplication application;

	public GameManager(AritmatikaApplication application) {
		this.application = application;
		loadStages();
		try {
			loadLevels();
		} catch (IOException unhandled) {
		}
	}

	private void loadStages() {

		// The flat level list is created here, before loadLevels fills it.
		levels = new ArrayList<Level>();
		stages = new Stage[7];
		stages[0] = new Stage(0, "Addition");
		stages[1] = new Stage(1, "Add Some More");
		stages[2] = new Stage(2, "Subtraction");
		stages[3] = new Stage(3, "Negative Number");
		stages[4] = new Stage(4, "More Negativity");
		stages[5] = new Stage(5, "Multiplication");
		stages[6] = new Stage(6, "Division");
	}

	private void loadLevels() throws IOException {

		SQLiteDatabase db = application.getDBHelper().getReadableDatabase();
		// Rows are read in level_id order and advanced once per asset line, so the table needs one
		// row per line in the same order: line n pairs with row n and gets ID n.
		Cursor cursor = db.rawQuery("select level_id, play_count, star_count, total_duration, best_time, last_play, locked from LEVEL order by level_id", null);

		InputStream is = application.getAssets().open("levels.txt");		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = reader.readLine();
		int levelID = 0;

		while (line != null) {
			// Column 1 is the stage ID, 2 the level number, 3 the problem count, 4 the operation
			// name, and 5 the operand count. Columns 6 to 8 give the first operand's method and
			// parameters, and 9 to 11 the second's. Column 0 is not read.
			String[] tokens = line.split("\\t");

			Level level = new Level();
			level.id = levelID;
			level.levelNo = Integer.parseInt(tokens[2]);
			level.problemCount = Integer.parseInt(tokens[3]);
			level.operation = Level.Operation.valueOf(tokens[4]);
			level.operandCount = Integer.parseInt(tokens[5]);
			level.op1Method = Level.GenerationMethod.valueOf(tokens[6]);
			level.op1Param1 = Integer.parseInt(tokens[7]);
			level.op1Param2 = Integer.parseInt(tokens[8]);
			level.op2Method = Level.GenerationMethod.valueOf(tokens[9]);
			level.op2Param1 = Integer.parseInt(tokens[10]);
			level.op2Param2 = Integer.parseInt(tokens[11]);

			cursor.moveToNext();
			level.playCount = cursor.getInt(1);
			level.starCount = cursor.getInt(2);
			level.totalDuration = cursor.getInt(3);
			level.bestTime = cursor.getInt(4);
			level.lastPlay = new Date(cursor.getLong(5));
			level.locked = cursor.getInt(6) == 1;

			int stageID = Integer.parseInt(tokens[1]);
			stages[stageID].levels.add(level);
			levels.add(level);
			Log.i(TAG, "level=" + levelID + ", stage=" + stageID);
			line = reader.readLine();		
			levelID++;
		}

		reader.close();
		cursor.close();
	}
	
	public Stage[] getStages() {
		return stages;
	}

	public Level getLevel(int levelID) {
		return levels.get(levelID);
	}

	public boolean isLevelAccessible(int levelID) {

		// Level 0 is always open, as is any level after a passed one. Otherwise a level is open
		// only up to the placement test result, so a result of 20 opens every level up to ID 20.
		if (levelID == 0) {
			return true;
		}

		Level prevLevel = levels.get(levelID - 1);

		if (prevLevel.isPassed()) {
			return true;
		}

		// This defaults to 0 when no result is stored, leaving only the previous-level rule.
		int placementTestResult = application.getSettings().getInt(Parameter.PLACEMENT_TEST_RESULT, 0);

		if (levelID > placementTestResult) {
			return false;
		}

		return true;
	}

	public boolean isStageAccessible(int stageID) {
		boolean result;
		if (stageID == 0) {
			result = true;
		} else {
			// A stage is as accessible as its first level, which needs every stage other than 0 to
			// hold at least one level.
			Level firstLevel = stages[stageID].levels.get(0);			
			result = isLevelAccessible(firstLevel.id);
		}
		return result;
	}

	public void updateLevelTable(Level level) {
		SQLiteDatabase db = application.getDBHelper().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("star_count", level.starCount);
		values.put("play_count", level.playCount);
		values.put("best_time", level.bestTime);
		values.put("total_duration", level.totalDuration);
		values.put("last_play", level.lastPlay.getTime());
		// Locked state is not written here; unlockLevel updates that column separately.
		db.update("LEVEL", values, "level_id=" + level.id, null);
	}

	public void unlockLevel(int levelID) {
		Level level = levels.get(levelID);
		level.locked = false;
		SQLiteDatabase db = application.getDBHelper().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("locked", 0);
		db.update("LEVEL", values, "level_id=" + level.id, null);
	}

	public int getMaxCompletedLevel() {
		SQLiteDatabase db = application.getDBHelper().getReadableDatabase();
		// A level counts as completed when it has at least one star.
		Cursor cursor = db.rawQuery("select max(level_id) from LEVEL where star_count > 0", null);
		cursor.moveToNext();
		int maxLevel = cursor.getInt(0);
		cursor.close();
		return maxLevel;
	}

}
