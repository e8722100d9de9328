/*
 * Shared helpers for the Robolectric screen tests: finding and clicking a view by its exact text,
 * reading a view's text by id, taking the next intent a screen started, and opening an activity
 * through its full setup. nextStarted also asserts which activity the intent is for, so a wrong
 * target fails there.
 */
package com.fenlezo.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Finds and clicks clickable views by their text, and follows the intents that screens start. */
class Views {

    static TextView withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches text that only contains the search string, ignoring case,
        // so the loop keeps the first clickable view whose text is an exact match.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isClickable() && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        }
        throw new AssertionError("no view reads " + text);
    }

    static void click(Activity activity, String text) {
        withText(activity, text).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity from, Class<? extends Activity> type) {
        // Takes the intent off the shadow's queue, so each call reads the next one; a screen that
        // started nothing makes the call below fail.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the activity is ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
