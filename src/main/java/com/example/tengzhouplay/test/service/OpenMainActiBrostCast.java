/*
 * Broadcast receiver that, on any broadcast it gets, starts two activities in turn: ToActivity
 * first, then NoJSBrightMainActivity.
 */
package com.example.tengzhouplay.test.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jinxi.quan.NoJSBrightMainActivity;

public class OpenMainActiBrostCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent toIntent = new Intent(context, ToActivity.class);
		// A receiver's Context is not an activity, so startActivity needs FLAG_ACTIVITY_NEW_TASK
		// to launch from here.
		toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(toIntent);

		Intent mainIntent = new Intent(context, NoJSBrightMainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);

	}

}
