package cn.drarivio.yiqixue.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarivio.yiqixue.NewMessageActivity;
import cn.drarivio.yiqixue.NoviceHelpActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.ResultAllClassActivity;
import cn.drarivio.yiqixue.SalaryActivity;
import cn.drarivio.yiqixue.ShowCollections;
import cn.drarivio.yiqixue.ShowImageActivity;
import cn.drarivio.yiqixue.ShowImageActivity1;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.TeacherPictureActivity;
import cn.drarivio.yiqixue.fragment.SiteAllClassFragment;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The screens nothing in the app starts yet, each opened with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private static final String FILES = "http://static.example/files/";

	private static Intent intent(Class<?> screen)
	{
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id)
	{
		return text(screen.getWindow().getDecorView(), id);
	}

	private static void logIn() throws InterruptedException
	{
		final String[] login = new String[1];
		new RequestTask(Robolectric.buildActivity(Activity.class).setup().get(), 31).setListener(new RequestTask.ResultCallback()
		{
			@Override
			public void onResult(int id, String result)
			{
				login[0] = result;
			}
		}).execute("13800000001", MD5Util.md5("123456"));
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return login[0] != null;
			}
		}, 20);
		StudyApp.getInstance().setLoginUser(new LoginResponse().parse(login[0]));
	}

	private static void waitForToast(final String text) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 20);
	}

	private static SiteAllClassFragment classesOf(String site, String course)
	{
		return (SiteAllClassFragment) Robolectric.buildActivity(ResultAllClassActivity.class,
				intent(ResultAllClassActivity.class).putExtra("schoolsiteid", site).putExtra("courseid", course)).setup().get()
				.getSupportFragmentManager().findFragmentById(R.id.FrameLayout);
	}

	@Test
	public void theClassesOfACourseAtASiteAreListedOrTheEmptyViewShows() throws Exception
	{
		final SiteAllClassFragment classes = classesOf("11", "101");
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return classes.getListAdapter().getCount() == 2;
			}
		}, 20);
		ListView list = classes.getListView();
		View first = classes.getListAdapter().getView(0, null, list);
		assertEquals("新概念一册周末班", text(first, R.id.ClassTitle));
		assertEquals("上课时间：周六 09:00-11:00", text(first, R.id.schooltime));
		assertEquals("原价：2800", text(first, R.id.CostPrice));
		assertEquals("优惠价：2400", text(first, R.id.PrePrice));
		assertEquals(View.GONE, classes.getListAdapter().getView(1, null, list).findViewById(R.id.PrePrice).getVisibility());
		assertEquals("101", StandInServer.lastCall("School_Get_ClassList_of_Courseid_at_Schoolsiteid").param("courseid"));

		final SiteAllClassFragment none = classesOf("12", "104");
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return none.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE;
			}
		}, 20);
		assertEquals(0, none.getListAdapter().getCount());
	}

	@Test
	public void theMessagePageShowsTheAdOrTheResumeWithReloadAndFullScreen()
	{
		String intro = "<p>春季班3月开课，报名即送教材。</p>";
		NewMessageActivity ad = Robolectric.buildActivity(NewMessageActivity.class, intent(NewMessageActivity.class).putExtra("TYPE", 1)
				.putExtra("advert_intro", intro).putExtra("TITLE", R.string.clickads)).setup().get();
		WebView web = (WebView) ad.findViewById(R.id.NewMessageWebView);
		assertEquals(intro, shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("点击广告", text(ad, R.id.Title));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ad.getRequestedOrientation());

		ad.findViewById(R.id.Menu).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		ad.findViewById(R.id.Menu).performClick();
		menu.performItemClick(null, 1, 1);
		assertEquals(View.GONE, ad.findViewById(R.id.relativeLayout1).getVisibility());
		assertTrue((ad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ad.findViewById(R.id.ControlBtn).performClick();
		assertEquals(View.VISIBLE, ad.findViewById(R.id.relativeLayout1).getVisibility());
		assertEquals(0, ad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(View.GONE, ad.findViewById(R.id.ControlBtn).getVisibility());

		NewMessageActivity resume = Robolectric.buildActivity(NewMessageActivity.class, intent(NewMessageActivity.class).putExtra("TYPE", 2)
				.putExtra("DataWithBaseURL", "<h3>简历</h3>")).setup().get();
		assertEquals("<h3>简历</h3>", shadowOf((WebView) resume.findViewById(R.id.NewMessageWebView)).getLastLoadDataWithBaseURL().data);
		assertEquals("我的消息", text(resume, R.id.Title));
	}

	@Test
	public void theNoviceHelpListsItsTips()
	{
		NoviceHelpActivity help = Robolectric.buildActivity(NoviceHelpActivity.class).setup().get();

		assertEquals(4, help.getListAdapter().getCount());
		assertEquals("在首页选择城市和课程分类，查找附近的学校", help.getListAdapter().getItem(0));
	}

	@Test
	public void theSalaryPageLoadsTheReferencePrices() throws Exception
	{
		SalaryActivity salary = Robolectric.buildActivity(SalaryActivity.class).setup().get();

		String url = shadowOf((WebView) salary.findViewById(R.id.salary)).getLastLoadedUrl();
		assertEquals("http://ws.learnsite.example/pages/ReferencePrice.htm", url);
		try (InputStream page = new URL(url).openStream())
		{
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("家教参考价"));
		}
	}

	@Test
	public void theCollectionsShowTheCollectedSchoolsOrCourses() throws Exception
	{
		logIn();
		String[] titles = { "学校", "课程" };
		int[] names = { R.id.schoolsite_name, R.id.site_name };
		String[] collected = { "星空音乐徐家汇校区", "少儿钢琴启蒙" };
		for (int i = 0; i < titles.length; i++)
		{
			ShowCollections screen = Robolectric.buildActivity(ShowCollections.class, intent(ShowCollections.class).putExtra("title", titles[i]))
					.setup().get();
			ListView list = (ListView) screen.findViewById(R.id.expandallcollections);
			assertEquals(titles[i], text(screen, R.id.Title));
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(collected[i], text(list.getAdapter().getView(0, null, list), names[i]));
		}
	}

	private static ShowImageActivity1 pictures(String... ids)
	{
		ArrayList<String> urls = new ArrayList<String>();
		ArrayList<String> states = new ArrayList<String>();
		for (String id : ids)
		{
			urls.add(FILES + "identification" + id + ".png");
			states.add("501".equals(id) ? "1" : "0");
		}
		return Robolectric.buildActivity(ShowImageActivity1.class, intent(ShowImageActivity1.class).putStringArrayListExtra("PicList", urls)
				.putStringArrayListExtra("id", new ArrayList<String>(Arrays.asList(ids))).putStringArrayListExtra("states", states))
				.setup().get();
	}

	private static void delete(ShowImageActivity1 screen)
	{
		screen.findViewById(R.id.deletepic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void theImagePagerDeletesAWaitingPictureOfTheUser() throws Exception
	{
		logIn();
		ShowImageActivity1 screen = pictures("501", "502");
		assertEquals("图片 1/2", text(screen, R.id.tvtitleHeadIndex));
		assertEquals(View.GONE, screen.findViewById(R.id.deletepic).getVisibility());

		((ViewPager) screen.findViewById(R.id.ImageViewPager)).setCurrentItem(1);
		assertEquals("图片 2/2", text(screen, R.id.tvtitleHeadIndex));
		delete(screen);
		waitForToast("删除成功");
		assertEquals("502", StandInServer.lastCall("Study_C2C_Remove_Identification_Blob").param("identificationid"));
		assertEquals("图片 1/1", text(screen, R.id.tvtitleHeadIndex));

		// gone from the store: a second removal fails, as does another user's picture
		delete(pictures("502"));
		waitForToast("删除失败");
		ShadowToast.reset();
		delete(pictures("503"));
		waitForToast("删除失败");
	}

	@Test
	public void theTutorPhotoGridOpensThePictureTapped() throws Exception
	{
		ArrayList<String> small = new ArrayList<String>(Arrays.asList(FILES + "photo1_small.png", FILES + "photo2_small.png"));
		ArrayList<String> big = new ArrayList<String>(Arrays.asList(FILES + "photo1.png", FILES + "photo2.png"));
		TeacherPictureActivity screen = Robolectric.buildActivity(TeacherPictureActivity.class,
				intent(TeacherPictureActivity.class).putExtra("smallurl", small).putExtra("bigurl", big)).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gvpicture);
		assertEquals(2, grid.getAdapter().getCount());

		grid.getAdapter().getView(1, null, grid).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(big, opened.getStringArrayListExtra("PicList"));
		assertEquals(1, opened.getIntExtra("Index", 0));

		TeacherPictureActivity none = Robolectric.buildActivity(TeacherPictureActivity.class,
				intent(TeacherPictureActivity.class).putExtra("smallurl", new ArrayList<String>()).putExtra("bigurl", new ArrayList<String>()))
				.setup().get();
		assertEquals(View.VISIBLE, none.findViewById(R.id.nopicturelayout).getVisibility());
	}
}
