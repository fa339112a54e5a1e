package cn.drarivio.yiqixue.comment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the comment and collection tests share. */
final class Steps
{
	private Steps()
	{
	}

	/** The login document of user 1001 (13800000001 / "123456") as the stand-in has it now. */
	static LoginResponse loginDocument() throws InterruptedException
	{
		final String[] doc = new String[1];
		new RequestTask(Robolectric.buildActivity(Activity.class).setup().get(), 31).setListener(new RequestTask.ResultCallback()
		{
			@Override
			public void onResult(int type, String result)
			{
				doc[0] = result;
			}
		}).execute("13800000001", MD5Util.md5("123456"));
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return doc[0] != null;
			}
		}, 20);
		return new LoginResponse().parse(doc[0]);
	}

	static void logIn() throws InterruptedException
	{
		StudyApp.getInstance().setLoginUser(loginDocument());
	}

	/** A school site's page, opened as the result rows open it, once its details are shown. */
	static SchoolSiteInfoActivity2 schoolPage(String siteId) throws InterruptedException
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolSiteInfoActivity2.class).putExtra("schoolsiteid", siteId);
		return loaded(Robolectric.buildActivity(SchoolSiteInfoActivity2.class, intent).setup().get());
	}

	/** A course's page, opened as the course rows open it, once its details are shown. */
	static SiteCourseInfoActivity3 coursePage(String courseId, String siteId, String schoolId) throws InterruptedException
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteCourseInfoActivity3.class).putExtra("courseid", courseId)
				.putExtra("siteid", siteId).putExtra("schoolid", schoolId);
		return loaded(Robolectric.buildActivity(SiteCourseInfoActivity3.class, intent).setup().get());
	}

	/** Waits until the page's comment preview has its count. */
	private static <T extends Activity> T loaded(final T page) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return text(page, R.id.comment_size).length() > 0;
			}
		}, 30);
		return page;
	}

	static String text(Activity a, int id)
	{
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** The drawable resource an ImageView shows. */
	static int image(View view)
	{
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Clicks a view and waits for the toast with that text. */
	static void clickFor(View view, final String toast) throws InterruptedException
	{
		ShadowToast.reset();
		view.performClick();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 20);
	}

	/** The next activity a screen started, waiting for it. */
	static Intent started(final Activity from) throws InterruptedException
	{
		final Intent[] next = new Intent[1];
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		}, 20);
		return next[0];
	}
}
