/*
 * Tests the school-site page under Robolectric: what it shows for a site, the visit count and
 * per-user history it writes, how it copes with answers that come while it is stopped or rebuilt,
 * and its call, map, website, introduction, photo and error-report actions. Pages open through
 * StandIn helpers against StandInServer, whose recorded calls are read back by method name, and
 * historySites reads the HistoryStore for one user key. The map test reads fields of the map class
 * directly and reaches a private field by reflection. Order matters where a test holds requests
 * back and releases them around a lifecycle step.
 */
package cn.drarivio.yiqixue.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolEnviromentPic;
import cn.drarivio.yiqixue.SchoolIntroduction;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.ShowImageActivity;
import cn.drarivio.yiqixue.ShowPositionActivity;
import cn.drarivio.yiqixue.ShowWeb;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.medol.SchoolSite2;
import cn.drarivio.yiqixue.tool.HistoryStore;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.InputStream;
import java.lang.reflect.Field;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolSiteTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Loads the sites stored for one user key, "null" with nobody logged in and the user id after
	 * a login, and returns their ids in the store's order.
	 */
	private static ArrayList<String> historySites(String user)
	{
		ArrayList<String> ids = new ArrayList<String>();
		for (Object site : new HistoryStore(RuntimeEnvironment.getApplication(), user).loadSchoolSites())
		{
			ids.add(((SchoolSite2) site).getSchoolSiteId());
		}
		return ids;
	}

	@Test
	public void theSitePageShowsTheSiteItsTrialLessonAndFirstComment() throws Exception
	{
		SchoolSiteInfoActivity2 page = StandIn.sitePage("11");

		assertEquals("启明外语人民广场校区", StandIn.text(page, R.id.schoolsite_name));
		// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
		// drawable, the badge site 11 has and site 13 lacks below.
		assertNotNull(((TextView) page.findViewById(R.id.schoolsite_name)).getCompoundDrawables()[2]);
		assertEquals("4.6分", StandIn.text(page, R.id.tvwholestar));
		assertEquals("师资：4.5 环境：4.3 交通：4.4", StandIn.text(page, R.id.tvshizi) + " " + StandIn.text(page, R.id.tvhuanjing) + " "
				+ StandIn.text(page, R.id.tvweizhi));
		assertEquals("上海市黄浦区人民大道100号", StandIn.text(page, R.id.tvaddress));
		assertEquals("021-63581001", StandIn.text(page, R.id.tvphone));
		// The trial list's adapter holds one row whose view is a plain TextView, and the offers
		// list below is present but empty.
		ListView trials = (ListView) page.findViewById(R.id.shitinglv);
		assertEquals(1, trials.getAdapter().getCount());
		assertEquals("新概念英语免费试听课", ((TextView) trials.getAdapter().getView(0, null, trials)).getText().toString());
		assertEquals(0, ((ListView) page.findViewById(R.id.youhuilv)).getAdapter().getCount());
		assertEquals("王明", StandIn.text(page, R.id.CourseCommentUser));
		assertEquals("1条评论", StandIn.text(page, R.id.comment_size));
		// the visit is counted and kept in the history of nobody logged in
		assertEquals("11", StandInServer.lastCall("AddOneClick").param("object_id"));
		assertEquals(Arrays.asList("11"), historySites("null"));

		// an unpaid site has no badge
		assertNull(((TextView) StandIn.sitePage("13").findViewById(R.id.schoolsite_name)).getCompoundDrawables()[2]);
	}

	@Test
	public void wholeNumberAndMissingScoresShowOnTheSitePage() throws Exception
	{
		// Four score attribute texts are given before the pages open; the assertions trace the
		// formatting: site 14 shows whole numbers with one decimal, 5 as 5.0 and 4 as 4.0, while
		// site 15 shows 0.0 for each part yet 3.0 overall.
		StandIn.restartWith("score1=\"4.8\" score2=\"4.7\" score3=\"4.6\" score4=\"4.5\"", "score1=\"5\" score2=\"4\" score3=\"5\" score4=\"4.5\"",
				"score1=\"4.1\" score2=\"4.0\" score3=\"3.9\" score4=\"4.0\"", "score1=\"\" score2=\"\" score3=\"\" score4=\"\"");

		SchoolSiteInfoActivity2 page = StandIn.sitePage("14");
		assertEquals("5.0分", StandIn.text(page, R.id.tvwholestar));
		assertEquals("师资：4.0 环境：5.0 交通：4.5", StandIn.text(page, R.id.tvshizi) + " " + StandIn.text(page, R.id.tvhuanjing) + " "
				+ StandIn.text(page, R.id.tvweizhi));

		// a site nobody has rated yet
		page = StandIn.sitePage("15");
		assertEquals("3.0分", StandIn.text(page, R.id.tvwholestar));
		assertEquals("师资：0.0 环境：0.0 交通：0.0", StandIn.text(page, R.id.tvshizi) + " " + StandIn.text(page, R.id.tvhuanjing) + " "
				+ StandIn.text(page, R.id.tvweizhi));
	}

	@Test
	public void aSiteThatArrivesWhileTheAppIsAwayShowsOnReturn() throws Exception
	{
		// hold makes requests wait; the page is set up, paused, stopped and its state saved before
		// release lets the answer in, and after restart and resume the name must show with no
		// fragment in framelayout.
		StandIn.hold();
		ActivityController<SchoolSiteInfoActivity2> controller = Robolectric.buildActivity(SchoolSiteInfoActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), SchoolSiteInfoActivity2.class).putExtra("schoolsiteid", "11")).setup();
		controller.pause().stop().saveInstanceState(new Bundle());
		StandIn.release();
		SchoolSiteInfoActivity2 page = StandIn.loaded(controller.get());

		controller.restart().resume();
		assertEquals("启明外语人民广场校区", StandIn.text(page, R.id.schoolsite_name));
		assertNull(page.getSupportFragmentManager().findFragmentById(R.id.framelayout));
	}

	@Test
	public void aPageMadeAgainWhileItsFirstCommentFailsToComeOffersARetry() throws Exception
	{
		StandIn.hold();
		// create alone issues the site's request, which send lets through before the rest of the
		// lifecycle runs.
		final ActivityController<SchoolSiteInfoActivity2> turning = Robolectric.buildActivity(SchoolSiteInfoActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), SchoolSiteInfoActivity2.class).putExtra("schoolsiteid", "11")).create();
		// the site's request goes at once
		StandIn.send();
		turning.start().postCreate(null).resume().visible();
		// the site's answer adds the comment preview, whose request waits
		StandIn.until(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return turning.get().getSupportFragmentManager().findFragmentById(R.id.Comment_Layout) != null;
			}
		});
		// the screen turns, and the network is lost before the comment comes
		turning.recreate();
		// Stopping the server before release makes the held comment request fail, and it fails for
		// the rebuilt page, since turning.get() now returns the activity recreate made.
		StandInServer.stop();
		StandIn.release();
		StandIn.until(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return turning.get().findViewById(R.id.RetryBtn) != null;
			}
		});

		// With the server back, RetryBtn asks again, and the comment fields fill on the same
		// rebuilt page.
		StandInServer.start();
		turning.get().findViewById(R.id.RetryBtn).performClick();
		SchoolSiteInfoActivity2 page = StandIn.loaded(turning.get());
		assertEquals("王明", StandIn.text(page, R.id.CourseCommentUser));
		assertEquals("1条评论", StandIn.text(page, R.id.comment_size));
	}

	@Test
	public void historyKeepsOneRowASiteForEachUser() throws Exception
	{
		// Visiting 11 twice leaves one row, and the logged-in visit to 14 goes to user 1001's
		// list, not the anonymous one.
		StandIn.sitePage("11");
		StandIn.sitePage("11");
		StandIn.logIn("13800000001");
		StandIn.sitePage("14");

		assertEquals(Arrays.asList("11"), historySites("null"));
		assertEquals(Arrays.asList("14"), historySites("1001"));
	}

	@Test
	public void callingAsksFirstThenDials() throws Exception
	{
		SchoolSiteInfoActivity2 page = StandIn.sitePage("11");

		page.findViewById(R.id.tvphonecall).performClick();
		// The call button raises a dialog showing the number; the intent comes only after the
		// positive button, as ACTION_CALL with a tel: URI.
		AlertDialog dialog = StandIn.dialog();
		assertEquals("021-63581001", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent call = StandIn.nextStarted(page);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-63581001", call.getDataString());
	}

	@Test
	public void theMapShowsTheSiteAndThenWhereIAm() throws Exception
	{
		SchoolSiteInfoActivity2 page = StandIn.sitePage("14");
		page.findViewById(R.id.tvaddressmap).performClick();
		final ShowPositionActivity map = StandIn.follow(page, ShowPositionActivity.class);
		final MapView mapView = (MapView) map.findViewById(R.id.bdmapView);
		final BaiduMap baiduMap = mapView.getMap();
		// The map is centered only after the address has been looked up, so the wait polls center
		// with limit 10.
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return baiduMap.center != null;
			}
		}, 10);

		// 上海市徐汇区漕溪北路595号 in the geocoder's table
		assertEquals(31.1880, baiduMap.center.latitude, 1e-9);
		assertEquals(121.4365, baiduMap.center.longitude, 1e-9);
		// Zoom 15 and one overlay; clicking the map's first child adds a TextView as its second
		// child, whose caption is checked.
		assertEquals(15f, baiduMap.zoom, 0);
		assertEquals(1, baiduMap.overlays.size());
		mapView.getChildAt(0).performClick();
		assertEquals("学校所在位置", ((TextView) mapView.getChildAt(1)).getText().toString());

		// btnlocation turns on my-location; once location data arrives the map is recentred on it,
		// so the latitude moves from the site's 31.1880 to 31.2304.
		map.findViewById(R.id.btnlocation).performClick();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return baiduMap.myLocationData != null;
			}
		}, 10);
		assertTrue(baiduMap.myLocationEnabled);
		assertEquals(31.2304, baiduMap.center.latitude, 1e-9);

		// tapped twice before a fix comes: no client is left asking for fixes
		Field client = ShowPositionActivity.class.getDeclaredField("locationClient");
		client.setAccessible(true);
		map.findViewById(R.id.btnlocation).performClick();
		LocationClient first = (LocationClient) client.get(map);
		map.findViewById(R.id.btnlocation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isStarted());
		assertFalse(((LocationClient) client.get(map)).isStarted());
	}

	@Test
	public void websiteAndIntroductionOpenTheirPages() throws Exception
	{
		SchoolSiteInfoActivity2 page = StandIn.sitePage("11");

		page.findViewById(R.id.tvschoolurlshow).performClick();
		ShowWeb web = StandIn.follow(page, ShowWeb.class);
		// The website page loads the school's intro URL built with schoolid 1, and the visit is
		// counted with type_id 2.
		assertEquals("http://ws.learnsite.example/pages/SchoolIntro.aspx?schoolid=1",
				shadowOf((WebView) web.findViewById(R.id.salary)).getLastLoadedUrl());
		assertEquals("2", StandInServer.lastCall("AddOneClick").param("type_id"));

		page.findViewById(R.id.tvschoolenintro).performClick();
		SchoolIntroduction intro = StandIn.follow(page, SchoolIntroduction.class);
		assertEquals("启明外语人民广场校区", StandIn.text(intro, R.id.Title));
		String url = shadowOf((WebView) intro.findViewById(R.id.salary)).getLastLoadedUrl();
		// The intro page loads a URL the test opens itself; Scanner with the \A delimiter, the
		// start of input, makes next() return the whole body, and try-with-resources closes the
		// stream.
		try (InputStream in = new URL(url).openStream())
		{
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("启明外语创办于2003年"));
		}

		// a site without a website says so
		StandIn.sitePage("12").findViewById(R.id.tvschoolurlshow).performClick();
		assertEquals("该学校暂无官网", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void environmentPhotosOpenFullScreenAtTheTappedOne() throws Exception
	{
		SchoolSiteInfoActivity2 page = StandIn.sitePage("11");
		page.findViewById(R.id.tvschoolenviroment).performClick();
		final SchoolEnviromentPic photos = StandIn.follow(page, SchoolEnviromentPic.class);
		// The pull-to-refresh wrapper holds the real GridView; its adapter is set only after the
		// photo list comes, hence the wait on a non-null adapter.
		final GridView grid = ((PullToRefreshGridView) photos.findViewById(R.id.picgridview)).getRefreshableView();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return grid.getAdapter() != null;
			}
		}, 20);

		assertEquals(2, grid.getAdapter().getCount());
		// Tapping photo 1 opens the full-screen pager with both URLs in PicList and position 1
		// current.
		grid.getAdapter().getView(1, null, grid).performClick();
		ShowImageActivity pager = StandIn.follow(photos, ShowImageActivity.class);
		ViewPager images = (ViewPager) pager.findViewById(R.id.ImageViewPager);
		assertEquals(2, images.getAdapter().getCount());
		assertEquals(1, images.getCurrentItem());
		assertEquals(Arrays.asList("http://static.example/files/site11_env1.png", "http://static.example/files/site11_env2.png"),
				pager.getIntent().getStringArrayListExtra("PicList"));
	}

	@Test
	public void anErrorReportSendsTheChosenType() throws Exception
	{
		SchoolSiteInfoActivity2 page = StandIn.sitePage("11");

		page.findViewById(R.id.errorCorrectionBtn).performClick();
		AlertDialog types = StandIn.newDialog();
		assertEquals(Arrays.asList("电话错误", "地址错误", "已停业"), Arrays.asList(shadowOf(types).getItems()));
		// Item 1 of the three types leads to a confirm dialog naming it; after the positive button
		// and the toast, the report carries site 11 and type id 2, so index 1 maps to id 2 for
		// site reports.
		shadowOf(types).clickOnItem(1);
		AlertDialog confirm = StandIn.dialog();
		assertEquals("确定提交纠错：地址错误？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.toast("提交成功，谢谢您的反馈");

		StandInServer.Call report = StandInServer.lastCall("School_Report_Error");
		assertEquals("11", report.param("error_item_id"));
		assertEquals("2", report.param("error_type_id"));
	}

	@Test
	public void noReportWithoutAChosenTypeAndNoSecondListWhileOneIsComing() throws Exception
	{
		SchoolSiteInfoActivity2 page = StandIn.sitePage("11");

		page.findViewById(R.id.errorCorrectionBtn).performClick();
		// The second tap comes while the type list is still being fetched, so it only shows a
		// toast and makes no second School_Get_Error_Type request, as the count of 2 at the end
		// shows.
		page.findViewById(R.id.errorCorrectionBtn).performClick();
		assertEquals("操作太快了，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Cancelling the list with the negative button sends no report.
		StandIn.newDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(StandInServer.lastCall("School_Report_Error"));

		// after a cancel the button asks again
		page.findViewById(R.id.errorCorrectionBtn).performClick();
		assertTrue(StandIn.newDialog().isShowing());
		// Two fetches in all: the first tap and the one after the cancel.
		assertEquals(2, countCalls("School_Get_Error_Type"));
	}

	private static int countCalls(String method)
	{
		// Counts every recorded StandInServer call with this method name; zero when none was made.
		int n = 0;
		for (StandInServer.Call c : StandInServer.calls())
		{
			if (c.method.equals(method))
			{
				n++;
			}
		}
		return n;
	}
}
