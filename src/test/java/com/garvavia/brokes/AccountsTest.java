/*
 * Robolectric tests that drive the login, registration and password-recovery screens against a
 * PortalServer running in the same process. Before each test the server starts on a free port and
 * the static Configs URLs are pointed at it, and after each test it is stopped. Tests type into
 * fields, click buttons and compare the text that toastAfter returns for the click. Verification
 * codes are read back from the server through codeFor.
 */
package com.garvavia.brokes;

import static com.example.jinxi.quan.Waits.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.jinxi.quan.Appcontents;
import com.example.jinxi.quan.R;
import com.example.tengzhouplay.test.untils.Configs;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	private static final String PHONE = "17012345678";
	/**
	 * The order of these IDs must match the values and checks arrays in the registration test,
	 * since field i is filled only after the toast for it being empty.
	 */
	private static final int[] FORM = { R.id.et_youxiang, R.id.et_nick, R.id.et_pwd, R.id.et_pwdNext,
			R.id.et_yanzhengma, R.id.et_phone };
	private PortalServer portal;

	@Before
	public void startPortal() throws Exception {
		portal = PortalServer.start(0);
		// The Configs fields are static, so they keep the previous test's port, and the rewrite in
		// point replaces whatever host is there.
		Configs.Login = point(Configs.Login);
		Configs.Register = point(Configs.Register);
		Configs.getCode = point(Configs.getCode);
		Configs.getChongzhi = point(Configs.getChongzhi);
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	private String point(String url) {
		return url.replaceFirst("^http://[^/]+", portal.address());
	}

	private void account(String name, String pwd) throws Exception {
		// A code must be issued for PHONE before codeFor can return it; otherwise the server's
		// wrongCode check rejects the registration. The password is URL-encoded so "a&b %c"
		// travels as "a%26b+%25c" and the server decodes it back to one value.
		new URL(Configs.getCode + PHONE).openStream().close();
		new URL(String.format(Configs.Register, name, URLEncoder.encode(pwd, "UTF-8"), "a@b.cn", portal.codeFor(PHONE),
				PHONE)).openStream().close();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Appcontents app() {
		return (Appcontents) RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginChecksFieldsThenSignsInAndGoesOnToTheEditor() throws Exception {
		account("zhang", "a&b %c");
		LoginActivity login = open(LoginActivity.class, null);
		assertEquals("用户名不能为空", toastAfter(login.findViewById(R.id.denglu)));
		type(login, R.id.yonghuming, "zhang");
		assertEquals("密码不能为空", toastAfter(login.findViewById(R.id.denglu)));
		type(login, R.id.edit_mima, "wrong");
		assertEquals("用户名或密码错误", toastAfter(login.findViewById(R.id.denglu)));
		assertFalse(app().isLoginflag() || login.isFinishing());

		// With this flag set to "2", the test expects the successful login to start EditActivity.
		app().setFlagsactivity("2");
		type(login, R.id.edit_mima, "a&b %c");
		assertEquals("登录成功", toastAfter(login.findViewById(R.id.denglu)));
		assertTrue(app().isLoginflag() && login.isFinishing());
		assertEquals("zhang", app().getLoginName());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("zhang", next.getStringExtra("name"));
	}

	@Test
	public void registrationGetsACodeChecksTheFormInOrderAndRegistersOnce() throws Exception {
		RegisterActivity register = open(RegisterActivity.class, null);
		type(register, R.id.et_phone, "1701234567");
		assertEquals("手机号不合法", toastAfter(register.findViewById(R.id.huoquyanzhengma)));
		type(register, R.id.et_phone, PHONE);
		assertEquals("验证码获取成功！", toastAfter(register.findViewById(R.id.huoquyanzhengma)));
		// The phone field is cleared so the last empty-field check in the loop can fire, and the
		// loop fills it again at i = 5.
		type(register, R.id.et_phone, "");

		String[] values = { "a@b.cn", "li", "pw", "pw", portal.codeFor(PHONE), PHONE };
		String[] checks = { "邮箱不能为空", "昵称不能为空", "密码不能为空", "确认密码不能为空", "验证码不能为空", "手机号不能为空" };
		for (int i = 0; i < FORM.length; i++) {
			// By this point the email is filled, so a bad address is tried once to get the format
			// error, then the valid one is restored.
			if (i == 1) {
				type(register, R.id.et_youxiang, "not-mail");
				assertEquals("邮箱格式错误", toastAfter(register.findViewById(R.id.btn_register)));
				type(register, R.id.et_youxiang, values[0]);
			}
			assertEquals(checks[i], toastAfter(register.findViewById(R.id.btn_register)));
			type(register, FORM[i], values[i]);
		}
		// The mismatch check is expected only once every field is non-empty.
		type(register, R.id.et_pwdNext, "px");
		assertEquals("两次输入的密码不同", toastAfter(register.findViewById(R.id.btn_register)));
		type(register, R.id.et_pwdNext, "pw");
		assertEquals("注册成功", toastAfter(register.findViewById(R.id.btn_register)));
		assertTrue(register.isFinishing());

		// The server still holds the same code, so the request passes the code check and fails on
		// the taken name "li".
		assertEquals("用户名已经存在", registerAgain(values));
		portal.stop();
		// With the server stopped the request cannot connect, and the screen is expected to show
		// its fallback message.
		assertEquals("服务器有点懒，请稍后试试吧", registerAgain(values));
	}

	private static String registerAgain(String[] values) throws Exception {
		RegisterActivity again = open(RegisterActivity.class, null);
		for (int i = 0; i < FORM.length; i++) {
			type(again, FORM[i], values[i]);
		}
		return toastAfter(again.findViewById(R.id.btn_register));
	}

	@Test
	public void recoveryGetsACodeThenSetsTheNewPasswordForLogin() throws Exception {
		account("wang", "old");
		FindbaclActivity find = open(FindbaclActivity.class, null);
		type(find, R.id.et_phone, PHONE);
		// This issues a new code that replaces the one account() used, so codeFor returns the new
		// one.
		assertEquals("验证码获取成功！", toastAfter(find.findViewById(R.id.huoquyanzhengma)));
		assertEquals("验证码不能为空", toastAfter(find.findViewById(R.id.btn_register)));
		type(find, R.id.et_yanzhengma, portal.codeFor(PHONE));
		find.findViewById(R.id.btn_register).performClick();
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(PHONE, next.getStringExtra("phone"));

		// The reset screen is opened with the started intent so it receives the phone extra.
		ChongZhimimaActivity reset = open(ChongZhimimaActivity.class, next);
		type(reset, R.id.et_pwd, "new");
		type(reset, R.id.et_pwdNext, "other");
		assertEquals("两次输入的密码不同", toastAfter(reset.findViewById(R.id.queding)));
		type(reset, R.id.et_pwdNext, "new");
		assertEquals("修改成功", toastAfter(reset.findViewById(R.id.queding)));
		assertTrue(reset.isFinishing());

		// Logging in with "new" confirms that the server changed the password of the account it
		// found by phone.
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.yonghuming, "wang");
		type(login, R.id.edit_mima, "new");
		assertEquals("登录成功", toastAfter(login.findViewById(R.id.denglu)));
	}
}
