/*
 * Plays through the game's screens as a user would, from the stage list and level list to the game
 * keypad and the result screen, checking what each shows and which screen each tap starts.
 * Progress is made without the keypad by finish, which drives a Game directly and returns it;
 * tests then hand that Game to ResultActivity, or put a list screen through a restart so it shows
 * the new stars. Every MediaPlayer made during a test is collected in players in creation order,
 * so sound checks read the newest one. Keypad input goes through type and answer, which click
 * digit buttons by their text.
 */
package com.fenlezo.arithmetic;

import static com.fenlezo.arithmetic.Views.click;
import static com.fenlezo.arithmetic.Views.nextStarted;
import static com.fenlezo.arithmetic.Views.open;
import static com.fenlezo.arithmetic.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlezo.arithmetic.model.Game;
import com.fenlezo.arithmetic.model.GameManager;
import com.fenlezo.arithmetic.model.Level;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLoopTest {
    /**
     * Filled by the create listener below; JUnit makes a new test instance for each test, so the
     * list starts empty every time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private AritmatikaApplication app;
    private GameManager gameMan;

    @Before
    public void setUp() {
        // The host's part: MediaPlayer.create under Robolectric needs media info for its source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        app = (AritmatikaApplication) RuntimeEnvironment.getApplication();
        gameMan = app.getGameManager();
    }

    @Test
    public void stagesShowStarsLocksAndOpenTheirLevels() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, "Play");
        ActivityController<StagesActivity> controller =
                Robolectric.buildActivity(StagesActivity.class, nextStarted(home, StagesActivity.class)).setup();
        StagesActivity stages = controller.get();
        ViewGroup list = stages.findViewById(R.id.stageContainer);
        // One row per stage, seven in all.
        assertEquals(7, list.getChildCount());
        assertEquals("Addition", rowText(list, 0, R.id.txtStageTitle));
        // Stage 0 has 20 levels of up to three stars each, hence the 60.
        assertEquals("0 / 60", rowText(list, 0, R.id.txtStarCount));
        assertEquals(R.drawable.mascot_stage_open, mascot(list, 0));
        // Stage 1 is locked while no level of stage 0 has stars.
        assertEquals(R.drawable.mascot_stage_locked, mascot(list, 1));

        // Level 19 is the last level of stage 0; finishing it with no wrong answers gives 3 stars
        // and must open stage 1.
        finish(gameMan.getLevel(19), 0);
        // The screen goes through a full stop and restart cycle so it shows the new progress; the
        // container is looked up again afterwards instead of reusing the old reference.
        controller.pause().stop().restart().start().resume();
        list = stages.findViewById(R.id.stageContainer);
        assertEquals(7, list.getChildCount());
        assertEquals("3 / 60", rowText(list, 0, R.id.txtStarCount));
        assertEquals(R.drawable.mascot_stage_open, mascot(list, 1));

        list.getChildAt(1).performClick();
        // Tapping the second row starts the levels screen for stage 1.
        assertEquals(1, nextStarted(stages, LevelsActivity.class).getIntExtra("STAGE_ID", -1));
    }

    @Test
    public void levelsShowBestTimesStarsFramesAndOpenTheGame() {
        ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class,
                new Intent(app, LevelsActivity.class).putExtra("STAGE_ID", 0)).setup();
        LevelsActivity levels = controller.get();
        assertEquals("Addition", text(levels, R.id.txtStageTitle));
        ViewGroup list = levels.findViewById(R.id.levelContainer);
        assertEquals(20, list.getChildCount());
        assertEquals("Exercise 1-1", rowText(list, 0, R.id.txtLevelTitle));
        // A level never played shows a dash as its best time.
        assertEquals("Best time: -", rowText(list, 0, R.id.txtLevelDesc));
        assertEquals(0, visibleStars(list.getChildAt(0)));
        // Level 0 can be played, yet an unplayed level shows the locked frame; the frame changes
        // only once the level has stars.
        assertEquals(R.drawable.level_frame_locked, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());

        // One wrong answer adds 5 s to a run that takes almost no real time, so the best time
        // reads 5s and the run still earns 3 stars.
        finish(gameMan.getLevel(0), 1);
        controller.pause().stop().restart().start().resume();
        assertEquals("Best time: 5s", rowText(list, 0, R.id.txtLevelDesc));
        assertEquals(3, visibleStars(list.getChildAt(0)));
        assertEquals(R.drawable.level_frame, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());

        list.getChildAt(1).performClick();
        Intent game = nextStarted(levels, GameActivity.class);
        assertEquals(1, game.getIntExtra("LEVEL_ID", -1));
        assertEquals(0, game.getIntExtra("STAGE_ID", -1));
    }

    @Test
    public void gameAsksEachProblemAndSavesTheResult() {
        GameActivity screen = openGame(0, 0);
        assertEquals("1 / 10", text(screen, R.id.txtCount));
        assertEquals(screen.game.getNextProblem(), text(screen, R.id.txtProblem));
        // The InMobiBanner in this build reports at once that no ad network is reachable, and the
        // game screen logs that failure under the Waiting tag.
        assertTrue(ShadowLog.getLogsForTag("Waiting").get(0).msg.contains("No ad network is reachable"));

        click(screen, "1");
        click(screen, "2");
        // +/- flips the sign of the typed answer each time it is pressed, and C empties it.
        click(screen, "+/-");
        assertEquals("-12", text(screen, R.id.txtAnswer));
        click(screen, "+/-");
        assertEquals("12", text(screen, R.id.txtAnswer));
        click(screen, "C");
        assertEquals("", text(screen, R.id.txtAnswer));

        String problem = text(screen, R.id.txtProblem);
        // A wrong answer keeps the same problem and count and adds 5 s to the shown timer.
        answer(screen, screen.game.getAnswer(0) + 1);
        assertEquals(problem, text(screen, R.id.txtProblem));
        assertEquals("1 / 10", text(screen, R.id.txtCount));
        assertEquals("5 s", text(screen, R.id.txtTimer));

        click(screen, "9");
        // With the 9 typed first this becomes 9999999999, above the int maximum of 2147483647, and
        // it must count as a wrong answer: the timer goes from 5 s to 10 s.
        answer(screen, 999_999_999); // ten digits, more than an int holds: a wrong answer
        assertEquals("10 s", text(screen, R.id.txtTimer));

        // Only a right answer moves the count on and brings up a different problem.
        answer(screen, screen.game.getAnswer(0));
        assertEquals("2 / 10", text(screen, R.id.txtCount));
        assertNotEquals(problem, text(screen, R.id.txtProblem));
        type(screen, screen.game.getAnswer(1));
        click(screen, "OK");
        click(screen, "OK"); // a second OK within the verdict's 400 ms is not scored
        // After the delay the count is 3 / 10 and the timer is still 10 s, so the second OK was
        // scored neither as right nor as wrong.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("3 / 10", text(screen, R.id.txtCount));
        assertEquals("10 s", text(screen, R.id.txtTimer));
        // Problems 2 to 8 are answered here, which leaves only the tenth.
        for (int i = 2; i < 9; i++) {
            answer(screen, screen.game.getAnswer(i));
        }
        type(screen, screen.game.getAnswer(9));
        click(screen, "OK");
        answer(screen, 1); // typed and sent within the verdict's 400 ms after the last problem

        // The last right answer ends the game and starts the result screen with the finished Game
        // as a serialized extra.
        Intent result = nextStarted(screen, ResultActivity.class);
        assertTrue(((Game) result.getSerializableExtra("GAME")).isOver());
        try (Cursor row = app.getDBHelper().getReadableDatabase().rawQuery(
                "select star_count, play_count, best_time, total_duration, last_play from LEVEL where level_id = 0", null)) {
            row.moveToNext();
            // Two wrong answers make 10 s of penalty, well under a minute, so the level has 3
            // stars after its single play.
            assertEquals(3, row.getInt(0));
            assertEquals(1, row.getInt(1));
            // The best time is at least the 5 s of one penalty and, after one play, equals the
            // total time played.
            assertTrue(row.getLong(2) >= 5000 && row.getLong(2) == row.getLong(3));
            assertTrue(row.getLong(4) > 0);
        }
    }

    @Test
    public void resultShowsTheRunAndLeadsOn() {
        // One wrong answer gives 5.0 s, and as the level's first run it is a new best.
        ResultActivity result = openResult(finish(gameMan.getLevel(0), 1), 0);
        assertEquals("5.0 s", text(result, R.id.txtCurrentTime));
        assertTrue(text(result, R.id.txtBestTime).endsWith("[NEW BEST!]"));
        assertEquals(3, visibleStars(result.getWindow().getDecorView()));
        assertEquals("That was AWESOME!", text(result, R.id.txtRemarks1));
        click(result, "Retry");
        assertEquals(0, nextStarted(result, GameActivity.class).getIntExtra("LEVEL_ID", -1));

        result = openResult(finish(gameMan.getLevel(0), 0), 0);
        click(result, "Next");
        Intent next = nextStarted(result, GameActivity.class);
        assertEquals(1, next.getIntExtra("LEVEL_ID", -1));
        assertEquals(0, next.getIntExtra("STAGE_ID", -1));

        result = openResult(finish(gameMan.getLevel(0), 0), 0);
        click(result, "Levels");
        assertTrue(result.isFinishing());

        result = openResult(finish(gameMan.getLevel(0), 0), 0);
        // Four result screens have been opened in this test, and the app's play count reads 4.
        assertEquals(4, app.getPlayCount());
        // The ad entry point in this build caches an interstitial as soon as one is asked for and
        // closes it as soon as it is shown, so Retry still reaches the game.
        assertTrue(result.adCached);
        click(result, "Retry");
        assertEquals(0, nextStarted(result, GameActivity.class).getIntExtra("LEVEL_ID", -1));
    }

    @Test
    public void resultFollowsTheStarRules() {
        String[][] byStars = {
                {"Let's try again", "Finish it under 3 minutes to get a star"},
                {"Well done!", "Finish it under 2 minutes to get 2 stars"},
                {"Good job!", "Finish it under 1 minute to get 3 stars"}};
        // Each wrong answer adds 5 s: 36, 24 and 12 of them take a level past 3, 2 and 1 minutes.
        for (int stars = 0; stars < 3; stars++) {
            // Levels 40 to 42 of stage 2 get 36, 24 and 12 wrong answers, that is 180, 120 and 60
            // s, which give 0, 1 and 2 stars.
            ResultActivity result = openResult(finish(gameMan.getLevel(40 + stars), 36 - 12 * stars), 2);
            assertEquals(stars, visibleStars(result.getWindow().getDecorView()));
            assertEquals(byStars[stars][0], text(result, R.id.txtRemarks1));
            assertEquals(byStars[stars][1], text(result, R.id.txtRemarks2));
            // Next is shown only when the run earned at least one star.
            assertEquals(stars > 0 ? View.VISIBLE : View.GONE, result.findViewById(R.id.btnNext).getVisibility());
        }

        // Level 42 already has a 60 s run from the loop; 13 wrong answers make 65 s, so the best
        // stays 60.0s, written without a space, unlike the current time.
        ResultActivity slower = openResult(finish(gameMan.getLevel(42), 13), 2);
        assertEquals("60.0s", text(slower, R.id.txtBestTime));
        // Level 19 ends stage 0, so Next is hidden even after a 3-star run.
        ResultActivity lastOfStage = openResult(finish(gameMan.getLevel(19), 0), 0);
        assertEquals(View.GONE, lastOfStage.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void progressOutlivesTheProcess() {
        Level played = gameMan.getLevel(5);
        finish(played, 1);
        // updateLevelTable writes the played level's numbers and unlockLevel marks level 6 open.
        gameMan.updateLevelTable(played);
        gameMan.unlockLevel(6);

        // Runs the application's setup again, so the manager read next is rebuilt from what was
        // stored.
        app.onCreate();
        GameManager restarted = app.getGameManager();
        assertEquals(3, restarted.getLevel(5).getStarCount());
        assertEquals(played.getBestTime(), restarted.getLevel(5).getBestTime());
        assertEquals(1, restarted.getLevel(5).getPlayCount());
        assertFalse(restarted.getLevel(6).isLocked());
        // Level 9 was neither played nor unlocked, so it stays locked after the rebuild.
        assertTrue(restarted.getLevel(9).isLocked());
        assertEquals(5, restarted.getMaxCompletedLevel());
    }

    @Test
    public void soundsFollowThePlay() {
        GameActivity screen = openGame(0, 0);
        // The first player made by a fresh game screen is the key press sound.
        ShadowMediaPlayer pop = players.get(0);
        assertEquals(R.raw.pop, pop.getSourceResId());
        click(screen, "1");
        assertEquals(ShadowMediaPlayer.State.STARTED, pop.getState());

        answer(screen, screen.game.getAnswer(0) + 1);
        assertPlaying(R.raw.wrong);
        answer(screen, screen.game.getAnswer(0));
        assertPlaying(R.raw.chime);

        openResult(finish(gameMan.getLevel(0), 0), 0);
        assertPlaying(R.raw.winning);

        // From here no MediaPlayer can load its source, and answering must still move the game on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // no sound can load
        screen = openGame(0, 0);
        answer(screen, screen.game.getAnswer(0));
        assertEquals("2 / 10", text(screen, R.id.txtCount));
    }

    private void assertPlaying(int sound) {
        // The newest player is the sound the last action asked for.
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(sound, last.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }

    /** Plays a level through with the given number of wrong answers first, as GameActivity does. */
    private static Game finish(Level level, int wrongAnswers) {
        Game game = new Game(level);
        game.start();
        for (int i = 0; i < wrongAnswers; i++) {
            // Every wrong answer is given to the first problem, which is the current one until it
            // is answered right.
            game.onAnswer(game.getAnswer(0) + 1);
        }
        // Then every problem is answered right, in order, which ends the game.
        for (int i = 0; i < level.getProblemCount(); i++) {
            game.onAnswer(game.getAnswer(i));
        }
        return game;
    }

    private GameActivity openGame(int levelID, int stageID) {
        return open(GameActivity.class, new Intent(app, GameActivity.class)
                .putExtra("LEVEL_ID", levelID).putExtra("STAGE_ID", stageID));
    }

    private ResultActivity openResult(Game game, int stageID) {
        return open(ResultActivity.class, new Intent(app, ResultActivity.class)
                .putExtra("GAME", game).putExtra("STAGE_ID", stageID));
    }

    /** Types the answer on the keypad, submits it and lets the verdict's delay pass. */
    private static void answer(GameActivity screen, int value) {
        type(screen, value);
        click(screen, "OK");
        // Lets the verdict's 400 ms pass on the main looper so the next problem is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void type(GameActivity screen, int value) {
        // Digits are typed from the absolute value, and a negative value gets its sign afterwards
        // with +/-.
        for (char digit : String.valueOf(Math.abs(value)).toCharArray()) {
            click(screen, String.valueOf(digit));
        }
        if (value < 0) click(screen, "+/-");
    }

    private static String rowText(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int mascot(ViewGroup list, int row) {
        // Reads back which drawable resource the row's mascot image was made from.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.imgStage)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts the star views left visible; root may be a list row or a whole window.
     */
    private static int visibleStars(View root) {
        ViewGroup stars = root.findViewById(R.id.starContainer);
        int visible = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            if (stars.getChildAt(i).getVisibility() == View.VISIBLE) visible++;
        }
        return visible;
    }
}
