/*
 * Resets a password in one screen. The two fields are trimmed and checked in order: empty
 * password, empty confirmation, then mismatch. Only the first failing check is shown. If all pass,
 * the request is posted asynchronously, and the reply's JSON decides whether the screen closes.
 */
package com.garvavia.brokes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.example.jinxi.quan.R;
import com.example.tengzhouplay.test.untils.Configs;
import com.example.tengzhouplay.test.untils.UserToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码: sets a new password for the "phone" extra at Configs.getChongzhi, with the "code" extra that
 * the portal sent to that phone.
 */
public class ChongZhimimaActivity extends Activity {
	private EditText et_pwd;
	private EditText et_pwdNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhimima);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwdNext = (EditText) findViewById(R.id.et_pwdNext);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initChongzhi();
			}
		});
	}

	private void initChongzhi() {
		String pwd = et_pwd.getText().toString().trim();
		String pwdNext = et_pwdNext.getText().toString().trim();
		// Because the input is trimmed, a password of only spaces counts as empty, and "ab "
		// matches "ab".
		if (pwd.isEmpty()) {
			UserToast.toSetToast(this, "密码不能为空");
		} else if (pwdNext.isEmpty()) {
			UserToast.toSetToast(this, "确认密码不能为空");
		} else if (!pwd.equals(pwdNext)) {
			UserToast.toSetToast(this, "两次输入的密码不同");
		} else {
			try {
				// Only the password and code are URL-encoded; the phone goes into the URL as it
				// came.
				updatePassword(getIntent().getStringExtra("phone"), URLEncoder.encode(pwd, "UTF-8"),
						URLEncoder.encode(getIntent().getStringExtra("code"), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported, so this branch is not expected to run.
				e.printStackTrace();
			}
		}
	}

	private void updatePassword(String phone, String pwd, String code) {
		// String.format fills the Configs.getChongzhi pattern with phone, pwd and code, in that
		// order.
		String url = String.format(Configs.getChongzhi, phone, pwd, code);
		new AsyncHttpClient().post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network or HTTP failure shows the same message as an unreadable reply.
				UserToast.toSetToast(ChongZhimimaActivity.this, "服务器有点懒，请稍后试试吧");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded with the platform default charset before JSON parsing.
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// The server's msg is shown whatever the status. The screen then closes only
					// when the trimmed status is "1", so on any other status the user can correct
					// the input and retry.
					UserToast.toSetToast(ChongZhimimaActivity.this, jsonObject.getString("msg"));
					if (jsonObject.getString("status").trim().equals("1")) {
						finish();
					}
				} catch (JSONException e) {
					// A missing msg or status key also lands here, because getString throws
					// JSONException.
					e.printStackTrace();
					UserToast.toSetToast(ChongZhimimaActivity.this, "服务器有点懒，请稍后试试吧");
				}
			}
		});
	}
}
