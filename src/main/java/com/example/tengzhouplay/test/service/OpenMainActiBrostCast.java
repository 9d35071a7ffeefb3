package com.example.tengzhouplay.test.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jinxi.quan.NoJSBrightMainActivity;

public class OpenMainActiBrostCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent noj = new Intent(context, ToActivity.class);
		noj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(noj);

		 Intent nojs = new Intent(context, NoJSBrightMainActivity.class);
		 nojs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(nojs);

	}

}
