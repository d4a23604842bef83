/*
 * Robolectric tests that launch the app as the launcher would and check it against a local HTTP
 * site serving a copy of the sample folder, with its ayar.json edited per test. Most tests call
 * start; the offline cases call launch alone. They then play the browser's part with finish, tap
 * with click, and check views, dialogs, toasts, the wallpaper and the interstitial log lines.
 * launch sets the app, web and button fields the helpers use. stopSite stops the server after each
 * test, so the next start can bind port 80 again.
 */
package com.gartero.background.j2.hdwallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import site.WallpaperSite;

@RunWith(RobolectricTestRunner.class)
public class ana_ekranTest {
	/**
	 * Base URL the app is expected to load; finish puts it in front of bare page names, and the
	 * assertions compare against it.
	 */
	static final String SITE = "http://wallpapers.example/wallpaper/walj2siyah/";
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	WallpaperSite site;
	ana_ekran app;
	WebView web;
	Button button;

	@After
	public void stopSite() {
		// site stays null in tests that call launch without start, so there is no server to stop.
		if (site != null) site.stop();
	}

	/** Serves the sample folder with its settings changed by each pair (from, to), then launches the app. */
	void start(String... changes) throws Exception {
		File served = folder.newFolder();
		// Copies each file of stubs/sample, relative to the working directory, so that editing
		// ayar.json never changes the sample itself.
		for (File file : new File("stubs/sample").listFiles()) {
			Files.copy(file.toPath(), new File(served, file.getName()).toPath());
		}
		File settings = new File(served, "ayar.json");
		String text = Files.readString(settings.toPath());
		// Arguments are (from, to) pairs, and each replace changes every occurrence; for example
		// start("\"ust\"", "\"alt\"") turns each quoted ust into alt, while no arguments leave the
		// file as it is. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < changes.length; i += 2) text = text.replace(changes[i], changes[i + 1]);
		Files.writeString(settings.toPath(), text);
		// The server must be up before launch, because the app reads its settings while starting.
		site = new WallpaperSite(served, 80);
		launch();
	}

