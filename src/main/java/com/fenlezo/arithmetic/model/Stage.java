/*
 * Groups one stage's levels and totals their stars. Each level is worth up to three, so a stage of
 * 20 levels shows a total of 60.
 */
package com.fenlezo.arithmetic.model;

import java.util.ArrayList;
import java.util.List;

public class Stage {

	String title;
	int no;
	int id;
	List<Level> levels;

	public Stage(int id, String title) {
		this.title = title;
		this.id = id;
		// The number is one-based, so stage ID 0 gets 1.
		this.no = id+1;
		levels = new ArrayList<Level>();
	}

	public String getTitle() {
		return title;
	}

	public int getNo() {
		return no;
	}

	public int getID() {
		return id;
	}

	public List<Level> getLevels() {
		return levels;
	}

	public int getTotalStars() {
		return levels.size() * 3;
	}

	public int getAcquiredStars() {

		int stars = 0;
		for (Level level : levels) {
			stars += level.starCount;
		}
		return stars;
	}
}
