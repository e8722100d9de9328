/*
 * Checks on GameManager: the rules that open levels and stages, whether by earned stars or by a
 * stored placement result, and the level data itself, walked stage by stage. The data check
 * requires gapless level ids across all stages, numbers counting from 1 in each stage, no zero
 * divisor, at least one operand that changes, and a Game holding as many problems as the level
 * asks for.
 */
package com.fenlezo.arithmetic.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlezo.arithmetic.AritmatikaApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {
    private AritmatikaApplication app;
    private GameManager gameMan;

    @Before
    public void setUp() {
        app = (AritmatikaApplication) RuntimeEnvironment.getApplication();
        gameMan = app.getGameManager();
    }

    @Test
    public void levelsOpenOneAfterAnotherOrUpToThePlacement() {
        assertTrue(gameMan.isLevelAccessible(0));
        assertFalse(gameMan.isLevelAccessible(1));
        // One star on level 0 opens level 1 and no further.
        gameMan.getLevel(0).starCount = 1;
        assertTrue(gameMan.isLevelAccessible(1));
        assertFalse(gameMan.isLevelAccessible(2));
        assertTrue(gameMan.isStageAccessible(0));
        assertFalse(gameMan.isStageAccessible(1));

        int firstOfStage2 = gameMan.getStages()[2].getLevels().get(0).getLevelID();
        // A stored placement result opens that level, and every stage up to its stage, without any
        // stars.
        app.getSettings().edit().putInt(Parameter.PLACEMENT_TEST_RESULT, firstOfStage2).commit();
        assertTrue(gameMan.isLevelAccessible(firstOfStage2));
        assertFalse(gameMan.isLevelAccessible(firstOfStage2 + 1));
        assertTrue(gameMan.isStageAccessible(1));
        assertTrue(gameMan.isStageAccessible(2));
        assertFalse(gameMan.isStageAccessible(3));
    }

    @Test
    public void everyLevelOfTheDataPlays() {
        int levelID = 0;
        for (Stage stage : gameMan.getStages()) {
            assertFalse(stage.getTitle(), stage.getLevels().isEmpty());
            for (int no = 1; no <= stage.getLevels().size(); no++) {
                Level level = stage.getLevels().get(no - 1);
                assertEquals(levelID++, level.getLevelID());
                assertEquals(no, level.getLevelNo());
                // Division levels must never draw 0 as op1, since op1 is the divisor.
                if (level.operation == Level.Operation.DIV) {
                    // op1 is the divisor: a fixed value or a range that leaves 0 out.
                    assertTrue(level.op1Method == Level.GenerationMethod.FIXED ? level.op1Param1 != 0
                            : level.op1Param1 > 0 || level.op1Param2 < 0);
                }
                // Game never repeats the problem before, so a level that can't vary never ends.
                assertTrue(varies(level.op1Method, level.op1Param1, level.op1Param2)
                        || varies(level.op2Method, level.op2Param1, level.op2Param2));
                // Builds a Game for the level and checks that it generated exactly problemCount
                // problems.
                assertEquals(level.problemCount, new Game(level).problems.length);
            }
        }
        // Level ids run without gaps from 0, so their count must equal LEVEL_COUNT.
        assertEquals(GameManager.LEVEL_COUNT, levelID);
    }

    /**
     * A SEQUENTIAL operand varies when its step, param2, is non-zero, a RANDOM one when its range
     * is wider than one value, and a FIXED one never does.
     */
    private static boolean varies(Level.GenerationMethod method, int param1, int param2) {
        return method == Level.GenerationMethod.SEQUENTIAL ? param2 != 0
                : method == Level.GenerationMethod.RANDOM && param2 > param1;
    }
}
