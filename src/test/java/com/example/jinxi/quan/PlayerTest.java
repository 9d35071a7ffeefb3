/*
 * Drives RstPlayerActivity under Robolectric. Each test starts it with a "path" extra and then
 * presses keys or fires ShadowVideoView listeners. The tests check trimmed full-screen landscape
 * playback, ten-second seeks, pause toggling, restarts, and channel switching through a JSON list
 * on external storage. They also check how errors are handled.
 */
package com.example.jinxi.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * The channel list the player reads; only the switching test writes it.
	 */
	private static final File LIST = new File("/mnt/sdcard/gongan/movielist.txt");
	/**
	 * The topmost directory the switching test had to create. JUnit makes a new instance for each
	 * test, so this is null in every other test and nothing is deleted.
	 */
	private File made;

	@After
	public void removeList() {
		// Deletes the file and then each parent, stopping at made's parent, so directories that
		// existed before are kept. For example, if only /mnt existed, it deletes movielist.txt,
		// gongan and sdcard, and keeps /mnt.
		for (File f = LIST; made != null && f != null && !f.equals(made.getParentFile()); f = f.getParentFile()) {
			f.delete();
		}
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so playback has begun
	 * when this returns.
	 */
	private static ActivityController<RstPlayerActivity> player(String path) {
		return Robolectric.buildActivity(RstPlayerActivity.class, new Intent().putExtra("path", path)).setup();
	}

	private static VideoView video(RstPlayerActivity player) {
		return player.findViewById(R.id.rtsp_player);
	}

	/**
	 * Calls onKeyDown directly, so no view dispatch or focus is involved.
	 */
	private static void press(RstPlayerActivity player, int key) {
		player.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	@Test
	public void playsTheTrimmedPathFullScreenAndSurvivesComingBack() {
		// Leading spaces and a trailing CRLF must be trimmed away before the URI is set.
		ActivityController<RstPlayerActivity> controller = player(" rtsp://tv.example/1\r\n ");
		RstPlayerActivity activity = controller.get();
		ShadowVideoView video = shadowOf(video(activity));
		assertEquals("rtsp://tv.example/1", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Measure specs of 0 would give 0 by 0 to a normal view; the screen size here comes from
		// the sizes the player stored.
		video(activity).measure(0, 0);
		assertEquals(dm.widthPixels + "x" + dm.heightPixels,
				video(activity).getMeasuredWidth() + "x" + video(activity).getMeasuredHeight());
		// A full pause-to-resume round trip must not throw.
		controller.pause().stop().restart().start().resume();
	}

	@Test
	public void seeksTenSecondsWithinBoundsAndCenterTogglesPause() {
		RstPlayerActivity activity = player("rtsp://tv.example/1").get();
		VideoView video = video(activity);
		// The end is at 60000 ms.
		shadowOf(video).setDuration(60000);
		video.seekTo(55000);
		// 55000 + 10000 would pass the end, so the position lands at 59000, one second short of
		// 60000.
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(59000, video.getCurrentPosition());
		video.seekTo(20000);
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(30000, video.getCurrentPosition());
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(20000, video.getCurrentPosition());
		video.seekTo(8000);
		// With only 8 seconds behind, a left press leaves the position at 8000 rather than going
		// to 0.
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(8000, video.getCurrentPosition());
		// Each centre press flips between pause and play.
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(video.isPlaying());
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(video.isPlaying());
	}

	/**
	 * A completion at the very end must leave playback stopped, while a completion part-way must
	 * start it again.
	 */
	@Test
	public void onlyAVideoThatStopsShortOfItsEndIsRestarted() {
		RstPlayerActivity activity = player("http://tv.example/1.mp4").get();
		VideoView video = video(activity);
		ShadowVideoView shadow = shadowOf(video);
		shadow.setDuration(60000);
		// Fires onPrepared the way the player would see it, with a null player.
		shadow.getOnPreparedListener().onPrepared(null);
		video.seekTo(60000);
		video.stopPlayback();
		shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
		// At 60000 of 60000 the video has really ended.
		assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
		// At 30000 of 60000 the completion counts as stopping short, so playback restarts.
		video.seekTo(30000);
		shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
	}

	/**
	 * Returns the "path" of the PlayerActivity started by one key press, or null if nothing was
	 * started. It also sets up that activity so it must start cleanly.
	 */
	private static String switched(String from, int key) {
		RstPlayerActivity activity = player(from).get();
		press(activity, key);
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(PlayerActivity.class, next).setup();
		return next.getStringExtra("path");
	}

	/**
	 * With list a, b, c: up from b gives c, and down from b gives a. At either end the player
	 * reopens the same channel, and a path not in the list opens nothing.
	 */
	@Test
	public void upAndDownSwitchChannelsThroughTheListStoppingAtItsEnds() throws Exception {
		// Climbs to the highest missing ancestor before mkdirs, so that removeList can delete only
		// what this test created.
		for (made = LIST; !made.getParentFile().exists();) {
			made = made.getParentFile();
		}
		LIST.getParentFile().mkdirs();
		Files.write(LIST.toPath(), ("{\"movelist\":[{\"url\":\"a\",\"title\":\"A\"},{\"url\":\"b\",\"title\":\"B\"},"
				+ "{\"url\":\"c\",\"title\":\"C\"}]}").getBytes("UTF-8"));
		assertEquals("c", switched("b", KeyEvent.KEYCODE_DPAD_UP));
		assertEquals("a", switched("b", KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals("c", switched("c", KeyEvent.KEYCODE_DPAD_UP));
		assertEquals("a", switched("a", KeyEvent.KEYCODE_DPAD_DOWN));
		assertNull(switched("x", KeyEvent.KEYCODE_DPAD_UP));
	}

	@Test
	public void malformedErrorShowsNoSignalAndOthersReload() {
		RstPlayerActivity activity = player("rtsp://tv.example/1").get();
		VideoView video = video(activity);
		MediaPlayer.OnErrorListener onError = shadowOf(video).getOnErrorListener();
		video.setVideoURI(Uri.parse("rtsp://elsewhere"));
		assertTrue(onError.onError(null, 100, 0));
		assertEquals("rtsp://tv.example/1", shadowOf(video).getVideoURIString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		onError.onError(null, 1, MediaPlayer.MEDIA_ERROR_MALFORMED);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此频道无信号！", shadowOf(dialog).getMessage());
	}
}
