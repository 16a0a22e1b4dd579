/*
 * Shows an ad wall page in a title-less web view with a loading dialog over it. onCreate installs
 * a WebViewClient, loads the server URL with a random parameter, then shows the progress dialog;
 * onPageFinished hides it and marks the first load done. Errors before that close the activity,
 * links with a scheme other than http go to the system, and pausing dismisses the dialog.
 */
package com.rennero.adclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.actionbarsherlock.R;

import java.util.Random;

public class AppWall extends Activity {
	public static String URL_SERVER = "https://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID";
	protected static final String TAG = "KM";
	/**
	 * Turns true on the first finished page; after that, load errors no longer close the activity.
	 */
	private boolean initialLoadFinished = false;
	private ProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Rebuild the activity view
		setContentView(R.layout.appwall);

		// Ad Web view component
		final WebView adWebView = findViewById(R.id.adWebView);
		adWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Non-http urls opened by this ad view are handed to the system
				boolean urlOverRide = true;
				Log.d(TAG, "URL: " + url);

				// Any url beginning with http, https included, returns false and stays in the web
				// view; others such as market or mailto links go to an ACTION_VIEW intent, and
				// this activity finishes whether or not one can open it.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AppWall.this,
								"Not supported on your device.", Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					urlOverRide = false;
				}

				return urlOverRide;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i(TAG, "WebView failed to load. Error code:" + errorCode);
				if (!initialLoadFinished) {
					view.setVisibility(View.INVISIBLE);
					hideProgress();
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					finish();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "WebView onPageFinished");
				hideProgress();
				initialLoadFinished = true;
			}
		});

		// Append a random parameter to the ad URL
		String url = URL_SERVER + "&random=" + (new Random()).nextInt(10000);

		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.setInitialScale(1);
		adWebView.setBackgroundColor(Color.TRANSPARENT);
		adWebView.loadUrl(url); // Load the ads web view URL

		// Shown after loadUrl is called; onPageFinished or an early onReceivedError dismisses it.
		showProgress();
	}

	/**
	 * Shows the loading progress dialog.
	 */
	private void showProgress() {
		// One dialog is created lazily and reused on later calls.
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("Loading...");
		}
		progress.show();
	}

	private void hideProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideProgress();
	}

	/**
	 * Called from the close button.
	 * 
	 * @param v
	 */
	public void onClose(View v) {
		finish();
	}
}
