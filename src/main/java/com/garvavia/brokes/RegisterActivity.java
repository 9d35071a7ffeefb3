/*
 * Runs a sign-up screen. A tap on the code link checks the phone number and posts a request for a
 * verification code, and the register button validates the form fields in order before posting
 * them, encoded, into Configs.Register. Both requests answer on network callbacks that only send
 * what codes to mHandler, which shows the toasts and closes the screen on success. The Register
 * method feeds the same handler from outside, with a one-second delay. findView must run before
 * initView, which uses the views it looks up.
 */
package com.garvavia.brokes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(9)
public class RegisterActivity extends Activity {

	private Button btn_register;
	private RegisterBean bean;    //用户注册的类
	private EditText et_email;   //电子邮箱
	private EditText et_nick;    //用户昵称
	private EditText et_pwd;     //密码
	private EditText et_pwdNext;  //重复输入的密码
	private EditText et_yanzhengma;//验证码
	private EditText et_phone;  //电话号码
	private RelativeLayout back; //返回键
	private LinearLayout linesgetyan; //发送验证码的控件

	//当前界面的Activity的Handler处理
	private Handler mHandler = new Handler(){

		// The Handler is created with the Activity on the main thread, so toasts run there. Codes:
		// 0 means a reply is in bean, 1 means a network failure or an unreadable reply, 10 and 20
		// are the verification code result.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

					// bean must be set before message 0 is sent; any other message text shows no
					// toast. Only a success closes the screen, so a failure can be corrected.
					if ("注册成功".equals(bean.getMsg()))
					{
						UserToast.toSetToast(RegisterActivity.this, "注册成功");
						RegisterActivity.this.finish();
					} 
					else if ("用户名已经存在".equals(bean.getMsg())) 
					{
						UserToast.toSetToast(RegisterActivity.this, "用户名已经存在");
					} 
					else if ("注册失败".equals(bean.getMsg()))
					{
						UserToast.toSetToast(RegisterActivity.this, "注册失败");
					} 
					

				break;

			case 1:
				UserToast.toSetToast(RegisterActivity.this,
						"服务器有点懒，请稍后试试吧");
				break;

            case 10:
                UserToast.toSetToast(RegisterActivity.this, "验证码获取成功！");
                break;
            case 20:
                UserToast.toSetToast(RegisterActivity.this, "验证码获取失败！");
                break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, because Android refuses feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);


