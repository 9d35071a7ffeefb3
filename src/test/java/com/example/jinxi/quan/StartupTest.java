/*
 * Follows the app's startup chain under Robolectric. The splash loads its ad from a local
 * PortalServer through JVM proxy settings, counts down, and hands over to the guide. The guide
 * leads to the main screen, which picks the login or editor screen from Appcontents. Answers
 * arrive on other threads, so waits go through Waits, which pumps the main looper.
 */
package com.example.jinxi.quan;

import static com.example.jinxi.quan.Waits.toastAfter;
import static com.example.jinxi.quan.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tengzhouplay.test.service.OpenMainActiBrostCast;
import com.example.tengzhouplay.test.service.ToActivity;
import com.garvavia.brokes.EditActivity;
import com.garvavia.brokes.LoginActivity;
import com.garvavia.guide.GuideActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	/**
	 * Only the ad test starts a portal; tearDown stops it when set.
	 */
	private PortalServer portal;

	/**
	 * Plain HTTP made through the JVM's proxy settings goes to localhost at this port, whatever
	 * host the app names. adsAt(1) points requests at a port expected to have no listener.
	 */
	private void adsAt(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Clears the proxy so later tests connect directly.
	 */
	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (portal != null) {
			portal.stop();
		}
		// Appcontents.onCreate initialises this singleton for each test application; destroying it
		// lets the next one initialise it afresh.
		ImageLoader.getInstance().destroy();
	}

	private static String started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Formats the class name and extras, for example "…LoginActivity null" when no extras were
		// set.
		return next == null ? null : next.getComponent().getClassName() + " " + next.getExtras();
	}

	/** Opens the splash, records each text of its countdown label, and waits for the ad picture. */
	private static SplashActivity splashWithAd(List<String> labels) throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		((TextView) splash.findViewById(R.id.tvdun)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				labels.add(s.toString());
			}
		});
		ImageView img = splash.findViewById(R.id.img);
		// Only the served ad picture is expected to be 80 pixels wide; the width check tells it
		// apart from whatever the layout shows first.
		until(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 80);
		return splash;
	}

	@Test
	public void splashShowsTheAdCountsDownThenOpensTheGuide() throws Exception {
		portal = PortalServer.start(0);
		// Takes the port as the text after the last colon of the address.
		adsAt(Integer.parseInt(portal.address().replaceAll(".*:", "")));
		List<String> labels = new ArrayList<>();
		SplashActivity splash = splashWithAd(labels);
		// A one-slot array lets the lambda hand the intent back.
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// The label steps from 5 down to 1 before the guide is opened with tag statusFalse.
		assertEquals(Arrays.asList("跳过 5", "跳过 4", "跳过 3", "跳过 2", "跳过 1"), labels);
		assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("statusFalse", next[0].getStringExtra("tag"));

		// A second splash checks that tapping the ad cancels the hand-off.
		List<String> tappedLabels = new ArrayList<>();
		SplashActivity tapped = splashWithAd(tappedLabels);
		tapped.findViewById(R.id.img).performClick();
		Intent ad = shadowOf(tapped).getNextStartedActivity();
		assertEquals(GuanggaoMainActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(portal.address() + "/ad.html", ad.getStringExtra("url"));
		// The countdown still reaches 1, but once the ad is open the guide is not started.
		until(() -> tappedLabels.contains("跳过 1"));
		assertNull(started(tapped));
		// Opens the ad page with the intent the splash actually built.
		Robolectric.buildActivity(GuanggaoMainActivity.class, ad).setup();
	}

	@Test
	public void splashWithoutTheAdServiceOpensTheGuideAfterTheDelay() throws Exception {
		adsAt(1);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits for the fallback delay to be scheduled, because the failed ad request runs off the
		// main thread.
		until(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
		// 5900 ms is just under the delay, so nothing may start yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
		assertNull(started(splash));
		// 5900 + 100 = 6000 ms reaches the delay, and the guide opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(GuideActivity.class.getName() + " Bundle[{tag=statusFalse}]", started(splash));
	}

	@Test
	public void guideLeadsToTheMainScreenWhose报料NeedsALogin() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.jinru).performClick();
		// "null" means the guide passes no extras to the main screen.
		assertEquals(NoJSBrightMainActivity.class.getName() + " null", started(guide));
		assertTrue(guide.isFinishing());

		NoJSBrightMainActivity main = Robolectric.buildActivity(NoJSBrightMainActivity.class).setup().get();
		Appcontents apps = (Appcontents) main.getApplication();
		main.findViewById(R.id.denglu).performClick();
		assertEquals(LoginActivity.class.getName() + " null", started(main));
		// While signed out, 报料 opens the login screen and leaves flag "2" for it.
		main.findViewById(R.id.baoliao).performClick();
		assertEquals(LoginActivity.class.getName() + " null", started(main));
		assertEquals("2", apps.getFlagsactivity());
		// After the user is marked as signed in, the same click opens the editor, passing the
		// login name as "name".
		apps.setLoginflag(true);
		apps.setLoginName("zhang");
		main.findViewById(R.id.baoliao).performClick();
		assertEquals(EditActivity.class.getName() + " Bundle[{name=zhang}]", started(main));
	}

	@Test
	public void editorNeedsATitleAndSavesADraft() throws Exception {
		Intent intent = new Intent().putExtra("name", "zhang");
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		// Saving with an empty title only shows the toast.
		assertEquals("标题不能为空", toastAfter(edit.findViewById(R.id.baocun)));
		((EditText) edit.findViewById(R.id.et_title)).setText("路灯坏了");
		((EditText) edit.findViewById(R.id.et_content)).setText("北门口的路灯不亮");
		// The toast of a successful save is the draft's path.
		String path = toastAfter(edit.findViewById(R.id.baocun));
		String draft = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
		assertTrue(path.endsWith(".xml") && draft.contains("路灯坏了") && draft.contains("北门口的路灯不亮")
				&& draft.contains("<username><![CDATA[zhang]]>"));
	}

	@Test
	public void bootReceiverOpensToActivityAndTheMainScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver is called directly with the boot action.
		new OpenMainActiBrostCast().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowApplication shadow = shadowOf(app);
		// The two activities are compared as sets, so the order in which they were started does
		// not matter.
		assertEquals(Set.of(ToActivity.class.getName(), NoJSBrightMainActivity.class.getName()),
				Set.of(shadow.getNextStartedActivity().getComponent().getClassName(),
						shadow.getNextStartedActivity().getComponent().getClassName()));
		// ToActivity closes itself during onCreate.
		assertTrue(Robolectric.buildActivity(ToActivity.class).setup().get().isFinishing());
	}
}
