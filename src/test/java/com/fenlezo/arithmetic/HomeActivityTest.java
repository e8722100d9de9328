/*
 * Drives the home screen and the help page under Robolectric, starting every test from the app's
 * launcher intent. Buttons are found and clicked by their visible text through Views. What each
 * tap asks for is read back as the next started intent from the activity shadow, so the tests
 * check the intent a screen sent and never open another app. Web page checks read ShadowWebView,
 * which records loads, the web client and goBack calls instead of rendering anything.
 */
package com.fenlezo.arithmetic;

import static com.fenlezo.arithmetic.Views.click;
import static com.fenlezo.arithmetic.Views.nextStarted;
import static com.fenlezo.arithmetic.Views.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private AritmatikaApplication app;
    private HomeActivity home;

    @Before
    public void startFromLauncher() {
        // The cast holds only while the manifest names AritmatikaApplication as the application
        // class; otherwise every test fails here in setup.
        app = (AritmatikaApplication) RuntimeEnvironment.getApplication();
        // The launch intent is resolved through the package manager, so the next assertion checks
        // that HomeActivity really is the launcher entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        home = open(HomeActivity.class, launch);
    }

    @Test
    public void appStartsOnHomeScreen() {
        // The LEVEL table already holds 160 rows once the app is up, so the database is created
        // and filled before any screen opens.
        assertEquals(160, DatabaseUtils.queryNumEntries(app.getDBHelper().getReadableDatabase(), "LEVEL"));
        for (String label : new String[] {"Play", "Help", "Facebook", "More apps", "Donate"}) {
            // The label is the assertion message, so a failure names the button that has no click
            // listener.
            assertTrue(label, Views.withText(home, label).hasOnClickListeners());
        }
    }

    @Test
    public void helpShowsTheBundledPageAndCloses() throws Exception {
        click(home, "Help");
        WebViewActivity help = open(WebViewActivity.class, nextStarted(home, WebViewActivity.class));
        assertEquals("Help", help.getTitle());
        // ShadowWebView keeps the last URL passed to loadUrl, here the bundled asset, without
        // loading it.
        assertEquals("file:///android_asset/about.html", webView(help).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("about.html")) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token, so this
            // reads the entire page to look for its title tag.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<title>Help</title>"));
        }

        click(help, "Close");
        assertTrue(help.isFinishing());
    }

    @Test
    public void pageLinksOpenElsewhereAndBackWalksHistory() {
        click(home, "Help");
        WebViewActivity help = open(WebViewActivity.class, nextStarted(home, WebViewActivity.class));
        ShadowWebView web = webView(help);
        WebView view = help.findViewById(R.id.web_view);

        // Returning true means the WebView does not load the link itself; the activity hands it on
        // as an ACTION_VIEW intent instead.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/more"));
        Intent link = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.com/more"), link.getData());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "app://LANGUAGE_SETTINGS"));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(help).getNextStartedActivity().getAction());

        // With history to go back to, the back press must call goBack once and leave the activity
        // open.
        web.setCanGoBack(true);
        pressBack(help);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(help.isFinishing());
        // Without history, goBack stays at one call and the back press finishes the activity
        // instead.
        web.setCanGoBack(false);
        pressBack(help);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(help.isFinishing());
    }

    @Test
    public void htmlPassedInIsShownOverTheAssets() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.DATA, "<p>Hi</p>");
        ShadowWebView.LoadDataWithBaseURL load = webView(open(WebViewActivity.class, intent)).getLastLoadDataWithBaseURL();
        // HTML passed in the DATA extra is loaded against the assets folder as base URL, so
        // relative links and images in it resolve to bundled files.
        assertEquals("file:///android_asset/", load.baseUrl);
        assertEquals("<p>Hi</p>", load.data);
    }

    @Test
    public void facebookOpensTheAppPageWhenAnAppCanAndTheWebPageOtherwise() {
        click(home, "Facebook");
        assertEquals(Uri.parse("http://www.facebook.com/exampledev"), shadowOf(home).getNextStartedActivity().getData());

        Uri appPage = Uri.parse("fb://page/100000000000000");
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.example.facebook";
        facebook.activityInfo.name = "PageActivity";
        // Registering a resolver for this exact ACTION_VIEW intent makes the package manager
        // report an app for it, so the second click opens the app page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, appPage), facebook);
        click(home, "Facebook");
        assertEquals(appPage, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void moreAppsAndDonateOpenTheStoreSearch() {
        // Both buttons must start the same store search, checked one after the other from the same
        // home screen.
        for (String label : new String[] {"More apps", "Donate"}) {
            click(home, label);
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("market://search?q=pub:ExampleDev"), store.getData());
        }
    }

    private static ShadowWebView webView(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    private static void pressBack(WebViewActivity activity) {
        // Sends both halves of a key press, as a real back press does; which half the activity
        // acts on is left to it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
