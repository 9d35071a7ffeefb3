package com.example.tengzhouplay.test.service;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by OpenMainActiBrostCast at boot, just before the main screen; it only closes itself.
 */
public class ToActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
