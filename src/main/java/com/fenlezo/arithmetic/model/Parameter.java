/*
 * Key names for placement test values in the application settings.
 */
package com.fenlezo.arithmetic.model;

/**
 * These are settings keys.
 */
public class Parameter {

	public final static String PLACEMENT_TEST_TAKEN = "PLACEMENT_TEST_TAKEN";
	public final static String PLACEMENT_TEST_RESULT = "PLACEMENT_TEST_RESULT";
}
