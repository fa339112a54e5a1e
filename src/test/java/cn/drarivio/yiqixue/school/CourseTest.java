/*
 * Drives the course list and the course page through real activities under Robolectric, with
 * StandInServer answering and recording requests, and checks what each screen shows, which intents
 * it starts and which calls reach the server. Each test opens its screen through StandIn helpers,
 * acts on views with performClick, and waits with idleUntil on a Check before asserting on lists
 * or text that fill in later. The popup helpers read whichever window was added last, so they only
 * work right after the click that opens a popup. pianoCourse reaches the course page from a
 * search-result row, and four tests start from it.
 */
package cn.drarivio.yiqixue.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.VideoView;

import cn.drarivio.yiqixue.LancherActicity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteCourseListActivity;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.VideoPlayActivity;
import cn.drarivio.yiqixue.adapter.SchoolSiteAdapter;
import cn.drarivio.yiqixue.fragment.CourseVideoFragment;
import cn.drarivio.yiqixue.fragment.SchoolSiteCourseListFragment2;
import cn.drarivio.yiqixue.medol.CollectItem;
import cn.drarivio.yiqixue.medol.CourseInfo;
import cn.drarivio.yiqixue.medol.CourseParser;
import cn.drarivio.yiqixue.medol.SchoolParser;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.tool.HistoryStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CourseTest
{
	/**
	 * JUnit applies only public rule fields, and since it builds a new test object for each
	 * method, every test gets its own StandIn.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Reads the adapter row by row and casts each item to CourseInfo, so the list holds the course
	 * names in the order the current sort and filter left them; an empty adapter gives an empty
	 * list.
	 */
	private static List<String> names(SchoolSiteCourseListFragment2 list)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++)
		{
			names.add(((CourseInfo) list.getListAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** The first list view in the popup window opened last. */
	private static ListView popupList(View view)
	{
		// Depth-first search: the view itself if it is a ListView, else each child in index order,
		// returning the first hit, so a list nested in an early child wins over a later sibling;
		// null when no list is found.
		if (view instanceof ListView)
		{
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			ListView found = popupList(((ViewGroup) view).getChildAt(i));
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private static View popup()
	{
		// The last root name is taken as the newest window, the popup the previous click opened;
		// with no windows at all the index is -1 and the array access throws.
		String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
		return WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
	}

	/** The page of course 108 at site 14, opened from its row in the search results, with a location fix. */
	private static SiteCourseInfoActivity3 pianoCourse() throws InterruptedException
	{
		// the launcher takes the fix before it moves on
		StandIn.nextStarted(StandIn.open(LancherActicity.class, null));
		// A bare Activity is enough here: it only hosts the adapter and is the screen the row's
		// click starts the course page from.
		Activity results = StandIn.open(Activity.class, null);
		SchoolSiteAdapter adapter = new SchoolSiteAdapter(results, 1);
		// One site, 14, with one course, 108, so group 0 child 0 below is that course's row.
		adapter.setItems(new SchoolParser().getSites("<rows><schoolsite schoolsiteid=\"14\" schoolid=\"2\" sitename=\"星空音乐徐家汇校区\">"
				+ "<row courseid=\"108\" coursename=\"少儿钢琴启蒙\" h_price=\"4800\" l_price=\"4320\" schoolsiteid=\"14\"/></schoolsite></rows>"));
		// getChildView with no view to reuse and no parent builds a fresh row; its click starts
		// the course page from results, and StandIn.follow takes that page as a
		// SiteCourseInfoActivity3 before StandIn.loaded hands it back.
		adapter.getChildView(0, 0, true, null, null).performClick();
		return StandIn.loaded(StandIn.follow(results, SiteCourseInfoActivity3.class));
	}

	@Test
	public void theCourseListFiltersBySubcategoryAndSortsByPriceOrRating() throws Exception
	{
		// Favorites get one top-level type with subtypes 11 then 12; the later pick of row 0 in
		// the CourseType2 list relies on 11 coming first, which is why the catalogue button then
		// shows that subtype's name.
		StudyApp.getInstance().setFavorites(new CourseParser().parse("<rows><coursetype1 coursetype1id=\"1\" coursetype1name=\"外语\">"
				+ "<coursetype2 coursetype2id=\"11\" coursetype2name=\"英语\"/><coursetype2 coursetype2id=\"12\" coursetype2name=\"日语\"/>"
				+ "</coursetype1></rows>"));
		SchoolSiteInfoActivity2 site = StandIn.sitePage("11");
		site.findViewById(R.id.tvcourselist).performClick();
		SchoolSiteCourseListActivity courses = StandIn.follow(site, SchoolSiteCourseListActivity.class);
		final SchoolSiteCourseListFragment2 list = (SchoolSiteCourseListFragment2) courses.getSupportFragmentManager()
				.findFragmentById(R.id.FrameLayout);
		// The course rows arrive after the page opens; the wait goes on until the adapter has at
		// least one row, with 20 as its limit.
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return list.getListAdapter().getCount() > 0;
			}
		}, 20);
		assertEquals("启明外语人民广场校区", StandIn.text(courses, R.id.Title));
		// cheapest first
		assertEquals(Arrays.asList("新概念英语第一册", "日语N2冲刺班", "雅思7分强化班"), names(list));

		// sort_tv opens a popup; popup() must run after this click to find that window, and
		// performItemClick(null, 1, 1) picks position 1 without a row view, after which the rows
		// follow the rating order and alphalayout is hidden.
		courses.findViewById(R.id.sort_tv).performClick();
		popupList(popup()).performItemClick(null, 1, 1);
		assertEquals("评价最好", StandIn.text(courses, R.id.sort_tv));
		assertEquals(View.GONE, courses.findViewById(R.id.alphalayout).getVisibility());
		assertEquals(Arrays.asList("新概念英语第一册", "雅思7分强化班", "日语N2冲刺班"), names(list));

		// The catalogue popup's CourseType2 list is found by id in the newest window; picking
		// position 0 leaves only the courses of subtype 11, two of the three.
		courses.findViewById(R.id.allcatalog_tv).performClick();
		((ListView) popup().findViewById(R.id.CourseType2)).performItemClick(null, 0, 0);
		assertEquals("英语", StandIn.text(courses, R.id.allcatalog_tv));
		assertEquals(Arrays.asList("新概念英语第一册", "雅思7分强化班"), names(list));

		// Row 0 is the cheapest remaining course; its click starts the course page with the site
		// id the list was opened for, course id 101 and school id 1 as string extras.
		list.getListAdapter().getView(0, null, list.getListView()).performClick();
		Intent course = StandIn.started(courses, SiteCourseInfoActivity3.class);
		assertEquals("11", course.getStringExtra("siteid"));
		assertEquals("101", course.getStringExtra("courseid"));
		assertEquals("1", course.getStringExtra("schoolid"));
	}

	@Test
	public void theCoursePageShowsTheCourseAtItsSiteAndWritesTheHistory() throws Exception
	{
		SiteCourseInfoActivity3 page = pianoCourse();

		assertEquals("少儿钢琴启蒙", StandIn.text(page, R.id.site_course_name));
		assertEquals("4800元起", StandIn.text(page, R.id.class_price));
		assertEquals("4.8分", StandIn.text(page, R.id.tvwholestar));
		assertEquals("效果：4.8 内容：4.7 环境：4.8", StandIn.text(page, R.id.sc));
		assertEquals("5.9km", StandIn.text(page, R.id.tvdistance));
		assertEquals("星空音乐艺术中心", StandIn.text(page, R.id.tvschoolname));
		assertEquals("上海市徐汇区漕溪北路595号", StandIn.text(page, R.id.tvaddress));
		assertEquals("4-8岁，一对一授课，每周一次。", StandIn.text(page, R.id.tvcourseinfo).trim());
		assertEquals("李红", StandIn.text(page, R.id.CourseCommentUser));
		assertEquals("1条评论", StandIn.text(page, R.id.comment_size));
		// Opening the page counts a visit: the last AddOneClick request carries the course id as
		// object_id.
		assertEquals("108", StandInServer.lastCall("AddOneClick").param("object_id"));

		// "null" is the user key the history uses with nobody logged in; loadCourses returns a raw
		// list, hence the casts to CollectItem, and one visit gives exactly one row holding both
		// the course and the site.
		ArrayList history = new HistoryStore(RuntimeEnvironment.getApplication(), "null").loadCourses();
		assertEquals(1, history.size());
		assertEquals("108", ((CollectItem) history.get(0)).getCourseId());
		assertEquals("14", ((CollectItem) history.get(0)).getSiteId());
	}

	@Test
	public void wholeNumberRatingsShowOnTheCoursePage() throws Exception
	{
		// StandIn.restartWith gets score attribute text before the page opens; the assertions then
		// trace the formatting, whole numbers such as 5 and 4 gaining one decimal as 5.0 and 4.0
		// while 4.5 stays as it is.
		StandIn.restartWith("score=\"4.8\" score1=\"4.8\" score2=\"4.7\" score3=\"4.8\"", "score=\"5\" score1=\"5\" score2=\"4\" score3=\"4.5\"");

		SiteCourseInfoActivity3 page = StandIn.coursePage("108", "14", "2");
		assertEquals("5.0分", StandIn.text(page, R.id.tvwholestar));
		assertEquals("效果：5.0 内容：4.0 环境：4.5", StandIn.text(page, R.id.sc));
	}

	@Test
	public void aCourseThatArrivesWhileTheAppIsAwayShowsOnReturn() throws Exception
	{
		// hold makes requests wait, so setup ends before the course data comes.
		StandIn.hold();
		ActivityController<SiteCourseInfoActivity3> controller = Robolectric.buildActivity(SiteCourseInfoActivity3.class,
				new Intent(RuntimeEnvironment.getApplication(), SiteCourseInfoActivity3.class).putExtra("courseid", "108").putExtra("siteid", "14")
						.putExtra("schoolid", "2")).setup();
		// Pause, stop and a saved state put the page where a backgrounded app is; release then
		// lets the answer arrive in that state, and the test checks it still reaches the screen
		// after restart and resume.
		controller.pause().stop().saveInstanceState(new Bundle());
		StandIn.release();
		SiteCourseInfoActivity3 page = StandIn.loaded(controller.get());

		controller.restart().resume();
		assertEquals("少儿钢琴启蒙", StandIn.text(page, R.id.site_course_name));
		assertNull(page.getSupportFragmentManager().findFragmentById(R.id.framelayout));
	}

	@Test
	public void callingTheCourseLogsTheCallThenDials() throws Exception
	{
		// The login makes the call request carry user_id 1001 and this phone, as asserted below.
		StandIn.logIn("13800000001");
		SiteCourseInfoActivity3 page = pianoCourse();

		page.findViewById(R.id.btnphonecall).performClick();
		// StandIn.confirm answers the prompt the call button raises; the dial intent is checked
		// after it.
		StandIn.confirm();

		assertEquals("tel:021-64871004", StandIn.nextStarted(page).getDataString());
		// The call is logged by a request that can finish after the dial intent, so the wait polls
		// for it with limit 10 before its four parameters are read in order.
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return StandInServer.lastCall("School_Set_SchoolSite_of_call_V1") != null;
			}
		}, 10);
		StandInServer.Call call = StandInServer.lastCall("School_Set_SchoolSite_of_call_V1");
		assertEquals(Arrays.asList("14", "108", "1001", "13800000001"),
				Arrays.asList(call.param("schoolsite_id"), call.param("course_id"), call.param("user_id"), call.param("phone")));
	}

	@Test
	public void theVideoPlaysWithItsBufferingRate() throws Exception
	{
		SiteCourseInfoActivity3 page = pianoCourse();
		assertEquals("少儿钢琴启蒙相关视频", StandIn.text(page, R.id.tvwhosevideo));

		page.findViewById(R.id.btnplay).performClick();
		// The intent btnplay started is fed to a controller so the player really runs; setup moves
		// it through create, start and resume.
		ActivityController<VideoPlayActivity> playing = Robolectric.buildActivity(VideoPlayActivity.class, StandIn.nextStarted(page)).setup();
		final VideoPlayActivity player = playing.get();
		assertEquals("http://static.example/files/course108.mp4",
				shadowOf((VideoView) player.findViewById(R.id.vvcourse)).getVideoPath());
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				// Waits for the buffering line to show a whole-number rate in KB/s; showpercentll
				// must then be visible.
				return StandIn.text(player, R.id.tvpercentvideo).matches("正在缓冲 \\d+KB/s");
			}
		}, 10);
		assertEquals(View.VISIBLE, player.findViewById(R.id.showpercentll).getVisibility());

		// its view made again, as on a return from the back stack, measures the rate again
		CourseVideoFragment video = (CourseVideoFragment) player.getSupportFragmentManager().findFragmentById(R.id.FrameLayout);
		// Detach then attach tears down and rebuilds the fragment's view while keeping the
		// fragment; executePendingTransactions applies each at once, so the second wait reads the
		// rebuilt view's rate text.
		player.getSupportFragmentManager().beginTransaction().detach(video).commit();
		player.getSupportFragmentManager().executePendingTransactions();
		player.getSupportFragmentManager().beginTransaction().attach(video).commit();
		player.getSupportFragmentManager().executePendingTransactions();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return StandIn.text(player, R.id.tvpercentvideo).matches("正在缓冲 \\d+KB/s");
			}
		}, 10);
		playing.destroy();
	}

	@Test
	public void anErrorReportOnTheCourseSendsTheChosenType() throws Exception
	{
		SiteCourseInfoActivity3 page = pianoCourse();

		page.findViewById(R.id.errorCorrectionBtn).performClick();
		// newDialog yields the type list; its three items are checked in order before item 0 is
		// chosen and confirmed, and the report then carries course 108 as error_item_id.
		AlertDialog types = StandIn.newDialog();
		assertEquals(Arrays.asList("价格错误", "课程已停开", "信息不符"), Arrays.asList(shadowOf(types).getItems()));
		shadowOf(types).clickOnItem(0);
		StandIn.confirm();
		StandIn.toast("提交成功，谢谢您的反馈");

		StandInServer.Call report = StandInServer.lastCall("School_Report_Error");
		assertTrue(report.param("error_item_id").equals("108") && report.param("error_type_id").equals("4"));
	}
}
