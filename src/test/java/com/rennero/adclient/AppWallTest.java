/*
 * Robolectric tests of the app wall, reached as the picker's More button reaches it. Each test
 * takes the wall's WebView and its WebViewClient from the shadow, then calls the client's
 * callbacks directly. They check the ad URL, the progress dialog, the close button, which links
 * leave for another app, and how load errors close the wall; no page is really fetched.
 */
package com.rennero.adclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.R;
import com.km.games.cupcakeshop.ui.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app wall as the picker's More opens it; its ad server is not called. */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

	private AppWall wall;
	private WebView web;

	private WebViewClient open() {
		LandingActivity picker = Robolectric.buildActivity(LandingActivity.class).setup().get();
		picker.onMore(null);
		wall = Robolectric.buildActivity(AppWall.class, shadowOf(picker).getNextStartedActivity()).setup().get();
		web = (WebView) wall.findViewById(R.id.adWebView);
		return shadowOf(web).getWebViewClient();
	}

	@Test
	public void wallLoadsTheAdPageThenCloses() {
		WebViewClient client = open();
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL must be URL_SERVER, taken literally through Pattern.quote, followed by
		// "&random=" and digits.
		assertTrue(url, url.matches(java.util.regex.Pattern.quote(AppWall.URL_SERVER) + "&random=\\d+"));
		assertTrue(url, url.startsWith("https://"));
		assertTrue(web.getSettings().getJavaScriptEnabled());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Loading...", shadowOf(progress).getMessage().toString());

		// Finishing the page dismisses the progress dialog but keeps the wall open.
		client.onPageFinished(web, url);
		assertFalse(progress.isShowing());
		assertFalse(wall.isFinishing());

		wall.findViewById(R.id.adCloseButton).performClick();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void linkThatIsNotHttpGoesToTheSystem() {
		WebViewClient client = open();
		// An https link returns false, so the WebView loads it itself and no activity is started.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/app"));
		assertFalse(wall.isFinishing());
		assertNull(shadowOf(wall).getNextStartedActivity());

		// Any other scheme is handed to the system as a browsable VIEW intent, and the wall
		// finishes.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=app"));
		Intent sent = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertTrue(sent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(Uri.parse("market://details?id=app"), sent.getData());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void linkThatNothingOpensIsNotSupported() {
		WebViewClient client = open();
		// With activity checks on, starting an activity that nothing resolves throws; the wall
		// then shows a toast and still finishes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=app"));
		assertEquals("Not supported on your device.", ShadowToast.getTextOfLatestToast());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void loadErrorClosesTheWallOnlyBeforeTheFirstPage() {
		WebViewClient client = open();
		// Once a first page has finished, a later error leaves the wall open. An error before any
		// page finishes hides the WebView, dismisses the progress dialog and finishes the wall.
		client.onPageFinished(web, "http://ads/first");
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "later", "http://ads/next");
		assertFalse(wall.isFinishing());

		client = open();
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no network", "http://ads/first");
		assertEquals(View.INVISIBLE, web.getVisibility());
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertTrue(wall.isFinishing());
	}
}
