/*
 * Runs AdManager against a LocalAdServer that serves files from a temporary directory, with the
 * server's URL and a temporary sd-card path handed to the SDK as system properties before any test
 * touches AdManager. Each test writes one key's config files (or copies an example set), calls
 * initialize through start, which waits for the threads it spawned and then drains the main
 * looper, and checks drawing, touch handling, the popup dialog, or the notices file and the
 * notifications UWinService posts. setUp clears AdManager's static ad lists and flags, since they
 * live on across the tests of this sandbox.
 */
package com.fenribex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.fenribex.adserver.LocalAdServer;
import com.fenribex.res.PopupIds;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fenribex.sdk") // a sandbox of its own: AdManager reads its settings when its class loads
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManagerTest
{
	/**
	 * The server's root: one subdirectory per app-and-key pair, holding counter.db and count.db.
	 */
	private static File root;
	private static LocalAdServer server;
	private Activity activity;

	@BeforeClass
	public static void startServer() throws IOException
	{
		root = Files.createTempDirectory("adserver").toFile();
		// The address is taken from server.url() after construction rather than from a fixed port
		// number.
		server = new LocalAdServer(root, 0);
		// These must be set here, before the first test's first use of AdManager, because its
		// settings are read when its class loads.
		System.setProperty("sdk.data.path", server.url());
		System.setProperty("sdk.sdcard.path", Files.createTempDirectory("sdcard").toString());
	}

	@AfterClass
	public static void stopServer()
	{
		// The properties are cleared so they do not reach other test classes run in the same JVM.
		server.stop();
		System.clearProperty("sdk.data.path");
		System.clearProperty("sdk.sdcard.path");
	}

	@Before
	public void setUp()
	{
		AdManager.debug = true; // no minute's wait before fetching the notices
		// Without these resets a previous test's config and flags would still be in place when the
		// next start runs.
		AdManager.iconAds = null;
		AdManager.barAds = null;
		AdManager.sdkReady = false;
		AdManager.adsEnabled = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// AdManager.initialize as MainActivity calls it, then waits for its loader thread and the UI thread
	private void start(final String key) throws InterruptedException
	{
		// The thread snapshot lets start join only the threads initialize created, each for up to
		// 10 seconds.
		final Set<Thread> before = Thread.getAllStackTraces().keySet();
		AdManager.setScreenSize(480, 320);
		AdManager.initialize(activity, key, "com.ixlenor.main.MainActivity", null);
		for (final Thread t : Thread.getAllStackTraces().keySet())
		{
			if (!before.contains(t))
			{
				t.join(10000);
			}
		}
		// Idling runs the UI work initialize queued, such as showing the popup dialog, before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// counter.db in the URL-safe alphabet, count.db in the standard one
	private void serve(final String key, final String file, final String json) throws IOException
	{
		// The directory is named by the URL-safe Base64 of "<package>_<key>", as
		// Base64Codec.encodeUrlSafe produces it.
		final File dir = new File(root, Base64Codec.encodeUrlSafe(activity.getPackageName() + "_" + key));
		dir.mkdirs();
		final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		// Java's encoders add padding here; Android's decoders accept it, so the SDK reads both
		// files.
		Files.writeString(new File(dir, file).toPath(), file.equals("count.db") ? Base64.getEncoder().encodeToString(bytes) : Base64.getUrlEncoder().encodeToString(bytes));
	}

	private String nextStartedUrl()
	{
		// Each call takes the next queued activity intent, so calls must follow the clicks in the
		// same order.
		return shadowOf(activity.getApplication()).getNextStartedActivity().getDataString();
	}

	@Test
	public void exampleConfigShowsIconBarAndPopupAdsThatOpenTheirUrls() throws Exception
	{
		// The example set is read relative to the working directory and copied key directory by
		// key directory.
		for (final File dir : new File("stubs/adserver-example").listFiles())
		{
			new File(root, dir.getName()).mkdirs();
			for (final File file : dir.listFiles())
			{
				Files.copy(file.toPath(), new File(root, dir.getName() + "/" + file.getName()).toPath());
			}
		}
		start("QQ");
		assertTrue(AdManager.sdkReady && AdManager.adsEnabled);

		final Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(frame);
		AdManager.drawIcon(canvas, 250); // 48x48 at the default x 30
		AdManager.drawBar(canvas); // 200x32 at 140,0
		// The icon covers x 30..77 and y 250..297, the bar x 140..339 and y 0..31: both checked
		// pixels are the last ones inside, and x 340 is one past the bar's right edge.
		assertEquals(Color.RED, frame.getPixel(77, 297));
		assertEquals(Color.BLUE, frame.getPixel(339, 31));
		assertEquals(0, frame.getPixel(340, 31));

		// the game's offset 10,5 is added to the touch point
		assertTrue(AdManager.pressIcon(40, 255, 10, 5));
		AdManager.drawIcon(canvas, 250);
		assertEquals(Color.rgb(128, 0, 0), frame.getPixel(30, 250));
		// The two clicks straddle the icon's right edge: less the offset they land at 78,250, one
		// column past it, and 77,297, its bottom-right pixel.
		assertFalse(AdManager.clickIcon(88, 255, 10, 5));
		assertTrue(AdManager.clickIcon(87, 302, 10, 5));
		assertEquals("https://example.com/icon", nextStartedUrl());
		// Less the offset, 150,5 is 140,0, the bar's top-left pixel.
		assertTrue(AdManager.clickBar(150, 5, 10, 5));
		assertEquals("https://example.com/bar", nextStartedUrl());

		// The popup was shown during start; tapping its image opens its URL and closes the dialog.
		final Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(PopupIds.popupImage).performClick();
		assertEquals("https://example.com/popup", nextStartedUrl());
		assertFalse(popup.isShowing());
	}

	@Test
	public void itemsSwitchedOffShowNothing() throws Exception
	{
		// Every item is switched off, so initialize leaves both flags false and shows no popup.
		serve("OFF", "counter.db", "{\"game_button\":[{\"on\":\"0\"}],\"ad_bar\":[{\"on\":\"0\"}],\"ad_pop\":{\"on\":\"0\"}}");
		start("OFF");
		assertFalse(AdManager.sdkReady || AdManager.adsEnabled || AdManager.clickIcon(40, 255, 10, 5));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noConfigOrBadConfigLeavesEveryAdOff() throws Exception
	{
		// "NONE" has no directory on the server at all; "BAD" has one whose counter.db is not a
		// config.
		serve("BAD", "counter.db", "not a config");
		for (final String key : new String[] {"NONE", "BAD"})
		{
			start(key);
			// With no ads loaded, the draw calls must simply return without throwing.
			AdManager.drawIcon(new Canvas(), 250);
			AdManager.drawBar(new Canvas());
			assertFalse(AdManager.sdkReady || AdManager.adsEnabled || AdManager.clickIcon(40, 255, 10, 5) || AdManager.clickBar(150, 5, 10, 5));
		}
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noticesFileKeepsOneDownloadNoticeAndTakesNewPushNoticesOnANewDay() throws Exception
	{
		// External storage is reported as mounted for this run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		serve("N", "counter.db", "{\"download\":[{\"on\":\"1\",\"title\":\"Come back\",\"content\":\"New levels\",\"url\":\"https://example.com/d\"}]}");
		ShadowSystemClock.advanceBy(Duration.ofDays(20000)); // the SDK's clock starts in 1970, before any notices fetch
		// Two rounds: count.db carries push notice "Old", then "New", each fetched on a following
		// day.
		for (final String push : new String[] {"Old", "New"})
		{
			serve("N", "count.db", "{\"notification\":[{\"on\":\"1\",\"time\":\"2030-01-01-08:00\",\"url\":\"https://example.com/p\",\"title\":\"" + push
					+ "\",\"content\":\"c\",\"package\":\"com.example.other\",\"activity\":\"Main\",\"icon\":\"icon.png\"}]}");
			ShadowSystemClock.advanceBy(Duration.ofDays(1)); // a new day: count.db is fetched again
			start("N");
		}
		AdManager.loadNotices();
		// After both rounds the file holds two notices, the download notice first and only the
		// newer push notice second.
		assertEquals(2, AdManager.notices.size());
		final Notice download = (Notice) AdManager.notices.get(0);
		assertEquals(0, download.type);
		assertEquals(activity.getPackageName(), download.packageName);
		assertEquals("New", ((Notice) AdManager.notices.get(1)).title);

		// the service started by initialize posts both notices
		final Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(AdManager.SERVICE_ACTION, service.getAction());
		Robolectric.buildService(UWinService.class, service).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		final NotificationManager notifications = (NotificationManager) activity.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(notifications).size());
		// the push notice's app is not installed: a tap opens its link in whatever browser the phone has
		for (final Notification n : shadowOf(notifications).getAllNotifications())
		{
			// com.example.other is not installed in the test device, so the saved intent has no
			// component and only the link as its data.
			if ("New".equals(n.extras.getString(Notification.EXTRA_TITLE)))
			{
				final Intent link = shadowOf(n.contentIntent).getSavedIntent();
				assertEquals("https://example.com/p", link.getDataString());
				assertNull(link.getComponent());
			}
		}
	}
}
