/*
 * Shows the main menu and sends each button to its destination: the stage list, a bundled help
 * page in WebViewActivity, the developer's social page, or an app store search. Each handler is
 * public and takes the tapped View, the form that a layout onClick attribute calls.
 */
package com.fenlezo.arithmetic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class HomeActivity extends AppCompatActivity {
    AritmatikaApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_home);

        application = (AritmatikaApplication)getApplication();
    }


    public void openStagesActivity(View v){
        Intent i = new Intent(this, StagesActivity.class);
        startActivity(i);
    }

    public void openAboutPage(View v){
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra(WebViewActivity.TITLE, "Help");
        // The page is read from the app's assets folder, so it loads without a network connection.
        i.putExtra(WebViewActivity.URL, "file:///android_asset/about.html");
        startActivity(i);
    }

    public void openFacebookPage(View v){
        String urlOnFacebook = "http://www.facebook.com/exampledev";
        Uri uri = Uri.parse("fb://page/100000000000000");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);


        // Asks the package manager whether any installed app can handle the page URI, and launches
        // it only if one can. Starting an intent that nothing handles would throw
        // ActivityNotFoundException, so otherwise the web address is opened instead.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                i, 0);
        if (list.size() > 0) {
            // FB installed
            startActivity(i);
        } else {
            // not installed or old FB
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOnFacebook));
            startActivity(i);
        }
    }

    public void openPlaystore(View v){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDev"));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No app store is installed, so there is nothing to open.
        }
    }

    public void openDonatePage(View v){
        // Opens the same store search as openPlaystore.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDev"));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No app store is installed, so there is nothing to open.
        }
    }
}
