package cn.drarivio.yiqixue.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps the Me tab's tests share: logging in, opening the Me page, waiting for what comes back. */
final class MeSteps
{
	private MeSteps()
	{
	}

	/** The login document the stand-in gives now for the account (password 123456), by request 31. */
	static String loginDocument(String mobile) throws InterruptedException
	{
		final String[] doc = new String[1];
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new RequestTask(activity, 31).setListener(new RequestTask.ResultCallback()
		{
			@Override
			public void onResult(int type, String answer)
			{
				doc[0] = answer;
			}
		}).execute(mobile, MD5Util.md5("123456"));
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return doc[0] != null;
			}
		}, 20);
		return doc[0];
	}

	/** Logs the account in the way the login screen does: the parsed document becomes the login user. */
	static void logIn(String mobile) throws InterruptedException
	{
		StudyApp.getInstance().setLoginUser(new LoginResponse().parse(loginDocument(mobile)));
	}

	/** The Me tab's screen, with its page. */
	static Tab_Me_Activity openMePage()
	{
		return Robolectric.buildActivity(Tab_Me_Activity.class).setup().get();
	}

	/** The next screen the activity starts, waiting for it. */
	static Intent nextStarted(final Activity from) throws InterruptedException
	{
		final Intent[] started = new Intent[1];
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		}, 10);
		return started[0];
	}

	/** Waits until a toast with that text shows (a new one: the toasts seen are forgotten). */
	static void toast(final String text) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 20);
		ShadowToast.reset();
	}
}
