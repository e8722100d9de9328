/*
 * Checks the model without Android: how a Game turns elapsed time and wrong answers into stars,
 * how a Level keeps its best run, and how each operation and operand method builds problem text
 * and answers. Each test builds a Level with the level helper, whose op2 is fixed or starts a
 * sequence with step 1.
 */
package com.fenlezo.arithmetic.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class GameTest {

    @Test
    public void starsFollowTheTimeWithFiveSecondsForEachWrongAnswer() {
        // {seconds already played, wrong answers, stars}
        int[][] runs = {{59, 0, 3}, {55, 1, 2}, {119, 0, 2}, {115, 1, 1}, {179, 0, 1}, {175, 1, 0}};
        for (int[] run : runs) {
            Game game = new Game(level(Level.Operation.ADD_SUB, 1, Level.GenerationMethod.RANDOM, 1, 9,
                    Level.GenerationMethod.FIXED, 1));
            game.start();
            // Moving the start time back makes the game count that many seconds as already played.
            game.startTime -= run[0] * 1000L;
            for (int i = 0; i < run[1]; i++) {
                game.onAnswer(game.getAnswer(0) + 1);
            }
            game.onAnswer(game.getAnswer(0));
            assertEquals(run[0] + "s + " + run[1] + " wrong", run[2], game.getStarCount());
            // The duration includes 5 s for each wrong answer on top of the time played.
            assertTrue(game.getDuration() >= (run[0] + 5 * run[1]) * 1000L);
        }
    }

    @Test
    public void levelKeepsItsBestRun() {
        Level level = level(Level.Operation.ADD_SUB, 1, Level.GenerationMethod.RANDOM, 1, 9,
                Level.GenerationMethod.FIXED, 1);
        // A 50 s run with 3 stars, then a slower 150 s run with 1 star.
        level.updateLevel(50_000, 3);
        level.updateLevel(150_000, 1);
        // The best stars and time stay with the better run, while play count and total time, 200
        // s, add up both.
        assertEquals(3, level.getStarCount());
        assertEquals(50_000, level.getBestTime());
        assertEquals(2, level.getPlayCount());
        assertEquals(200_000, level.getTotalDuration());
        assertTrue(level.isPassed());
    }

    @Test
    public void eachOperationAndMethodGivesItsProblems() {
        Game sub = new Game(level(Level.Operation.ADD_SUB, 2, Level.GenerationMethod.SEQUENTIAL, 7, 2,
                Level.GenerationMethod.FIXED, -3));
        // Sequential op1 from 7 in steps of 2 gives 7 and 9; adding the fixed -3 is written as a
        // subtraction, so 7 + (-3) reads "7 - 3" with answer 4.
        assertArrayEquals(new String[] {"7 - 3 = ", "9 - 3 = "}, sub.problems);
        assertArrayEquals(new int[] {4, 6}, sub.answers);

        Game mul = new Game(level(Level.Operation.MUL, 2, Level.GenerationMethod.FIXED, -2, 0,
                Level.GenerationMethod.SEQUENTIAL, 3));
        // A negative operand is shown in brackets; -2 times 3 and 4 gives -6 and -8.
        assertArrayEquals(new String[] {"(-2) x 3 = ", "(-2) x 4 = "}, mul.problems);
        assertArrayEquals(new int[] {-6, -8}, mul.answers);

        Game div = new Game(level(Level.Operation.DIV, 2, Level.GenerationMethod.FIXED, 4, 0,
                Level.GenerationMethod.SEQUENTIAL, -1));
        // Here op1 is the divisor 4 and op2 runs -1, 0 as the quotient, so the dividends shown are
        // -4 and 0.
        assertArrayEquals(new String[] {"(-4) : 4 = ", "0 : 4 = "}, div.problems);
        assertArrayEquals(new int[] {-1, 0}, div.answers);

        Game add = new Game(level(Level.Operation.ADD_SUB, 50, Level.GenerationMethod.RANDOM, 3, 4,
                Level.GenerationMethod.FIXED, 0));
        Set<Integer> seen = new HashSet<>();
        // With only 3 and 4 to draw and no problem equal to the one before, 50 problems must
        // alternate and use both values.
        for (int i = 0; i < 50; i++) {
            seen.add(add.getAnswer(i));
            if (i > 0) assertNotEquals(add.problems[i - 1], add.problems[i]);
        }
        assertEquals(Set.of(3, 4), seen);
    }

    /** A level whose op2 method takes op2 as its first parameter and a step of 1. */
    static Level level(Level.Operation operation, int problemCount, Level.GenerationMethod op1Method,
                       int op1Param1, int op1Param2, Level.GenerationMethod op2Method, int op2) {
        Level level = new Level();
        level.operation = operation;
        level.problemCount = problemCount;
        level.op1Method = op1Method;
        level.op1Param1 = op1Param1;
        level.op1Param2 = op1Param2;
        level.op2Method = op2Method;
        level.op2Param1 = op2;
        level.op2Param2 = 1;
        return level;
    }
}
