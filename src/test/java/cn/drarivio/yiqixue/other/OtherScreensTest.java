/*
 * Robolectric tests that open screens of the app with StandIn.open and hand-built intents, and
 * check what each screen shows and sends. Expected text matches the records StandInServer answers,
 * and the parameters it received are read back through lastCall. Helpers build explicit intents
 * from the application context, open the class-list screen and return its fragment, and open the
 * picture pager with parallel URL, id and state lists. The collections and picture tests log a
 * user in first.
 */
package cn.drarivio.yiqixue.other;

import static cn.drarivio.yiqixue.StandIn.confirm;
import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The screens nothing in the app starts yet, each opened with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Base for the picture URLs put into extras; file names are appended to it.
	 */
	private static final String FILES = "http://static.example/files/";

	private static Intent intent(Class<?> screen)
	{
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private static SiteAllClassFragment classesOf(String site, String course)
	{
		// The screen shows its classes in a SiteAllClassFragment held under R.id.FrameLayout, and
		// that fragment is returned for the checks.
		return (SiteAllClassFragment) open(ResultAllClassActivity.class,
				intent(ResultAllClassActivity.class).putExtra("schoolsiteid", site).putExtra("courseid", course))
				.getSupportFragmentManager().findFragmentById(R.id.FrameLayout);
	}

	@Test
	public void theClassesOfACourseAtASiteAreListedOrTheEmptyViewShows() throws Exception
	{
		SiteAllClassFragment classes = classesOf("11", "101");
		// rows is given 2, the row count for site 11 and course 101.
		StandIn.rows(classes, 2);
		ListView list = classes.getListView();
		// A null convertView makes the adapter build a fresh row.
		View first = classes.getListAdapter().getView(0, null, list);
		assertEquals("新概念一册周末班", text(first, R.id.ClassTitle));
		assertEquals("上课时间：周六 09:00-11:00", text(first, R.id.schooltime));
		assertEquals("原价：2800", text(first, R.id.CostPrice));
		assertEquals("优惠价：2400", text(first, R.id.PrePrice));
		View second = classes.getListAdapter().getView(1, null, list);
		// The second class has no member price, so its PrePrice view is hidden.
		assertEquals(View.GONE, second.findViewById(R.id.PrePrice).getVisibility());
		// the row without a member price, reused for one with it, shows that price again
		assertEquals(View.VISIBLE, classes.getListAdapter().getView(0, second, list).findViewById(R.id.PrePrice).getVisibility());
		// The reused view now shows the first class's price, so the adapter rebinds every field on
		// reuse.
		assertEquals("优惠价：2400", text(second, R.id.PrePrice));
		// The request for this screen carried the course id from the intent.
		assertEquals("101", StandInServer.lastCall("School_Get_ClassList_of_Courseid_at_Schoolsiteid").param("courseid"));

		// Site 12 with course 104 has no classes; the test idles until the empty view shows, then
		// checks that the count is 0.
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
		// TYPE 1 takes the ad path: HTML from "advert_intro" and a title string resource from
		// "TITLE".
		NewMessageActivity ad = open(NewMessageActivity.class, intent(NewMessageActivity.class).putExtra("TYPE", 1)
				.putExtra("advert_intro", intro).putExtra("TITLE", R.string.clickads));
		WebView web = (WebView) ad.findViewById(R.id.NewMessageWebView);
		assertEquals(intro, shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("点击广告", text(ad, R.id.Title));
		// The ad page asks for landscape orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ad.getRequestedOrientation());

		ad.findViewById(R.id.Menu).performClick();
		// The menu button opens a popup whose content is a ListView, taken from the application
		// shadow's latest popup.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, 0, 0);
		// Menu item 0 reloads the web view once.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		ad.findViewById(R.id.Menu).performClick();
		menu.performItemClick(null, 1, 1);
		// Menu item 1 hides the title bar and sets FLAG_FULLSCREEN on the window.
		assertEquals(View.GONE, ad.findViewById(R.id.relativeLayout1).getVisibility());
		assertTrue((ad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// ControlBtn undoes full screen: the title bar returns, the flag is cleared and the button
		// hides itself.
		ad.findViewById(R.id.ControlBtn).performClick();
		assertEquals(View.VISIBLE, ad.findViewById(R.id.relativeLayout1).getVisibility());
		assertEquals(0, ad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(View.GONE, ad.findViewById(R.id.ControlBtn).getVisibility());

		// TYPE 2 reads its HTML from "DataWithBaseURL" and keeps the default title, 我的消息.
		NewMessageActivity resume = open(NewMessageActivity.class, intent(NewMessageActivity.class).putExtra("TYPE", 2)
				.putExtra("DataWithBaseURL", "<h3>简历</h3>"));
		assertEquals("<h3>简历</h3>", shadowOf((WebView) resume.findViewById(R.id.NewMessageWebView)).getLastLoadDataWithBaseURL().data);
		assertEquals("我的消息", text(resume, R.id.Title));
	}

	@Test
	public void theNoviceHelpListsItsTips()
	{
		NoviceHelpActivity help = open(NoviceHelpActivity.class, null);

		// The help list has four tips, in a fixed order.
		assertEquals(4, help.getListAdapter().getCount());
		assertEquals("在首页选择城市和课程分类，查找附近的学校", help.getListAdapter().getItem(0));
	}

	@Test
	public void theSalaryPageLoadsTheReferencePrices() throws Exception
	{
		SalaryActivity salary = open(SalaryActivity.class, null);

		String url = shadowOf((WebView) salary.findViewById(R.id.salary)).getLastLoadedUrl();
		assertEquals("http://ws.learnsite.example/pages/ReferencePrice.htm", url);
		// The loaded URL is fetched with URL.openStream; the \A delimiter makes next() return the
		// whole page as one token.
		try (InputStream page = new URL(url).openStream())
		{
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("家教参考价"));
		}
	}

	@Test
	public void theCollectionsShowTheCollectedSchoolsOrCourses() throws Exception
	{
		StandIn.logIn("13800000001");
		String[] titles = { "学校", "课程" };
		// The three arrays run in parallel: the title extra, the view id holding the name, and the
		// name expected for that kind.
		int[] names = { R.id.schoolsite_name, R.id.site_name };
		String[] collected = { "星空音乐徐家汇校区", "少儿钢琴启蒙" };
		for (int i = 0; i < titles.length; i++)
		{
			ShowCollections screen = open(ShowCollections.class, intent(ShowCollections.class).putExtra("title", titles[i]));
			ListView list = (ListView) screen.findViewById(R.id.expandallcollections);
			assertEquals(titles[i], text(screen, R.id.Title));
			// Each kind has exactly one collected entry for this user.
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
			// Picture 501 gets state "1" and every other id gets "0"; the three lists line up by
			// index.
			states.add("501".equals(id) ? "1" : "0");
		}
		return open(ShowImageActivity1.class, intent(ShowImageActivity1.class).putStringArrayListExtra("PicList", urls)
				.putStringArrayListExtra("id", new ArrayList<String>(Arrays.asList(ids))).putStringArrayListExtra("states", states));
	}

	private static void delete(ShowImageActivity1 screen) throws InterruptedException
	{
		screen.findViewById(R.id.deletepic).performClick();
		// Delete asks first, and confirm answers the dialog.
		confirm();
	}

	@Test
	public void theImagePagerDeletesAWaitingPictureOfTheUser() throws Exception
	{
		StandIn.logIn("13800000001");
		ShowImageActivity1 screen = pictures("501", "502");
		assertEquals("图片 1/2", text(screen, R.id.tvtitleHeadIndex));
		// On picture 501, with state "1", the delete button is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.deletepic).getVisibility());

		((ViewPager) screen.findViewById(R.id.ImageViewPager)).setCurrentItem(1);
		assertEquals("图片 2/2", text(screen, R.id.tvtitleHeadIndex));
		delete(screen);
		toast("删除成功");
		// The server was asked to remove the picture on page 2, id 502.
		assertEquals("502", StandInServer.lastCall("Study_C2C_Remove_Identification_Blob").param("identificationid"));
		// After the removal the pager counts one picture.
		assertEquals("图片 1/1", text(screen, R.id.tvtitleHeadIndex));

		// gone from the store: a second removal fails, as does another user's picture
		delete(pictures("502"));
		toast("删除失败");
		// Clearing the toasts means the next check can only pass on a new failure toast, not on
		// the one just seen.
		ShadowToast.reset();
		delete(pictures("503"));
		toast("删除失败");
	}

	@Test
	public void theTutorPhotoGridOpensThePictureTapped() throws Exception
	{
		ArrayList<String> small = new ArrayList<String>(Arrays.asList(FILES + "photo1_small.png", FILES + "photo2_small.png"));
		ArrayList<String> big = new ArrayList<String>(Arrays.asList(FILES + "photo1.png", FILES + "photo2.png"));
		TeacherPictureActivity screen = open(TeacherPictureActivity.class,
				intent(TeacherPictureActivity.class).putExtra("smallurl", small).putExtra("bigurl", big));
		GridView grid = (GridView) screen.findViewById(R.id.gvpicture);
		assertEquals(2, grid.getAdapter().getCount());

		// Tapping cell 1 starts ShowImageActivity with the full list of big URLs.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(big, opened.getStringArrayListExtra("PicList"));
		// A default of 0 means that a missing Index extra would fail this check.
		assertEquals(1, opened.getIntExtra("Index", 0));

		TeacherPictureActivity none = open(TeacherPictureActivity.class,
				intent(TeacherPictureActivity.class).putExtra("smallurl", new ArrayList<String>()).putExtra("bigurl", new ArrayList<String>()));
		// With empty URL lists the screen shows its no-picture layout instead of a grid.
		assertEquals(View.VISIBLE, none.findViewById(R.id.nopicturelayout).getVisibility());
	}
}
