/*
 * Lets the user request a verification code for a mobile number, then passes that number and the
 * entered code on to ChongZhimimaActivity and closes. The code request is a POST to
 * Configs.getCode with the number appended. The HTTP callbacks do not show anything themselves:
 * they send message codes to mHandler (10 for a reply of "OK", 20 otherwise), and mHandler shows
 * the toasts. Register uses the same handler with codes 0 and 1, and shares the bean field with
 * handler case 0.
 */
package com.garvavia.brokes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.jinxi.quan.Appcontents;
import com.example.jinxi.quan.R;
import com.example.tengzhouplay.test.untils.Configs;
import com.example.tengzhouplay.test.untils.LoginBean;
import com.example.tengzhouplay.test.untils.RegisterBean;
import com.example.tengzhouplay.test.untils.UserToast;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(9)
public class FindbaclActivity extends Activity {
	private RelativeLayout back;
	private Button btn_register;
	private EditText et_yanzhengma;
	private EditText et_phone;
	private String reurnMsg;
	private RegisterBean bean;
	private LinearLayout linesgetyan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content, so this call
		// must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finback);
		// findView must run first, because initView attaches listeners to back and btn_register,
		// which stay null until findView assigns them.
		findView();
		initView();
	}

	private void findView() {
		back = (RelativeLayout) findViewById(R.id.back);
		linesgetyan = (LinearLayout) findViewById(R.id.huoquyanzhengma);
		btn_register = (Button) findViewById(R.id.btn_register);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		et_phone = (EditText) findViewById(R.id.et_phone);
		linesgetyan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The raw, untrimmed text is checked, so a number typed with a surrounding space
				// fails isMobileNO and shows the invalid-number toast.
				boolean resultmobile = isMobileNO(et_phone.getText().toString());
				if (resultmobile) {
					getCode(et_phone.getText().toString());
				} else {
					UserToast.toSetToast(FindbaclActivity.this, "手机号不合法");
				}

			}

			// The outcome reaches the user only through handler messages. A reply whose reurnMsg
			// is "OK" gives 10. A network failure, a bad JSON body or any other reurnMsg gives 20.
			private void getCode(String phone) {
				String url = Configs.getCode + phone;
				AsyncHttpClient client = new AsyncHttpClient();

				client.post(url, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						System.out.println("result" + (responseBody == null ? "" : new String(responseBody)));
						mHandler.sendEmptyMessage(20);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						System.out.println("result" + result);
						// An empty body, or one containing "unknown function", is dropped without
						// a message, so no toast appears in that case.
						if (!("").equals(result) && !(result.contains("unknown function"))) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								String code = jsonObject.getString("returnCode");
								String reurnMsg = jsonObject.getString("reurnMsg");
								Appcontents apps = (Appcontents) getApplication();
								// The decision rests on the trimmed reurnMsg alone; the value read
								// from returnCode does not affect which message is sent.
								if (reurnMsg.trim().equals("OK")) {
									apps.setLoginflag(false);
									Message message = new Message();
									message.what = 10;
									mHandler.sendMessage(message);
								} else {
									apps.setLoginflag(false);
									Message message = new Message();
									message.what = 20;
									mHandler.sendMessage(message);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(20);
							}

						}

					}
				});

			}
		});
	}

	private void initView() {

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is only checked for being non-empty here, not against the server. It is
				// then sent on with the untrimmed phone text, and this screen finishes so that
				// Back does not return to it.
				String code = et_yanzhengma.getText().toString().trim();
				if (code.isEmpty()) {
					UserToast.toSetToast(FindbaclActivity.this, "验证码不能为空");
					return;
				}
				Intent intent = new Intent(FindbaclActivity.this, ChongZhimimaActivity.class);
				intent.putExtra("phone", et_phone.getText().toString());
				intent.putExtra("code", code);
				startActivity(intent);
				finish();
			}
		});

	}

	// handler信息类
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// Code 0 shows the registration text held in bean and closes the screen, even when the
		// text matches none of the three cases. Code 1 shows a server-busy toast. Codes 10 and 20
		// report the code request. Any other value only reaches super.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				if ("注册成功".equals(bean.getMsg())) {
					UserToast.toSetToast(FindbaclActivity.this, "注册成功");
				} else if ("用户名已经存在".equals(bean.getMsg())) {
					UserToast.toSetToast(FindbaclActivity.this, "用户名已经存在");
				} else if ("注册失败".equals(bean.getMsg())) {
					UserToast.toSetToast(FindbaclActivity.this, "注册失败");
				}
				finish();
				break;
			case 1:
				UserToast.toSetToast(FindbaclActivity.this, "服务器有点懒，请稍后试试吧");
				break;
			case 10:
				UserToast.toSetToast(FindbaclActivity.this, "验证码获取成功！");
				break;
			case 20:
				UserToast.toSetToast(FindbaclActivity.this, "验证码获取失败！");
				break;
			}
			super.handleMessage(msg);
		}
	};

	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	@SuppressLint("NewApi")
	@TargetApi(9)
	private void initRegister() {
		String et_yanzheng = et_yanzhengma.getText().toString().trim();
		String et_phones = et_phone.getText().toString().trim();
		if (et_yanzheng.isEmpty()) {
			UserToast.toSetToast(this, "验证码不能为空");
		} else if (et_phones.isEmpty()) {
			UserToast.toSetToast(this, "手机号不能为空");
		} else {
			boolean resultmobile = isMobileNO(et_phone.getText().toString());
			if (resultmobile) {
				inittoregister(et_phone.getText().toString());
			} else {
				UserToast.toSetToast(this, "手机号不合法");
			}

		}

	}

	/**
	 * Sends the same request as the getCode listener. Here a network failure or an unparsable body
	 * only prints, so a toast appears only when the server answers with parsable JSON.
	 */
	private void inittoregister(String phone) {

		String url = Configs.getCode + phone;
		System.out.println("url" + url);
		AsyncHttpClient client = new AsyncHttpClient();

		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("result" + (responseBody == null ? "" : new String(responseBody)));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				System.out.println("result" + result);
				if (!("").equals(result) && !(result.contains("unknown function"))) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String code = jsonObject.getString("returnCode");
						String reurnMsg = jsonObject.getString("reurnMsg");
						Appcontents apps = (Appcontents) getApplication();
						if (reurnMsg.trim().equals("OK")) {
							apps.setLoginflag(false);
							Message message = new Message();
							message.what = 10;
							mHandler.sendMessage(message);
						} else {
							apps.setLoginflag(false);
							Message message = new Message();
							message.what = 20;
							mHandler.sendMessage(message);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});

	}

	public void Login(LoginBean loginBean, int errorCode) {

	}

	/**
	 * A non-null bean is stored for handler case 0, and null becomes message 1. Both messages are
	 * delayed by 1000 ms, so the toast shows about a second after the call.
	 */
	public void Register(RegisterBean registerBean, int errorCode) {
		if (registerBean != null) {
			bean = registerBean;
			Message message = mHandler.obtainMessage();
			message.what = 0;
			mHandler.sendMessageDelayed(message, 1000);
		} else {
			Message message = mHandler.obtainMessage();
			message.what = 1;
			mHandler.sendMessageDelayed(message, 1000);
		}
	}

	public static boolean isMobileNO(String mobiles) {
		// String.matches requires the entire string to fit, so only 11-digit strings pass.
		// "13812345678" passes, "12812345678" fails on its second digit, and the ten-digit
		// "1381234567" fails on length.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是9位数字
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
