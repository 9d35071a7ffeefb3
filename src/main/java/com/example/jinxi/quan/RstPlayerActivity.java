/*
 * Plays one stream URL full-screen in landscape with the screen kept on, using a custom VideoView
 * sized to the display. onCreate reads the URL, sets up the view, registers the prepare, error and
 * completion listeners, and then starts playback, in that order. Remote keys change the music
 * volume, seek by ten seconds, and pause or resume. They also step through a JSON channel list on
 * the SD card, which hands the neighbouring URL to PlayerActivity and finishes this activity.
 * prePlayUrl and totalTime are shared between onCreate, the listeners and the channel methods.
 */
package com.example.jinxi.quan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.tengzhouplay.test.untils.HttpUntils;

import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class RstPlayerActivity extends Activity {
	private ImageView image;
	private VideoView videoView;
	private AudioManager mAudioManager;
	/**
	 * totalTime is written by the second prepared listener and read by the completion listener, in
	 * milliseconds.
	 */
	int totalTime, responseCode;
	private String prePlayUrl;
	@SuppressWarnings("unused")
	private Context mContext;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; requesting one afterwards
		// throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.play_move);
		mContext = this;

		findView();

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		initView();
		// prePlayUrl is filled in by findView, so findView has to run before this call.
		play(prePlayUrl);

	}

	private void findView() {

		// Stripping CR/LF and whitespace lets this URL match list entries exactly in nextChannel
		// and previousChannel. If the intent has no path extra, getStringExtra returns null and
		// this line throws.
		prePlayUrl = getIntent().getStringExtra("path")
				.replaceAll("\r", "").replaceAll("\n", "").trim();

		videoView = (VideoView) findViewById(R.id.rtsp_player);
		image = (ImageView) findViewById(R.id.videoimageview);
		DisplayMetrics dm = new DisplayMetrics();
		// The display size is read before the orientation is forced to landscape further down in
		// onCreate.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		videoView.setmVideHeightMesc(height);
		videoView.setmVideWidthMesc(width);

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要退出吗？");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();

			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void initView() {
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				videoView.setBackgroundDrawable(null);
				image.setVisibility(View.GONE);
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Two cases show the no-signal dialog: MEDIA_ERROR_UNKNOWN with extra
				// MEDIA_ERROR_SYSTEM, and MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_MALFORMED.
				// Every other error reloads the same URL.
				if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
					showNoSignalDialog();
				} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN
						&& extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
					showNoSignalDialog();
				}
				else {
					// 其他错误时重新加载当前地址
					videoView.setVideoURI(Uri.parse(prePlayUrl));
					videoView.requestFocus();
				}

				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});
		// VideoView holds a single prepared listener, so this one replaces the listener set above.
		// Besides hiding the image, it also records the duration used by the completion check.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				videoView.setBackgroundDrawable(null);
				image.setVisibility(View.GONE);
				totalTime = videoView.getDuration();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Playback restarts from the same URL whenever it ends at a position other than
				// totalTime, the duration read once the video was prepared.
				if (videoView.getCurrentPosition() != totalTime) {
					// For example, with totalTime 60000, an end at 59800 resets and reloads the
					// stream, while an end at exactly 60000 leaves playback stopped.
					mp.reset();

					videoView.setVideoURI(Uri.parse(prePlayUrl));
					videoView.requestFocus();
					videoView.start();

				}

			}
		});

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void play(String rtspUrl) {
		videoView.setVideoURI(Uri.parse(rtspUrl));
		videoView.requestFocus();

		videoView.start();
		// The URL is printed only if isPlaying already reports true right after start.
		if (videoView.isPlaying()) {
			System.out.println(rtspUrl);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// 音量键为上
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// 音量键为下
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Seeks forward 10 s, capped at one second before the end. With a duration of 120000
			// and a position of 115000, toqian is 125000, which is not below 120000, so the seek
			// goes to 119000. At 30000 it goes to 40000.
			int times = videoView.getDuration();// 获取视频时间长度
			int currenttime = videoView.getCurrentPosition();// 获取当前时间

			int toqian = currenttime + 10000;
			if (times > toqian) {
				videoView.seekTo(toqian);
			} else {
				videoView.seekTo(times - 1000);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// 后退
			int currenttime_s = videoView.getCurrentPosition();
			// Seeks back 10 s only if the result stays positive. At 8000 no seek happens, rather
			// than a jump to 0.
			if ((currenttime_s - 10000) > 0) {
				videoView.seekTo(currenttime_s - 10000);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			nextChannel();
			// 下一个频道
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			previousChannel();

			// 上一个频道
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:

			if (videoView.isPlaying()) {
				videoView.pause();
			} else {
				videoView.start();
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		}
		// Every key, handled or not, is reported as consumed, so no key here reaches the default
		// Activity handling.
		return true;
	}

	/**
	 * Finds the entry whose url equals prePlayUrl and opens PlayerActivity with the entry before
	 * it; when the first entry matches, the first entry is reopened. Any exception, such as a
	 * missing file, bad JSON or a missing key, is printed and leaves playback unchanged.
	 */
	public void previousChannel() {
		FileInputStream fileInputStream = null;
		String path = "/mnt/sdcard/gongan/movielist.txt";
		try {
			fileInputStream = new FileInputStream(path);

			byte[] jsonBytes = HttpUntils.readStream(fileInputStream);
			// Decodes with the platform default charset.
			String jsonText = new String(jsonBytes);
			JSONObject json = new JSONObject(jsonText);

			JSONArray jsonarr = json.getJSONArray("movelist");
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonarr.opt(i);
				String url = jsonObj.getString("url");
				// Each entry must carry a title; one without it throws JSONException and ends the
				// scan before later entries are checked.
				jsonObj.getString("title");
				// The loop does not stop at a match, so duplicate URLs each launch an activity.
				if (url.equals(prePlayUrl)) {
					// For example, in a list of five with a match at index 3, index 2 is opened.
					// Unlike nextChannel, no FLAG_ACTIVITY_NEW_TASK is set.
					if (i > 0) {
						videoView.stopPlayback();
						String channelUrl = ((JSONObject) jsonarr.opt(i - 1))
								.getString("url");
						Intent intent = new Intent();
						intent.putExtra("path", channelUrl);
						intent.setClass(RstPlayerActivity.this,
								PlayerActivity.class);
						startActivity(intent);
						finish();
					} else if (i == 0) {

						videoView.stopPlayback();
						String channelUrl = ((JSONObject) jsonarr.opt(0))
								.getString("url");
						videoView.stopPlayback();
						Intent intent = new Intent();
						intent.putExtra("path", channelUrl);
						intent.setClass(RstPlayerActivity.this,
								PlayerActivity.class);
						startActivity(intent);
						finish();

					} else {
						videoView.stopPlayback();
						String channelUrl = ((JSONObject) jsonarr.opt(0))
								.getString("url");
						videoView.stopPlayback();
						Intent intent = new Intent();
						intent.putExtra("path", channelUrl);
						intent.setClass(RstPlayerActivity.this,
								PlayerActivity.class);
						startActivity(intent);
						finish();

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the entry after the current URL in a new task. From the last entry, the last entry is
	 * reopened. As with previousChannel, an unmatched URL or a read failure leaves the player unchanged.
	 */
	public void nextChannel() {
		FileInputStream fileInputStream = null;
		String path = "/mnt/sdcard/gongan/movielist.txt";
		try {
			fileInputStream = new FileInputStream(path);

			byte[] jsonBytes = HttpUntils.readStream(fileInputStream);
			String jsonText = new String(jsonBytes);
			JSONObject json = new JSONObject(jsonText);

			JSONArray jsonarr = json.getJSONArray("movelist");
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonarr.opt(i);
				String url = jsonObj.getString("url");
				jsonObj.getString("title");
				if (url.equals(prePlayUrl)) {
					// For example, in a list of five, a match at index 2 opens index 3, and a
					// match at index 4 reopens index 4.
					if (i < (jsonarr.length() - 1)) {
						videoView.stopPlayback();

						String channelUrl = ((JSONObject) jsonarr.opt(i + 1))
								.getString("url");
						Intent intent = new Intent();
						intent.putExtra("path", channelUrl);
						intent.setClass(RstPlayerActivity.this,
								PlayerActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					} else if (i == (jsonarr.length() - 1)) {
						videoView.stopPlayback();
						String channelUrl = ((JSONObject) jsonarr.opt(i))
								.getString("url");
						Intent intent = new Intent();
						intent.putExtra("path", channelUrl);
						intent.setClass(RstPlayerActivity.this,
								PlayerActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();

					} else {
						videoView.stopPlayback();
						String channelUrl = ((JSONObject) jsonarr.opt(i))
								.getString("url");
						Intent intent = new Intent();
						intent.putExtra("path", channelUrl);
						intent.setClass(RstPlayerActivity.this,
								PlayerActivity.class);
						startActivity(intent);
						finish();

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Called from the error listener for the two no-signal error cases.
	 */
	public void showNoSignalDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("此频道无信号！");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// The negative button steps to the next channel and the positive button only exits; both
		// close this player.
		builder.setNegativeButton("下一个频道", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// If the current URL is not in the list, nextChannel does nothing and this simply
				// closes the player.
				nextChannel();
				finish();
			}
		});
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				finish();
			}
		});
		builder.show();
	}
}
