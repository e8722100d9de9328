package com.fenlezo.arithmetic.model;

/**
 * These are settings keys. GameManager reads the result key by its literal string, so the two must
 * stay equal.
 */
public class Parameter {

	public final static String PLACEMENT_TEST_TAKEN = "PLACEMENT_TEST_TAKEN";
	public final static String PLACEMENT_TEST_RESULT = "PLACEMENT_TEST_RESULT";
}
