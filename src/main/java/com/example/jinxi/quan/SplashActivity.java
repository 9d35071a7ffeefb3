/*
 * Splash screen that fetches ad data in the background and shows the ad image with a skip
 * countdown before moving on to GuideActivity. getAds parses the response. On success it posts
 * message 10, which loads the image and starts a one-second timer. Each timer tick posts message
 * 11, which updates the label and eventually calls goHome. A parse failure posts GO_HOME after
 * SPLASH_DELAY_MILLIS instead. Tapping the ad sets adOpened, so later goHome calls do nothing.
 */
package com.example.jinxi.quan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tengzhouplay.test.untils.HttpUntils;
import com.garvavia.guide.GuideActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an ad image fetched from GuanggaoAddress with a skip countdown, then opens GuideActivity.
 */
public class SplashActivity extends Activity {

	private static final long SPLASH_DELAY_MILLIS = 6000;

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	DisplayImageOptions options;
	/**
	 * 欢迎界面广告图片地址
	 */
	public static String middlePicurl = null;
	public static final String GuanggaoAddress = "http://ads.example/mobile_app/service//sitenodeNewsservice?functionName=getAds";

	boolean isFirstIn = false;

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	/**
	 * 欢迎界面广告
	 */
	private ImageView img;
	private ImageLoader imageLoader;
	private Timer timer;
	private int secondsLeft;
	private TextView skipLabel;
	private TimerTask task;
	// 跳转Handler
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;

			// Sent only after a successful parse, so middlePicurl is set here. ImageLoader must
			// already be configured, or displayImage throws IllegalStateException.
			case 10:
				imageLoader.displayImage(middlePicurl, img, options);
				startRun();
				
				break;


			// secondsLeft starts at 6, so the label reads 5, 4, 3, 2 and then 1, and goHome runs
			// on the fifth tick, about 5 s after the ad appears.
			case 11:
				secondsLeft=secondsLeft-1;
				skipLabel.setText("跳过 "+secondsLeft);
				if (secondsLeft==1) {
					goHome();
				}
				break;
			
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		secondsLeft=6;
		
		// The placeholder covers loading, empty and failed states. Caching is off, so the image is
		// fetched again on every launch.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.replaces)
		.showImageForEmptyUri(R.drawable.replaces).
		showImageOnFail(R.drawable.replaces).cacheInMemory(false).cacheOnDisk(false).
		build();
		imageLoader = ImageLoader.getInstance();
		img = (ImageView) findViewById(R.id.img);
		skipLabel= (TextView) findViewById(R.id.tvdun);
		// 点击广告跳转
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do nothing until an ad link has been parsed.
				if (adurlguang!=null&&!adurlguang.equals("")) {
					// Once the ad is opened, later countdown ticks find adOpened set and goHome
					// does nothing.
					adOpened=true;
					Intent intent=new Intent(SplashActivity.this,GuanggaoMainActivity.class);
					intent.putExtra("url", adurlguang);
					startActivity(intent);
					finish();
				}
				
			}
		});
		
		getAds();
		
		

		init();
	}
	public void startRun(){
		timer = new Timer();  
		task = new TimerTask() {  
			@Override  
			public void run() {  
				// The TimerTask runs on the timer's own thread. Posting to mHandler, which was
				// created on the main thread, moves the label update onto the UI thread.
				Message message = new Message();   
				message.what = 11;   
				mHandler.sendMessage(message);	
				
				
			}  
		};  
		// The first tick comes after 1 s, then one tick every second until onDestroy cancels the
		// timer.
		timer.schedule(task,1000,1000);  

	}
	
	private void getAds() {
		
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				byte[] data =null;
				try {
					
					InputStream inputs = HttpUntils.getInputStreamByPost(GuanggaoAddress);
					data = HttpUntils.readStream(inputs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// On a network failure the result is an empty string, which makes the JSONArray
				// parse in onPostExecute throw and take the delayed GO_HOME path.
				return data == null ? "" : new String(data);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					JSONArray json=new JSONArray(result);
					// The expected shape is an outer array whose first element is an array of
					// objects. Its adUrls value is a JSON string holding adurl and
					// adPicUrl.middlePicurl.
					String adurl= ((JSONArray) json.get(0)).getJSONObject(0).getString("adUrls");
					JSONObject adpic = new JSONObject(adurl);
					adurlguang=adpic.getString("adurl");
					JSONObject adPicUrl =adpic.getJSONObject("adPicUrl");
					
					middlePicurl=adPicUrl.getString("middlePicurl");
					
					
					mHandler.sendEmptyMessage(10);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
				}
			}

			

		}.execute("");
	}
	private boolean adOpened=false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only if an ad was shown, so it can be null here.
		if (timer != null) {
			timer.cancel();
		}
	}
private void init(){
	}
	
private void goHome() {
	if (!adOpened) {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, GuideActivity.class);
		intent.putExtra("tag", "statusFalse");
		startActivity(intent);
		finish();
	}
	
}
/**
 * A static field, so its value lasts for the life of the process, across launches of this
 * activity.
 */
public static String adurlguang=null;
	
}
