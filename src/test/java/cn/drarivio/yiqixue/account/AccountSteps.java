package cn.drarivio.yiqixue.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.drarivio.yiqixue.LoginActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.medol.StudyApp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: typing, waiting for screens, toasts and the login. */
final class AccountSteps
{
	private AccountSteps()
	{
	}

	/** Logs in on the login screen; the screen closes. */
	static void logIn(String account, String password) throws InterruptedException
	{
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(screen, R.id.userName, account);
		type(screen, R.id.userPassWord, password);
		screen.findViewById(R.id.LoginBtn).performClick();
		finished(screen);
	}

	static void type(Activity screen, int id, String text)
	{
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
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

	/** Waits until the screen closes itself. */
	static void finished(final Activity screen) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return screen.isFinishing();
			}
		}, 20);
	}

	/** The id of the logged-in user, or null. */
	static String userId()
	{
		return StudyApp.getInstance().getLoginUser() == null ? null : StudyApp.getInstance().getLoginUser().getUserInfo().getUserId();
	}
}
