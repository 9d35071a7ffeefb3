/*
 * Takes a username and password, URL-encodes them into the Configs.Login template and POSTs the
 * request. A JSON status of "1" records the login on the Appcontents application object and sends
 * message 20. Any other status sends MSG_LOGIN_FAILED carrying the server's msg text. The handler
 * shows that text, and on success it stores the name, may open EditActivity and closes the screen.
 * Two other links open registration and the verification-code screen.
 */
package com.garvavia.brokes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinxi.quan.Appcontents;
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

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements View.OnClickListener {
	private static final int MSG_LOGIN_FAILED = 10;
	private static final int MSG_AUTH_CANCEL = 12;
	private static final int MSG_AUTH_ERROR = 13;
	private static final int MSG_AUTH_COMPLETE = 14;
	private RelativeLayout back;
	private EditText et_pwd;
	private EditText et_username;
	private TextView tv_back;
	private TextView tv_register;
	private Button denglu;
	private SharedPreferences preferences;
	private String string = "";
	private String flags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		findView();
	}

	public void findView() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setText("返回");
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		denglu = (Button) findViewById(R.id.denglu);
		denglu.setOnClickListener(this);
		et_pwd = (EditText) findViewById(R.id.edit_mima);
		et_username = (EditText) findViewById(R.id.yonghuming);

		TextView tv_zhaohuimima = (TextView) findViewById(R.id.zhaohuimima);
		tv_zhaohuimima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, FindbaclActivity.class);
				startActivity(intent);
			}
		});
	}

	private Handler handler = new Handler() {
		// Overriding dispatchMessage means super runs first and the switch after it. msg.obj must
		// be non-null, because both cases call toString on it.
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			switch (msg.what) {
			case MSG_LOGIN_FAILED:

				UserToast.toSetToast(LoginActivity.this, msg.obj.toString());
				break;
			case 20:
				UserToast.toSetToast(LoginActivity.this, msg.obj.toString());
				// Here the stored login name is overwritten with the plain trimmed field text,
				// replacing the URL-encoded form set in onSuccess. EditActivity opens only when
				// the flag is exactly "2", and the screen closes either way.
				Appcontents apps = (Appcontents) getApplication();
				apps.setLoginflag(true);
				apps.setLoginName(et_username.getText().toString().trim());
				if (apps.getFlagsactivity() != null && apps.getFlagsactivity().equals("2")) {
					Intent intent = new Intent(LoginActivity.this, EditActivity.class);
					intent.putExtra("name", et_username.getText().toString().trim());
					startActivity(intent);
				}
				finish();
				break;
			default:
				break;
			}
		}

	};

	private void initLogin() {

		String name = et_username.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		// Trimmed text is never null, so these checks come down to emptiness, with the username
		// checked first. Each value is encoded separately before formatting, so "a b" becomes
		// "a+b" and "&" becomes "%26".
		if (name != null && !("").equals(name)) {
			if (pwd != null && !("").equals(pwd)) {
				try {
					initdenglu(URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(pwd, "UTF-8"), Configs.Login);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				UserToast.toSetToast(this, "密码不能为空");
			}

		} else {
			UserToast.toSetToast(this, "用户名不能为空");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.denglu:
			initLogin();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private void initdenglu(String name, String pwd, String url) {
		// String.format fills the template's placeholders in order, name first and password
		// second.
		String requestUrl = String.format(url, name, pwd);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(requestUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("result" + (responseBody == null ? "" : new String(responseBody)));
				UserToast.toSetToast(LoginActivity.this, "服务器有点懒，请稍后试试吧");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				System.out.println("result" + result);
				// An empty body, or one containing "unknown function", ends with no toast at all.
				if (!("").equals(result) && !(result.contains("unknown function"))) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String status = jsonObject.getString("status");
						String msg = jsonObject.getString("msg");
						Appcontents apps = (Appcontents) getApplication();
						// The status is compared as trimmed text, and only "1" succeeds. That
						// branch saves the still-encoded name and password. A status of "0" or any
						// other value fails with the server's msg.
						if (status.trim().equals("0")) {
							apps.setLoginflag(false);
							Message message = new Message();
							message.what = MSG_LOGIN_FAILED;
							message.obj = msg;
							handler.sendMessage(message);
						} else if (status.trim().equals("1")) {
							apps.setLoginflag(true);
							apps.setLoginName(name);
							apps.setPwd(pwd);
							Message message = new Message();
							message.what = 20;
							message.obj = msg;
							handler.sendMessage(message);
						} else {
							apps.setLoginflag(false);
							Message message = new Message();
							message.what = MSG_LOGIN_FAILED;
							message.obj = msg;
							handler.sendMessage(message);
						}

					} catch (JSONException e) {
						// A body that is not JSON, or that lacks status or msg, ends here with the
						// same toast as a network failure.
						e.printStackTrace();
						UserToast.toSetToast(LoginActivity.this, "服务器有点懒，请稍后试试吧");
					}

				}

			}
		});

	}

}
