/*
 * Builds the shared objects once per process, before any activity starts, and hands them out
 * through getters: SharedPreferences named after the app_name string, the database helper and the
 * GameManager, which activities reach by casting getApplication().
 */
package com.fenlezo.arithmetic;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenlezo.arithmetic.model.GameManager;

public class AritmatikaApplication extends Application {
    private SharedPreferences settings;
    private AritmatikaDBHelper dbHelper;
    private GameManager gameManager;
    private static String TAG = "am.Application";
    /**
     * Counts finished games since the process began; it is never stored, so it starts again at
     * zero in a new process, and ResultActivity uses it to space out interstitial ads.
     */
    private int playCount;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();

        String name = getResources().getString(R.string.app_name);
        settings = getSharedPreferences(name, MODE_PRIVATE);
        dbHelper = new AritmatikaDBHelper(this);
        gameManager = new GameManager(this);

        Log.d(TAG, "onCreate: done");
    }

    public SharedPreferences getSettings() {
        return settings;
    }

    public AritmatikaDBHelper getDBHelper() {
        return dbHelper;
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public void incrementPlayCount() {
        playCount++;
    }

    public int getPlayCount() {
        return playCount;
    }
}
