package com.example.jinxi.quan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvavia.brokes.EditActivity;
import com.garvavia.brokes.LoginActivity;

/**
 * 主界面: 登录 and 报料. 报料 needs a signed-in user; otherwise it goes through the login screen,
 * which then goes on to the editor.
 */
public class NoJSBrightMainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.denglu).setOnClickListener(this);
		findViewById(R.id.baoliao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Appcontents apps = (Appcontents) getApplication();
		Intent intent = new Intent(this, LoginActivity.class);
		if (v.getId() == R.id.baoliao) {
			if (apps.isLoginflag()) {
				intent = new Intent(this, EditActivity.class);
				intent.putExtra("name", apps.getLoginName());
			} else {
				apps.setFlagsactivity("2");
			}
		}
		startActivity(intent);
	}
}
