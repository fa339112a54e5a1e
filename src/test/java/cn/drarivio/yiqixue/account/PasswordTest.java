/*
 * Walks through registering with an SMS code, resetting a forgotten password in three steps
 * (number, code, new password), and changing the password while logged in. These screens swap one
 * form for the next inside the same activity, so waitFor polls until the next step's button
 * exists, and error polls until a field shows its error. StandIn.hold and release keep the
 * server's answer back, so a test can tap twice or turn the screen in the meantime.
 * AccountMethods.lastCode reads the code issued for a number, and SmsStore plays the phone's SMS
 * provider for reading the code from a message.
 */
package cn.drarivio.yiqixue.account;

import static cn.drarivio.yiqixue.StandIn.clickFor;
import static cn.drarivio.yiqixue.StandIn.confirm;
import static cn.drarivio.yiqixue.StandIn.finished;
import static cn.drarivio.yiqixue.StandIn.nextStarted;
import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.type;
import static cn.drarivio.yiqixue.account.AccountSteps.userId;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AccountMethods;
import standin.StandInServer;

/** Registering with a verify code, resetting a forgotten password, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Polls, with a limit of 20, until a view with this id is in the screen; this is how a test
	 * knows the next form has replaced the current one.
	 */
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

	/**
	 * Waits until the field carries an error and then returns its text, since the error may be set
	 * only after a server answer.
	 */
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
		// Opening the Me tab while logged out starts a screen first; reading that intent here
		// means the next nextStarted returns the register screen.
		nextStarted(me);
		me.findViewById(R.id.register).performClick();
		Intent register = nextStarted(me);
		UserRegistActivity screen = open(UserRegistActivity.class, register);

		type(screen, R.id.eTphone, "13800000001");
		screen.findViewById(R.id.btn_getcode).performClick();
		// An already registered number is refused on the phone field itself, before any code is
		// sent.
		assertEquals("该手机号已注册", error(screen, R.id.eTphone));

		type(screen, R.id.eTphone, "13912345678");
		clickFor(screen.findViewById(R.id.btn_getcode), "验证码已发送，请稍等");
		assertFalse(screen.findViewById(R.id.btn_getcode).isEnabled());
		// While the countdown runs, the button is disabled and shows a number from 0 to 69
		// followed by 秒, which is all the pattern "[1-6]?[0-9]" allows.
		assertTrue(text(screen, R.id.btn_getcode).matches("[1-6]?[0-9]秒"));
		String code = AccountMethods.lastCode("13912345678");

		type(screen, R.id.eTcode, code);
		// Even a correct code is refused until the agreement box is checked.
		clickFor(screen.findViewById(R.id.btn_nextstep), "请勾选我接受晨星课堂用户协议");
		screen.findViewById(R.id.tvuseragreement).performClick();
		confirm();
		((CheckBox) screen.findViewById(R.id.cbagreement)).setChecked(true);
		// Appending "1" gives a code that cannot match, so the verification failure shows before
		// the real code passes.
		type(screen, R.id.eTcode, code + "1");
		clickFor(screen.findViewById(R.id.btn_nextstep), "验证失败");
		type(screen, R.id.eTcode, code);
		screen.findViewById(R.id.btn_nextstep).performClick();
		waitFor(screen, R.id.RegisterSubmitBtn);

		type(screen, R.id.RegisterUserNicName, "新同学");
		type(screen, R.id.RegisterUserPassWord, "12345");
		screen.findViewById(R.id.RegisterSubmitBtn).performClick();
		// The registration form applies the same password rule as login, so five characters are
		// refused.
		assertEquals("密码格式不正确", error(screen, R.id.RegisterUserPassWord));
		type(screen, R.id.RegisterUserPassWord, "abcdef");
		clickFor(screen.findViewById(R.id.RegisterSubmitBtn), "注册成功，获得学币");
		assertTrue(screen.isFinishing());

		// The register screen's result is handed back to the Me tab as its activity result, and
		// the Me tab then logs the new account in.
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
		// Recreating the screen must not add a second form: the FrameLayout still holds exactly
		// one child afterwards.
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
		// A number the server doesn't know produces a server error and keeps the number form in
		// place.
		clickFor(screen.findViewById(R.id.sub_moblie_btn), "服务器出错");
		type(screen, R.id.editText1, "13800000002");
		screen.findViewById(R.id.sub_moblie_btn).performClick();
		waitFor(screen, R.id.sub_code_btn);

		String code = AccountMethods.lastCode("13800000002");
		type(screen, R.id.editText1, code + "1");
		// A wrong code (the issued one plus "1") is refused before the right one moves on to the
		// new-password form.
		clickFor(screen.findViewById(R.id.sub_code_btn), "提交失败");
		type(screen, R.id.editText1, code);
		screen.findViewById(R.id.sub_code_btn).performClick();
		waitFor(screen, R.id.sub_pass_btn);

		// Each row holds the new password, its repeat and the expected message: too short, then
		// mismatched, then accepted. The loop runs them in that order on the same form.
		String[][] tries = { { "abc", "abc", "密码长度为6到16位" }, { "abcdef", "abcdeg", "两次输入的密码不一致" }, { "abcdef", "abcdef", "提交成功" } };
		for (String[] t : tries)
		{
			type(screen, R.id.editText1, t[0]);
			type(screen, R.id.editText2, t[1]);
			clickFor(screen.findViewById(R.id.sub_pass_btn), t[2]);
		}
		assertTrue(screen.isFinishing());

		// Returning the reset screen's result to the login screen makes it log in with the new
		// password, ending as user 1002 for the number 13800000002.
		shadowOf(login).receiveResult(forget, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		finished(login);
		assertEquals("1002", userId());
	}

	/** The phone's SMS store, with the messages given to it; it keeps the cursors it answered. */
	public static class SmsStore extends ContentProvider
	{
		/**
		 * Rows that every query returns, each an array whose values follow the order of the
		 * caller's projection columns.
		 */
		final List<Object[]> messages = new ArrayList<Object[]>();
		/**
		 * Every cursor handed out is kept, so a test can count the queries and check that each
		 * cursor was closed.
		 */
		final List<Cursor> answered = new ArrayList<Cursor>();

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// The cursor takes the caller's projection as its columns and every stored message as
			// a row, whatever the uri, selection or sort order. MatrixCursor.addRow throws
			// IllegalArgumentException when a row's length differs from the column count, so each
			// message needs exactly as many values as the projection asks for.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] message : messages)
			{
				cursor.addRow(message);
			}
			answered.add(cursor);
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	/** A tap, and the screen's work it brings before the next tap. */
	private static void tap(View button)
	{
		// Idling the main looper after the click runs the work the click posted, so a second tap
		// meets the screen as the first one left it.
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theResetSmsFillsInItsCodeAndTheCodeScreenStopsReadingSmsWhenLeft() throws Exception
	{
		SmsStore sms = Robolectric.setupContentProvider(SmsStore.class, "sms");
		ForgetPassWordActivity screen = open(ForgetPassWordActivity.class, null);
		type(screen, R.id.editText1, "13800000002");
		screen.findViewById(R.id.sub_moblie_btn).performClick();
		waitFor(screen, R.id.sub_code_btn);

		String code = AccountMethods.lastCode("13800000002");
		// One inbox message carries the issued code inside its text; its four values must match
		// the columns of the screen's query.
		sms.messages.add(new Object[] { 1, "10690000", "您的重置密码验证码为" + code + "，请勿告诉他人", 0 });
		// Notifying the inbox URI triggers the screen's observer, and idling lets it query, copy
		// the code into the field and close the cursor.
		screen.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, text(screen, R.id.editText1));
		// Exactly one query must have been answered, and its cursor closed.
		assertEquals(1, sms.answered.size());
		assertTrue(sms.answered.get(0).isClosed());

		screen.findViewById(R.id.sub_code_btn).performClick();
		waitFor(screen, R.id.sub_pass_btn);
		assertTrue(shadowOf(screen.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
	}

	@Test
	public void aSecondTapWhileTheCodeIsOnItsWaySendsNothingMore() throws Exception
	{
		ForgetPassWordActivity screen = open(ForgetPassWordActivity.class, null);
		type(screen, R.id.editText1, "13800000002");
		// With answers held back, both taps land before the first request is answered, so the
		// second tap must send nothing.
		StandIn.hold();
		tap(screen.findViewById(R.id.sub_moblie_btn));
		tap(screen.findViewById(R.id.sub_moblie_btn));
		StandIn.release();
		waitFor(screen, R.id.sub_code_btn);

		type(screen, R.id.editText1, AccountMethods.lastCode("13800000002"));
		StandIn.hold();
		tap(screen.findViewById(R.id.sub_code_btn));
		tap(screen.findViewById(R.id.sub_code_btn));
		StandIn.release();
		waitFor(screen, R.id.sub_pass_btn);

		// sent[0] counts the step-1 requests and sent[1] the step-2 requests over all recorded
		// calls; each must be exactly 1, giving {1, 1}.
		int[] sent = new int[2];
		for (StandInServer.Call call : StandInServer.calls())
		{
			sent[0] += call.method.equals("Utility_ResetPwd_step1") ? 1 : 0;
			sent[1] += call.method.equals("Utility_ResetPwd_step2") ? 1 : 0;
		}
		assertArrayEquals(new int[] { 1, 1 }, sent);
	}

	@Test
	public void aScreenTurnedWhileTheNumberOrTheCodeIsSentStaysUp() throws Exception
	{
		ActivityController<ForgetPassWordActivity> turning = Robolectric.buildActivity(ForgetPassWordActivity.class).setup();
		type(turning.get(), R.id.editText1, "13800000002");
		StandIn.hold();
		// The request leaves while answers are held back, and the activity is recreated before the
		// answer arrives.
		turning.get().findViewById(R.id.sub_moblie_btn).performClick();
		// the screen turns before the answer comes
		turning.recreate();
		StandIn.release();
		// (this request's answer comes after the one sent before the turn)
		StandIn.loginDocument("13800000002");
		// The recreated screen still shows the number form: the answer to the earlier request
		// neither closed it nor moved it on.
		assertNotNull(turning.get().findViewById(R.id.sub_moblie_btn));

		turning = Robolectric.buildActivity(ForgetPassWordActivity.class).setup();
		type(turning.get(), R.id.editText1, "13800000002");
		turning.get().findViewById(R.id.sub_moblie_btn).performClick();
		waitFor(turning.get(), R.id.sub_code_btn);
		type(turning.get(), R.id.editText1, AccountMethods.lastCode("13800000002"));
		StandIn.hold();
		turning.get().findViewById(R.id.sub_code_btn).performClick();
		// the countdown ticks on while the code is on its way, and the screen turns
		Thread.sleep(1100);
		turning.recreate();
		StandIn.release();
		StandIn.loginDocument("13800000002");
		// After this turn, the recreated activity opens on the number form again, and releasing
		// the held answer must leave it there.
		assertNotNull(turning.get().findViewById(R.id.sub_moblie_btn));
	}

	@Test
	public void theChangedPasswordReplacesTheOldOne() throws Exception
	{
		AccountSteps.logIn("13800000001", "123456");
		Tab_Me_Activity me = open(Tab_Me_Activity.class, null);
		me.findViewById(R.id.changepassword).performClick();
		ChangePassword screen = open(ChangePassword.class, nextStarted(me));

		// Each row holds the old password, the new one, its repeat and the expected message: too
		// short, mismatch, wrong old password, then success.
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

		// After the change, the old password is refused and the new one logs in.
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.userName, "13800000001");
		type(login, R.id.userPassWord, "123456");
		clickFor(login.findViewById(R.id.LoginBtn), "登录失败，用户名或密码错误");
		type(login, R.id.userPassWord, "abcdef");
		login.findViewById(R.id.LoginBtn).performClick();
		finished(login);
	}
}
