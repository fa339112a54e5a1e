/*
 * Covers password login from the Me tab and from the login screen, logging in again when the app
 * restarts, a saved password that no longer works, and logout. AccountSteps.logIn gives a test a
 * logged-in account. StandInServer records each request by method name, so tests can check what
 * was or wasn't sent, and PresenceServer shows whether the presence service reported the user
 * online or offline. A second start is imitated by calling StudyApp.onCreate again, which reloads
 * the user from the "user_info" preferences.
 */
package cn.drarivio.yiqixue.account;

import static cn.drarivio.yiqixue.StandIn.clickFor;
import static cn.drarivio.yiqixue.StandIn.confirm;
import static cn.drarivio.yiqixue.StandIn.finished;
import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.type;
import static cn.drarivio.yiqixue.account.AccountSteps.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.drarivio.yiqixue.LancherActicity;
import cn.drarivio.yiqixue.MineLoginActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PresenceServer;
import standin.StandInServer;

/** Logging in with account and password, staying logged in, logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void loggingInFromTheMeTabFillsTheMePage() throws Exception
	{
		// The Me tab is built through a controller so the test can pause and resume it later;
		// opening it while logged out starts the login screen, which nextStarted hands to open.
		ActivityController<Tab_Me_Activity> tab = Robolectric.buildActivity(Tab_Me_Activity.class).setup();
		Tab_Me_Activity me = tab.get();
		MineLoginActivity screen = open(MineLoginActivity.class, StandIn.nextStarted(me));
		type(screen, R.id.userName, "13800000001");

		// too short: nothing is sent
		type(screen, R.id.userPassWord, "12345");
		screen.findViewById(R.id.LoginBtn).performClick();
		// The check happens on the client: lastCall is still null for the login method, so a
		// five-character password never reaches the server.
		assertEquals("密码格式不正确", ((EditText) screen.findViewById(R.id.userPassWord)).getError().toString());
		assertNull(StandInServer.lastCall("Study_C2C_Login_V2"));

		type(screen, R.id.userPassWord, "654321");
		// A wrong password gets the server's failure message and leaves the login form visible for
		// another try.
		clickFor(screen.findViewById(R.id.LoginBtn), "登录失败，用户名或密码错误");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Loginlayout).getVisibility());

		type(screen, R.id.userPassWord, "123456");
		screen.findViewById(R.id.LoginBtn).performClick();
		finished(screen);
		// The login screen finishes with RESULT_OK after a correct password.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// Pausing and resuming makes the Me tab redraw from the newly logged-in user: the name,
		// 120 coins, the button now reading logout, and the hint hidden.
		tab.pause().resume();
		assertEquals("小明", text(me, R.id.TutorBasicUserName));
		assertEquals("学币：120", text(me, R.id.TvMystudycoin));
		assertEquals("注销", text(me, R.id.SignIn));
		assertEquals(View.GONE, me.findViewById(R.id.tvtishi).getVisibility());
		// the presence service tells the presence server
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return PresenceServer.online().contains(1001);
			}
		}, 10);
	}

	@Test
	public void theNextStartLogsInAgainAndPullingDownRefreshesTheMePage() throws Exception
	{
		AccountSteps.logIn("13800000001", "123456");
		final StudyApp app = StudyApp.getInstance();
		// Clearing the in-memory user and then calling onCreate imitates a fresh process, so the
		// user must come back from the saved preferences alone.
		app.setLoginUser(null);

		// the next start of the app: the saved user comes back, the launcher logs in again
		app.onCreate();
		final LoginResponse saved = app.getLoginUser();
		assertEquals("1001", saved.getUserInfo().getUserId());
		// Clearing the record first makes the lastCall below show only the launcher's request.
		StandInServer.clearCalls();
		Robolectric.buildActivity(LancherActicity.class).setup();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				// Comparing references, not contents, waits until the launcher replaces the
				// restored object with a newly received login answer, even if both hold the same
				// data.
				return app.getLoginUser() != saved;
			}
		}, 20);
		StandInServer.Call call = StandInServer.lastCall("Study_C2C_Login_V2");
		assertEquals("13800000001", call.auth("mobile"));
		// The password travels as its MD5 hash, so the request's passwd equals md5("123456"), not
		// the plain text.
		assertEquals(MD5Util.md5("123456"), call.param("passwd"));
		assertEquals("1001", userId());

		// a stale page: pulling down brings the stand-in's numbers
		app.getLoginUser().getTeacherInfo().setScore("0");
		final Tab_Me_Activity me = open(Tab_Me_Activity.class, null);
		assertEquals("学币：0", text(me, R.id.TvMystudycoin));
		View pull = me.findViewById(R.id.pull_refresh_scrollview);
		// One drag: a down at y=10, forty moves from y=20 to y=800 in 20-pixel steps, then an up
		// at y=800 900 ms after the down; the test expects a pull this long to refresh the page.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 20; y <= 800; y += 20)
		{
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, 800, 0));
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return text(me, R.id.TvMystudycoin).equals("学币：120");
			}
		}, 20);
	}

	@Test
	public void aSavedPasswordChangedElsewhereLeavesNobodyLoggedInAndTheStartGoesOn() throws Exception
	{
		AccountSteps.logIn("13800000001", "123456");
		// another phone changed the password: the saved one no longer works
		StudyApp.getInstance().getSharedPreferences("user_info", 0).edit().putString("userpd", MD5Util.md5("654321")).commit();
		StudyApp.getInstance().onCreate();
		// The restored user is present before the launcher runs; only the failed login that
		// follows clears it.
		assertEquals("1001", userId());

		LancherActicity launcher = open(LancherActicity.class, null);
		// The launcher's started intent is taken so the start goes on, and the wait then holds
		// until the failed login has cleared the user.
		StandIn.nextStarted(launcher);
		StandIn.until(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return userId() == null;
			}
		});
		// With nobody logged in, the Me tab offers login again, and a manual login with the right
		// password still works.
		assertEquals("登录", text(open(Tab_Me_Activity.class, null), R.id.SignIn));
		AccountSteps.logIn("13800000001", "123456");
		assertEquals("1001", userId());
	}

	@Test
	public void loggingOutClearsWhatWasSavedAndTheMePage() throws Exception
	{
		AccountSteps.logIn("13800000001", "123456");
		Tab_Me_Activity me = open(Tab_Me_Activity.class, null);

		me.findViewById(R.id.SignIn).performClick();
		confirm();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(userId());
		SharedPreferences saved = me.getSharedPreferences("user_info", 0);
		// getString returns the default null for a missing key, and null concatenates as "null",
		// so an empty result means all three keys are kept as empty strings: "" + "" + "" = "".
		assertEquals("", saved.getString("username", null) + saved.getString("userpd", null) + saved.getString("login", null));
		assertEquals("登录", text(me, R.id.SignIn));
		assertEquals(View.VISIBLE, me.findViewById(R.id.register).getVisibility());
		assertEquals(View.VISIBLE, me.findViewById(R.id.tvtishi).getVisibility());
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				// The logout must reach PresenceServer exactly once and take user 1001 off its
				// online set.
				return PresenceServer.received(8002) == 1 && !PresenceServer.online().contains(1001);
			}
		}, 10);
		assertEquals("", text(me, R.id.TvMystudycoin));

		// and the next start stays logged out
		StudyApp.getInstance().onCreate();
		assertNull(userId());
	}
}