		// initView sets listeners on back and btn_register, which stay null until findView fills
		// them.
		findView();
		initView();


	}


	private void findView()
	{

		back = (RelativeLayout)findViewById(R.id.back);
		linesgetyan = (LinearLayout) findViewById(R.id.huoquyanzhengma); //获取验证码
		btn_register = (Button) findViewById(R.id.btn_register);
		et_email = (EditText) findViewById(R.id.et_youxiang);
		et_nick = (EditText) findViewById(R.id.et_nick);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwdNext = (EditText) findViewById(R.id.et_pwdNext);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		et_phone = (EditText) findViewById(R.id.et_phone);
		linesgetyan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Text with spaces fails the whole-string match, so only a bare 11-digit number
			// reaches getCode.
			boolean resultmobile = isMobileNO(et_phone.getText().toString());// 判断手机号是否合法
			if (resultmobile) {
				getCode(et_phone.getText().toString());
			} else {
				UserToast.toSetToast(RegisterActivity.this, "手机号不合法");
			}
				
			}
			private void getCode(String  ring){
				// The number is appended to Configs.getCode as it is; the check above lets only
				// digits through, so it needs no encoding.
				String url=Configs.getCode+ring;
				System.out.println("url"+url);
		        AsyncHttpClient client = new AsyncHttpClient();
		        client.post(url, new AsyncHttpResponseHandler()
		        {
		        	@Override
					public void onFailure(int statusCode, Header[] headers,
							               byte[] responseBody, Throwable error) {
						// A failure without a body prints an empty text instead of failing on
						// null.
						System.out.println("result"+(responseBody == null ? "" : new String(responseBody)));
						mHandler.sendEmptyMessage(20);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result =new String(responseBody);
						System.out.println("result"+result);
						// An empty body, or one containing "unknown function", sends no message,
						// so the user sees no toast for that reply.
						if (!result.equals("") && !result.contains("unknown function"))
						{
							try 
							{
								JSONObject jsonObject = new JSONObject(result);
								// Both keys must exist; a missing one throws JSONException, shown as a
								// failed code request.
								jsonObject.getString("returnCode");
								String reurnMsg = jsonObject.getString("reurnMsg");
								Appcontents apps =  (Appcontents)RegisterActivity.this.getApplication();
								// Only a reurnMsg of "OK" after trimming counts as success and
								// sends code 10; anything else sends 20. Both branches clear the
								// application's login flag.
								if(reurnMsg.trim().equals("OK")){
									apps.setLoginflag(false);
									Message message = new Message();
									message.what = 10;
									mHandler.sendMessage(message);

								}else{
									apps.setLoginflag(false);
									Message message = new Message();
									message.what = 20;
									mHandler.sendMessage(message);

								}

							} catch (JSONException e) 
							{
								e.printStackTrace();
								mHandler.sendEmptyMessage(20);
							}

						}
					
						
					}
		        });
				
			}
		});

	}

	private void initView()
	{
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//注册点击事件
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initRegister();
			}
		});
	}

	// 利用正则表达式判断字符串是否是一个邮箱格式
	public boolean isEmail(String email) {
		// Accepts a local part of letters, digits, underscore, dash and dot, then "@" and either
		// dotted name labels or a bracketed three-number prefix, ending in two to four letters or
		// one to three digits and an optional "]".
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		// matches() needs the whole input to fit, so leading or trailing spaces fail; initRegister
		// trims the text before calling this.
		Matcher m = p.matcher(email);
		return m.matches();
	}

	
	@SuppressLint("NewApi")
	@TargetApi(9)
	private void initRegister() 
	{
		// 直接从editText获取用户注册时书写的信息
		String pwd = et_pwd.getText().toString().trim();
		String name = et_nick.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String pwdNext = et_pwdNext.getText().toString().trim();
		String et_yanzheng= et_yanzhengma.getText().toString().trim();
		String et_phones= et_phone.getText().toString().trim();
		// 进行相应的逻辑判断
		if (email.isEmpty()) 
		{
			UserToast.toSetToast(RegisterActivity.this, "邮箱不能为空");
		} 
		else if (!isEmail(et_email.getText().toString().trim()))
		{
			UserToast.toSetToast(RegisterActivity.this, "邮箱格式错误");
		} 
		else if (name.isEmpty()) 
		{
			UserToast.toSetToast(RegisterActivity.this, "昵称不能为空");
		} 
		else if (pwd.isEmpty()) 
		{
			UserToast.toSetToast(RegisterActivity.this, "密码不能为空");
		}
		else if (pwdNext.isEmpty())
		{
			UserToast.toSetToast(RegisterActivity.this, "确认密码不能为空");
		} 
		else if (et_yanzheng.isEmpty()) 
		{
			UserToast.toSetToast(RegisterActivity.this, "验证码不能为空");
		} 
		else if (et_phones.isEmpty()) 
		{
			UserToast.toSetToast(RegisterActivity.this, "手机号不能为空");
		} 
		else if (!pwd.equals(pwdNext)) 
		{
			UserToast.toSetToast(RegisterActivity.this, "两次输入的密码不同");
		}
		else
		{
			inittoregister(name, pwd, email,et_yanzheng,et_phones);
		}
	}
	/**
	 * 
	 * 使用第三方的API进行请求服务器
	 * 
	 * */
	private void inittoregister(String name, String pwd, String email,String yanzhengma,String phonenum)
	{
		// Each value is URL-encoded as UTF-8 and then filled into the Configs.Register format in
		// the order name, password, email, code, phone; this order must match the format's
		// placeholders.
		String requestUrl = String.format(Configs.Register,encodeParam(name),encodeParam(pwd),encodeParam(email),encodeParam(yanzhengma),encodeParam(phonenum));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(requestUrl, new AsyncHttpResponseHandler()
		{

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) 
			{
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) 
			{
				// new String turns the body into text with the platform's default charset.
				String result =new String(responseBody);
				System.out.println("result"+result);
				// 首先判断是否是读取成功了
				if (!result.equals("") && !result.contains("unknown function"))
				{
					// 进行json的解析
					try 
					{
						// A missing status or msg throws JSONException, shown as a server failure.
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.getString("status");// 服务器返回的状态代码.
						String msg = jsonObject.getString("msg");// 服务器返回的信息.

						// A fresh bean replaces any earlier one before message 0 is queued, so the
						// handler reads this reply's msg.
						bean = new RegisterBean();
						bean.setMsg(msg);
						bean.setStatus(status);

						// 将消息入列等待处理
						Message message = new Message();
						message.what = 0;
						mHandler.sendMessage(message);

					} catch (JSONException e) 
					{
						e.printStackTrace();
						mHandler.sendEmptyMessage(1);
					}

				}
			}

		});
	}
	/**
	 * On UnsupportedEncodingException the value goes out unencoded. Every Java platform must
	 * support UTF-8, so that branch is not reached.
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
	/**
	 * 登录的回调函数，此处不做处理
	 */
	public void Login(LoginBean loginBean, int code) {

	}

	/**
	 * 注册的回调函数
	 */
	public void Register(RegisterBean registerBean, int code) {
		// 传递过来的数据为空，则访问网络失败
		if (registerBean != null) {
			// The bean is stored before message 0 is queued, so the handler never reads a stale or
			// null bean; a null registerBean sends code 1 instead.
			bean = registerBean;

			// 显示信息
			Message message = mHandler.obtainMessage();
			message.what = 0;
			// obtainMessage takes a pooled Message bound to mHandler, and either code is delivered
			// after 1000 ms.
			mHandler.sendMessageDelayed(message, 1000);

		} else {
			Message message = mHandler.obtainMessage();
			message.what = 1;
			mHandler.sendMessageDelayed(message, 1000);
		}

	}

	/** 验证手机格式 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string: "13812345678" and "17012345678" pass, while 10-digit
		// input fails.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Null or empty input returns false before matches is called.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

}
