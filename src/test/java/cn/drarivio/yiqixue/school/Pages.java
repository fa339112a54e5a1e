package cn.drarivio.yiqixue.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the school and course tests share: opening screens, waiting for answers, logging in. */
final class Pages
{
	private static Intent started;
	private static AlertDialog dialog;

	private Pages()
	{
	}

	/** The school site page as the result rows open it, once its details and comments are in. */
	static SchoolSiteInfoActivity2 site(String siteId) throws InterruptedException
	{
		final SchoolSiteInfoActivity2 page = open(new Intent(RuntimeEnvironment.getApplication(), SchoolSiteInfoActivity2.class)
				.putExtra("schoolsiteid", siteId));
		waitForText(page, R.id.comment_size);
		return page;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws InterruptedException
	{
		try
		{
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The screen the activity starts next, opened with the intent it was given. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException
	{
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	static Intent next(final Activity from) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				started = shadowOf(from).getNextStartedActivity();
				return started != null;
			}
		}, 10);
		return started;
	}

	static void waitForText(final Activity page, final int id) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return text(page, id).length() > 0;
			}
		}, 20);
	}

	static String text(Activity page, int id)
	{
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The next alert dialog other than the one showing now. */
	static AlertDialog newDialog() throws InterruptedException
	{
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog != before;
			}
		}, 20);
		return dialog;
	}

	/** Logs user 13800000001 in the way the login screen does, with the stand-in's login document. */
	static void login() throws InterruptedException
	{
		final String[] answer = new String[1];
		new RequestTask(Robolectric.buildActivity(Activity.class).setup().get(), 31).setListener(new RequestTask.ResultCallback()
		{
			@Override
			public void onResult(int type, String result)
			{
				answer[0] = result;
			}
		}).execute("13800000001", MD5Util.md5("123456"));
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return answer[0] != null;
			}
		}, 20);
		StudyApp.getInstance().setLoginUser(new LoginResponse().parse(answer[0]));
	}
}