	/** Launches the app as the launcher does. */
	void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.gartero.background.j2.hdwallpapers");
		// Takes the class from the launch intent, so the test fails if the manifest does not make
		// ana_ekran the launcher entry; the cast below fails if it names another activity.
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		app = (ana_ekran) Robolectric.buildActivity(main, intent).setup().get();
		// Runs the work posted to the main looper, such as the ad stubs' load callbacks, before
		// the views are read.
		ShadowLooper.idleMainLooper();
		web = app.findViewById(R.id.webView1);
		button = app.findViewById(R.id.btnduvarkagidiyap);
	}

	/** Plays the browser's part: a page of the site, or any other url, loads into its history and finishes. */
	void finish(String page) {
		// "1.php" becomes SITE + "1.php", while a full URL such as a store link is kept as given.
		String url = page.contains("://") ? page : SITE + page;
		// The entry is pushed before onPageFinished, so that web.getUrl and back navigation
		// already see the page when the client reacts.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the button, which must return before the network work, then waits for that work's toasts. */
	void click(int toasts) throws Exception {
		button.performClick();
		// No toast right after performClick shows that the click returned without doing the fetch
		// on the main thread.
		assertEquals(0, ShadowToast.shownToastCount());
		// Polls up to 500 times at 10 ms, about five seconds, idling the looper so toasts posted
		// by the background work appear. It stops once the count is reached; a timeout does not
		// fail here, the caller's assertions do.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() < toasts; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Assumes the view's parent is a RelativeLayout; otherwise the cast throws.
	 */
	static RelativeLayout.LayoutParams place(View view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

	@Test
	public void startsFromLauncherOnItsSite() throws Exception {
		start();
		assertEquals(SITE + "index.php", shadowOf(web).getLastLoadedUrl());
		assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutNetworkSaysSoAndCloses() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		launch();
		assertEquals("No Internet connection! Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertTrue(app.isFinishing());
	}

	@Test
	public void appliesTheSiteSettings() throws Exception {
		// Setting site to a URL makes the app load that page instead of index.php, as the last
		// assertion checks.
		start("\"site\":\"0\"", "\"site\":\"" + SITE + "2.php\"");
		assertEquals(Color.BLUE, ((ColorDrawable) button.getBackground()).getColor());
		assertEquals(Color.WHITE, button.getCurrentTextColor());
		assertEquals(90, button.getMinimumHeight());
		assertEquals(20f, button.getTextSize(), 0.01f);
		assertEquals(SITE + "2.php", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void startsOnTheDefaultsWhenTheSiteIsUnreachable() throws Exception {
		// the values a new process starts with: an earlier test in this JVM has changed them
		getBilgi.yenilink = "";
		getBilgi.btnarkarenk = 0;
		// No start, so no server: the settings fetch fails, yet the app loads index.php and keeps
		// its default button look.
		launch();
		assertEquals(SITE + "index.php", shadowOf(web).getLastLoadedUrl());
		assertFalse(button.getBackground() instanceof ColorDrawable);
		assertFalse(app.isFinishing());
	}

	@Test
	public void showsTheButtonOnWallpaperPagesOnlyClearOfTheTopBanner() throws Exception {
		start();
		LinearLayout top = app.findViewById(R.id.linearLayout1);
		assertEquals(View.VISIBLE, top.getVisibility());
		AdView banner = (AdView) top.getChildAt(0);
		// A height above zero shows layout has run; the AdView stub asks for 50 dp.
		assertTrue(banner.getHeight() > 0);
		finish("1.php");
		assertEquals(View.VISIBLE, button.getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The button sits directly under the top banner, and the WebView under both.
		assertEquals(banner.getHeight(), place(button).topMargin);
		assertEquals(banner.getHeight() + button.getHeight(), place(web).topMargin);
		finish("index.php");
		assertEquals(View.INVISIBLE, button.getVisibility());
	}

	@Test
	public void putsBannerAndButtonAtTheBottomForAlt() throws Exception {
		start("\"ust\"", "\"alt\"");
		LinearLayout bottom = app.findViewById(R.id.linearLayout2);
		// With alt, the top holder is hidden and the banner goes in the bottom one.
		assertEquals(View.GONE, app.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		int banner = bottom.getChildAt(0).getHeight();
		finish("2.php");
		assertEquals(RelativeLayout.TRUE, place(button).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(banner, place(button).bottomMargin);
		assertEquals(banner + button.getHeight(), place(web).bottomMargin);
	}

	@Test
	public void hasNoBannerForAdmobid0() throws Exception {
		// Replacing banner-1 with 0 hides both banner holders, so the button's margin drops to
		// zero.
		start("banner-1", "0");
		assertEquals(View.GONE, app.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals(View.GONE, app.findViewById(R.id.linearLayout2).getVisibility());
		finish("1.php");
		assertEquals(0, place(button).topMargin);
		assertEquals(button.getHeight(), place(web).topMargin);
	}

	@Test
	public void setsTheWallpaperPagesImage() throws Exception {
		start();
		finish("1.php");
		click(1);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Expected size and pixel are those of the image the site serves for 1.php.
		assertEquals(4, wallpaper.getWidth());
		assertEquals(3, wallpaper.getHeight());
		assertEquals(Color.rgb(200, 40, 40), wallpaper.getPixel(1, 1));
		assertEquals("Wallpaper replacement is successful.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saysSoWhenTheImageCannotBeFetched() throws Exception {
		start();
		finish("9.php");
		// Waits for two toasts; the check only asks that this error text was among them.
		click(2);
		assertTrue(ShadowToast.showedToast("An error occurred: 303"));
	}

	@Test
	public void opensStoreLinksInTheMarketAndGoesBack() throws Exception {
		start();
		finish("1.php");
		finish("https://play.google.com/store/apps/details?id=com.example.app");
		// The store URL is rewritten to the market scheme, and the WebView stays on the previous
		// page.
		assertEquals("market://details?id=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(SITE + "1.php", web.getUrl());
	}

	@Test
	public void closesOnAPageError() throws Exception {
		start();
		// Calls the client's error callback directly, with no real failed load.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", SITE + "index.php");
		assertEquals("Page could not be uploaded! Please try later.", ShadowToast.getTextOfLatestToast());
		assertTrue(app.isFinishing());
	}

	@Test
	public void backGoesToThePreviousPageThenAsks() throws Exception {
		start();
		finish("index.php");
		finish("1.php");
		app.onBackPressed();
		assertEquals(SITE + "index.php", web.getUrl());
		app.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(ask).getMessage().toString());
		// The negative button keeps the app open; the positive one, used below, starts the home
		// screen and finishes.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(app.isFinishing());
		app.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(app.isFinishing());
	}

	@Test
	public void showsInterstitialsAfterTheirDelayAtAGrowingPageCount() throws Exception {
		// Changes the delay in the settings from 3000 to 500 ms, so the first interstitial is
		// shown after exactly 500 ms of idling.
		start("\"3000\"", "\"500\"");
		ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
		assertEquals(0, shown());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(1, shown());
		// 24 loads alternate 2.php and 1.php (page 1 gives 2.php). Counting the show at startup,
		// the count is 1 through page 9, 2 from page 10 through 23, and 3 at page 24, so the gaps
		// grow from 10 pages to 14.
		for (int page = 1; page <= 10 + 14; page++) {
			finish(page % 2 + 1 + ".php");
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			assertEquals(page < 10 ? 1 : page < 24 ? 2 : 3, shown());
		}
	}

	/**
	 * Counts show calls through the log line that the InterstitialAd stub writes for each one.
	 */
	static int shown() {
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}
}
