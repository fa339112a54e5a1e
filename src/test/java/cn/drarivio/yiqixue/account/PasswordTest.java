package cn.drarivio.yiqixue.account;

import static cn.drarivio.yiqixue.StandIn.clickFor;
import static cn.drarivio.yiqixue.StandIn.confirm;
import static cn.drarivio.yiqixue.StandIn.finished;
import static cn.drarivio.yiqixue.StandIn.nextStarted;
import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.type;
import static cn.drarivio.yiqixue.account.AccountSteps.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.drarivio.yiqixue.ChangePassword;
import cn.drarivio.yiqixue.ForgetPassWordActivity;
import cn.drarivio.yiqixue.LoginActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.UserRegistActivity;
import cn.drarivio.yiqixue.medol.MD5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AccountMethods;

/** Registering with a verify code, resetting a forgotten password, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private static void waitFor(final Activity screen, final int id) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return screen.findViewById(id) != null;
			}
		}, 20);
	}

	private static String error(final Activity screen, final int id) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return ((EditText) screen.findViewById(id)).getError() != null;
			}
		}, 20);
		return ((EditText) screen.findViewById(id)).getError().toString();
	}

	@Test
	public void registeringFromTheMeTabLogsTheNewAccountIn() throws Exception
	{
		Tab_Me_Activity me = open(Tab_Me_Activity.class, null);
		nextStarted(me);
		me.findViewById(R.id.register).performClick();
		Intent register = nextStarted(me);
		UserRegistActivity screen = open(UserRegistActivity.class, register);

		type(screen, R.id.eTphone, "13800000001");
		screen.findViewById(R.id.btn_getcode).performClick();
		assertEquals("该手机号已注册", error(screen, R.id.eTphone));

		type(screen, R.id.eTphone, "13912345678");
		clickFor(screen.findViewById(R.id.btn_getcode), "验证码已发送，请稍等");
		assertFalse(screen.findViewById(R.id.btn_getcode).isEnabled());
		assertTrue(text(screen, R.id.btn_getcode).matches("[1-6]?[0-9]秒"));
		String code = AccountMethods.lastCode("13912345678");

		type(screen, R.id.eTcode, code);
		clickFor(screen.findViewById(R.id.btn_nextstep), "请勾选我接受晨星课堂用户协议");
		screen.findViewById(R.id.tvuseragreement).performClick();
		confirm();
		((CheckBox) screen.findViewById(R.id.cbagreement)).setChecked(true);
		type(screen, R.id.eTcode, code + "1");
		clickFor(screen.findViewById(R.id.btn_nextstep), "验证失败");
		type(screen, R.id.eTcode, code);
		screen.findViewById(R.id.btn_nextstep).performClick();
		waitFor(screen, R.id.RegisterSubmitBtn);

		type(screen, R.id.RegisterUserNicName, "新同学");
		type(screen, R.id.RegisterUserPassWord, "12345");
		screen.findViewById(R.id.RegisterSubmitBtn).performClick();
		assertEquals("密码格式不正确", error(screen, R.id.RegisterUserPassWord));
		type(screen, R.id.RegisterUserPassWord, "abcdef");
		clickFor(screen.findViewById(R.id.RegisterSubmitBtn), "注册成功，获得学币");
		assertTrue(screen.isFinishing());

		shadowOf(me).receiveResult(register, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return userId() != null;
			}
		}, 20);
		assertEquals("新同学", text(me, R.id.TutorBasicUserName));
	}

	@Test
	public void aRecreatedRegisterScreenShowsOneForm() throws Exception
	{
		ActivityController<UserRegistActivity> register = Robolectric.buildActivity(UserRegistActivity.class,
				new Intent().putExtra("REGISTER_TYPE", 30)).setup();
		register.recreate();
		assertEquals(1, ((ViewGroup) register.get().findViewById(R.id.FrameLayout)).getChildCount());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCodeThenTheLoginUsesTheNewOne() throws Exception
	{
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.forgetBtn).performClick();
		Intent forget = nextStarted(login);
		ForgetPassWordActivity screen = open(ForgetPassWordActivity.class, forget);

		type(screen, R.id.editText1, "13900000000");
		clickFor(screen.findViewById(R.id.sub_moblie_btn), "服务器出错");
		type(screen, R.id.editText1, "13800000002");
		screen.findViewById(R.id.sub_moblie_btn).performClick();
		waitFor(screen, R.id.sub_code_btn);

		String code = AccountMethods.lastCode("13800000002");
		type(screen, R.id.editText1, code + "1");
		clickFor(screen.findViewById(R.id.sub_code_btn), "提交失败");
		type(screen, R.id.editText1, code);
		screen.findViewById(R.id.sub_code_btn).performClick();
		waitFor(screen, R.id.sub_pass_btn);

		String[][] tries = { { "abc", "abc", "密码长度为6到16位" }, { "abcdef", "abcdeg", "两次输入的密码不一致" }, { "abcdef", "abcdef", "提交成功" } };
		for (String[] t : tries)
		{
			type(screen, R.id.editText1, t[0]);
			type(screen, R.id.editText2, t[1]);
			clickFor(screen.findViewById(R.id.sub_pass_btn), t[2]);
		}
		assertTrue(screen.isFinishing());

		shadowOf(login).receiveResult(forget, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		finished(login);
		assertEquals("1002", userId());
	}

	@Test
	public void theChangedPasswordReplacesTheOldOne() throws Exception
	{
		AccountSteps.logIn("13800000001", "123456");
		Tab_Me_Activity me = open(Tab_Me_Activity.class, null);
		me.findViewById(R.id.changepassword).performClick();
		ChangePassword screen = open(ChangePassword.class, nextStarted(me));

		String[][] tries = { { "123456", "abc", "abc", "密码长度最少6位" }, { "123456", "abcdef", "abcdeg", "2次新密码输入不一致" },
				{ "654321", "abcdef", "abcdef", "密码修改失败" }, { "123456", "abcdef", "abcdef", "密码修改成功" } };
		for (String[] t : tries)
		{
			type(screen, R.id.eToldpsd, t[0]);
			type(screen, R.id.eTnewpsd1, t[1]);
			type(screen, R.id.eTnewpsd2, t[2]);
			clickFor(screen.findViewById(R.id.btnok), t[3]);
		}
		assertTrue(screen.isFinishing());
		// the next start logs in with the new one
		assertEquals(MD5Util.md5("abcdef"), screen.getSharedPreferences("user_info", 0).getString("userpd", null));

		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.userName, "13800000001");
		type(login, R.id.userPassWord, "123456");
		clickFor(login.findViewById(R.id.LoginBtn), "登录失败，用户名或密码错误");
		type(login, R.id.userPassWord, "abcdef");
		login.findViewById(R.id.LoginBtn).performClick();
		finished(login);
	}
}
