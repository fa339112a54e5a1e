/*
 * Tests login through ShareSDK platforms and the screen that links platforms for sharing. Each
 * login test opens the login screen and taps one platform's button with loginWith. What follows
 * depends on whether the server already knows the platform account. A known one logs straight in;
 * an unknown one raises a dialog whose positive button leads to binding it to an existing account
 * and whose negative button registers a new one. userId and the "user_info" preferences show who
 * ended up logged in and how.
 */
package cn.drarivio.yiqixue.account;

import static cn.drarivio.yiqixue.StandIn.clickFor;
import static cn.drarivio.yiqixue.StandIn.dialog;
import static cn.drarivio.yiqixue.StandIn.finished;
import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.started;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.toast;
import static cn.drarivio.yiqixue.StandIn.type;
import static cn.drarivio.yiqixue.account.AccountSteps.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import cn.drarivio.yiqixue.BindThirdActivity;
import cn.drarivio.yiqixue.LoginActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.Thirdbindlogin;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Logging in with a Sina Weibo, Tencent Weibo, Renren or QQ Zone account; linking accounts for sharing. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private static LoginActivity loginWith(int button)
	{
		LoginActivity screen = open(LoginActivity.class, null);
		screen.findViewById(button).performClick();
		return screen;
	}

	@Test
	public void aBoundAccountLogsInAndStaysThirdParty() throws Exception
	{
		// The Sina Weibo account is already bound to user 1002, so the login screen finishes with
		// no dialog.
		finished(loginWith(R.id.tvxinlang));

		assertEquals("1002", userId());
		SharedPreferences saved = StudyApp.getInstance().getSharedPreferences("user_info", 0);
		// The saved preferences mark the login as third party, with the platform's openid and a
		// third_party_type of "1".
		assertTrue(saved.getBoolean("isthird", false));
		assertEquals("2001001001", saved.getString("openid", null));
		assertEquals("1", saved.getString("third_party_type", null));
		Tab_Me_Activity me = open(Tab_Me_Activity.class, null);
		assertEquals("小红", text(me, R.id.TutorBasicUserName));
		// For a third-party login, the Me tab hides the change-password row.
		assertEquals(View.GONE, me.findViewById(R.id.changepasslayout).getVisibility());
	}

	@Test
	public void anUnboundAccountIsBoundToAnOldAccountThenLogsInStraightAway() throws Exception
	{
		LoginActivity screen = loginWith(R.id.tvtengxun);
		// The positive button leads to binding: the login screen starts Thirdbindlogin.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent bind = started(screen, Thirdbindlogin.class);

		Thirdbindlogin old = open(Thirdbindlogin.class, bind);
		type(old, R.id.userName, "13800000001");
		type(old, R.id.userPassWord, "654321");
		// The bind screen refuses a wrong password for the old account before the right one binds
		// it.
		clickFor(old.findViewById(R.id.LoginBtn), "登录失败");
		type(old, R.id.userPassWord, "123456");
		old.findViewById(R.id.LoginBtn).performClick();
		finished(old);
		// Handing the bind screen's result back to the login screen finishes the login as user
		// 1001.
		shadowOf(screen).receiveResult(bind, shadowOf(old).getResultCode(), shadowOf(old).getResultIntent());
		finished(screen);
		assertEquals("1001", userId());

		// Clearing the user and logging in with the same platform again must reach 1001 with no
		// dialog, which shows the server kept the binding.
		StudyApp.getInstance().setLoginUser(null);
		finished(loginWith(R.id.tvtengxun));
		assertEquals("1001", userId());
	}

	@Test
	public void backingOutOfBindingShowsTheLoginFormAgain() throws Exception
	{
		LoginActivity screen = loginWith(R.id.tvtengxun);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent bind = started(screen, Thirdbindlogin.class);

		// A cancelled bind result must bring the password form back and leave no nested fragment
		// inside the fragment held in FrameLayout.
		shadowOf(screen).receiveResult(bind, Activity.RESULT_CANCELED, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Loginlayout).getVisibility());
		assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.FrameLayout).getChildFragmentManager().findFragmentById(R.id.FrameLayout));
	}

	@Test
	public void anUnboundAccountLogsInDirectlyThenStraightAway() throws Exception
	{
		LoginActivity screen = loginWith(R.id.tvqq);
		// The negative button registers a new account from the platform's profile: the request
		// carries gender "f", and the Me tab shows the platform nickname.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		finished(screen);
		String created = userId();
		assertEquals("f", StandInServer.lastCall("Study_C2C_Third_Party_Register").param("gender"));
		assertEquals("QQ学友", text(open(Tab_Me_Activity.class, null), R.id.TutorBasicUserName));

		StudyApp.getInstance().setLoginUser(null);
		// With the record cleared, the second QQ login must reach the same user id and send no new
		// register request.
		StandInServer.clearCalls();
		finished(loginWith(R.id.tvqq));
		assertEquals(created, userId());
		assertNull(StandInServer.lastCall("Study_C2C_Third_Party_Register"));
	}

	@Test
	public void linkingAndUnlinkingAnAccountForSharing() throws Exception
	{
		AccountSteps.logIn("13800000001", "123456");
		Tab_Me_Activity me = open(Tab_Me_Activity.class, null);
		me.findViewById(R.id.Tvbindthird).performClick();
		BindThirdActivity screen = open(BindThirdActivity.class, StandIn.nextStarted(me));
		final ListView list = (ListView) screen.findViewById(R.id.lvplatlist);
		// Three platforms are listed, and the Sina Weibo row starts out unauthorised.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("未授权", row(list));

		// Tapping row 0 once authorises it and the row shows the platform nickname; tapping again
		// unlinks it, and ShareSDK then reports the platform as not valid.
		list.performItemClick(list.getChildAt(0), 0, 0);
		toast("授权成功");
		assertEquals("微博学友", row(list));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("未授权", row(list));
		assertFalse(ShareSDK.getPlatform(screen, SinaWeibo.NAME).isValid());
	}

	/** What the Sina Weibo row shows. */
	private static String row(ListView list)
	{
		// getView with a null convertView builds a fresh row from the adapter's current data, so
		// the text reflects the latest state rather than a row drawn earlier.
		return text(list.getAdapter().getView(0, null, list), R.id.cbauthor);
	}
}
