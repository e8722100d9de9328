/*
 * Holds one level's generation settings, read from the level definitions, along with its saved
 * progress, which updateLevel changes after each finished game.
 */
package com.fenlezo.arithmetic.model;

import java.io.Serializable;
import java.util.Date;

public class Level implements Serializable {

	int id;
	int levelNo;
	int problemCount;
	int operandCount;

	GenerationMethod op1Method;
	int op1Param1;
	int op1Param2;
	GenerationMethod op2Method;
	int op2Param1;
	int op2Param2;

	boolean locked;
	int playCount;
	int starCount;
	long bestTime;
	Date lastPlay;
	int totalDuration;

	Operation operation;

	public enum Operation {
		ADD_SUB, MUL, DIV
	};

	public enum GenerationMethod {
		FIXED, SEQUENTIAL, RANDOM
	};

	public Level() {
	}

	public int getLevelID() {
		return id;
	}

	public int getLevelNo() {
		return levelNo;
	}

	public int getProblemCount() {
		return problemCount;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getPlayCount() {
		return playCount;
	}

	public int getTotalDuration() {
		return totalDuration;
	}

	public long getBestTime() {
		return bestTime;
	}

	public int getStarCount() {
		return starCount;
	}

	public void updateLevel(long duration, int currentStarCount) {

		// A best time of 0 means none yet: a first run of 70 s is stored, and a later 90 s run
		// leaves it unchanged.
		if (bestTime == 0 || duration < bestTime) {
			bestTime = duration;
		}
		totalDuration += duration;
		playCount++;
		lastPlay = new Date();

		// Stars keep the best result, so earning 1 after 2 leaves 2.
		if (currentStarCount > starCount) {
			starCount = currentStarCount;
		}
	}

	/**
	 * GameManager's access check opens the following level once this is true.
	 */
	public boolean isPassed() {
		return starCount > 0;
	}
}
