/*
 * Generates all of a level's problems up front, then scores answers against them in order. A
 * counter marks the current problem. A correct answer advances it, and a wrong one adds five
 * seconds of penalty. Answering the last problem stops the clock, derives stars from the penalised
 * duration and records the result on the level. Durations are measured from the start call.
 */
package com.fenlezo.arithmetic.model;

import java.io.Serializable;
import java.util.Random;

public class Game implements Serializable {

	Level level;
	String[] problems;
	int[] answers;
	long penalty;
	
	long startTime;
	long stopTime;
	int starCount;

	int counter;

	private Random random = new Random();

	public Game(Level level) {
		this.level = level;
		constructProblemsAndAnswer();
	}

	public int getCounter() {
		return counter;
	}

	private void constructProblemsAndAnswer() {

		problems = new String[level.problemCount];
		answers = new int[level.problemCount];

		String prevProblem = "";
		
		for (int i = 0; i < level.problemCount; i++) {

			// Regenerates until the text differs from the previous problem, so the same problem
			// never appears twice in a row.
			do {
				int op1 = generateOperand(level.op1Method, level.op1Param1, level.op1Param2, i);
				int op2 = generateOperand(level.op2Method, level.op2Param1, level.op2Param2, i);

				if (level.operation == Level.Operation.ADD_SUB) {

					answers[i] = op1 + op2;
					problems[i] = "" + op1 + (op2 >= 0 ? " + " : " - ")
							+ Math.abs(op2) + " = ";

				} else if (level.operation == Level.Operation.MUL) {

					answers[i] = op1 * op2;
					problems[i] = (op1 >= 0 ? "" + op1 : "(" + op1 + ")")
							+ " x " + (op2 >= 0 ? "" + op2 : "(" + op2 + ")")
							+ " = ";

				} else if (level.operation == Level.Operation.DIV) {

					// Division is built from a product, so it always divides exactly: op1 3 and
					// op2 4 give "12 : 3 = " with answer 4.
					answers[i] = op2;
					int num = op1 * op2;
					problems[i] = (num >= 0 ? "" + num : "(" + num + ")")
							+ " : " + (op1 >= 0 ? "" + op1 : "(" + op1 + ")")
							+ " = ";
				}
			} while (prevProblem.equals(problems[i]));
			
			prevProblem = problems[i];
		}
	}
	
	private int generateOperand(Level.GenerationMethod method, int param1, int param2, int i) {

		if (method == Level.GenerationMethod.FIXED) {
			
			return param1;
		
		} else if (method == Level.GenerationMethod.SEQUENTIAL) {
			
			return param1 + i * param2;
		}

		// RANDOM picks uniformly from param1 to param2 inclusive, so param2 must be at least
		// param1 or nextInt throws. SEQUENTIAL steps by param2 for each problem index.
		return param1 + random.nextInt(param2 + 1 - param1);
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	public boolean onAnswer(int answer) {

		boolean correct = answer == answers[counter];

		if (correct) {

			counter++;
			if (counter == level.problemCount) {
				stopTime = System.currentTimeMillis();
				long duration = stopTime - startTime + penalty;
				// With 50 s of play plus two wrong answers (10 s), the duration is 60 s, which
				// gives 2 stars. A duration of three minutes or more leaves starCount at 0.
				if (duration < 60 * 1000) {
					starCount = 3;
				} else if (duration < 2 * 60 * 1000) {
					starCount = 2;
				} else if (duration < 3 * 60 * 1000) {
					starCount = 1;
				}
				level.updateLevel(duration, starCount);
			}

		} else {
			penalty += 5 * 1000;
		}

		return correct;
	}
	
	public int getAnswer(int idx) {
		return answers[idx];
	}

	public boolean isOver() {
		return counter == level.problemCount;
	}

	public int getStarCount() {
		return starCount;
	}
	
	public long getDuration() {
		return (stopTime == 0 ? getElapsedTime(): (penalty + stopTime - startTime ));
	}
	
	public long getElapsedTime() {
		return (penalty + System.currentTimeMillis() - startTime);
	}
	
	public String getNextProblem() {
		return problems[counter];
	}

	public Level getLevel() {
		return level;		
	}
}
