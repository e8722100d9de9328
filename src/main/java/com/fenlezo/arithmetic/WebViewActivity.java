/*
 * Shows a full-screen web view for either a URL or an HTML string passed in the launching intent,
 * under the extra keys held by URL, DATA and TITLE. Links the user follows are not loaded inside
 * the view but handed to another app. The back key steps through the view's history before leaving
 * the screen.
 */
package com.fenlezo.arithmetic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

	protected static final String TAG = "bc.WebView";

	public static String URL = "url";
	public static String DATA = "data";
	public static String TITLE = "title";

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_web_view);
		setTitle(getIntent().getStringExtra(TITLE));

		String url = getIntent().getStringExtra(URL);

		WebView wv = findViewById(R.id.web_view);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Returning true stops the view from loading the link itself. A URL containing
		// LANGUAGE_SETTINGS opens the system settings screen, and any other URL is sent out as a
		// view intent.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.d(TAG, "url=" + url);
				Intent intent;

				if (url.contains("LANGUAGE_SETTINGS")) {
					intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				}
				startActivity(intent);
				return true;
			}
		});

		// With no URL extra, the DATA string is rendered as HTML. The asset base URL lets relative
		// paths in it resolve to files under the app's assets.
		if (url == null) {
			String data = getIntent().getStringExtra(DATA);
			wv.getSettings().setUseWideViewPort(false);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setHorizontalScrollBarEnabled(false);
			wv.setWebChromeClient(new WebChromeClient());
			wv.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
			
		} else {
			wv.loadUrl(url);
		}
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		WebView wv = findViewById(R.id.web_view);
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void close(View view) {
		finish();
	}

}
