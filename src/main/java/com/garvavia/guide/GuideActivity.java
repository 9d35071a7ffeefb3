package com.garvavia.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.jinxi.quan.NoJSBrightMainActivity;
import com.example.jinxi.quan.R;

/**
 * 引导页: opened by the splash with the "tag" extra; 进入 leads to the main screen.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		findViewById(R.id.jinru).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, NoJSBrightMainActivity.class));
				finish();
			}
		});
	}
}
