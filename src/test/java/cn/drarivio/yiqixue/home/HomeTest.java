/*
 * Robolectric tests of the home tab and the screens it opens: city choice and location, banner
 * ads, cached home data, categories, podcasts, recommendations, discounts, trial sign-ups and the
 * retry views after a network failure. The helpers open screens and poll with until for visible
 * state, count adapter items, draw single rows, and wait for the AddOneClick call that counts a
 * tap. The field home is shared by openHome and the tests; the SharedPreferences file homedatasp
 * holds the cached ad, catalog and podcast XML that a later start shows first.
 */
package cn.drarivio.yiqixue.home;

import static cn.drarivio.yiqixue.StandIn.confirm;
import static cn.drarivio.yiqixue.StandIn.dialog;
import static cn.drarivio.yiqixue.StandIn.follow;
import static cn.drarivio.yiqixue.StandIn.image;
import static cn.drarivio.yiqixue.StandIn.locate;
import static cn.drarivio.yiqixue.StandIn.logIn;
import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.started;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.drarivio.yiqixue.AllsiteyouhuishitingActivity;
import cn.drarivio.yiqixue.BokeAllActivity;
import cn.drarivio.yiqixue.CityAcitvity;
import cn.drarivio.yiqixue.EnrollmentDetialInfoActivity;
import cn.drarivio.yiqixue.MineLoginActivity;
import cn.drarivio.yiqixue.PromotionDetailActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.ShowImageActivity;
import cn.drarivio.yiqixue.ShowadsIntro;
import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Home_Activity;
import cn.drarivio.yiqixue.TuijianDetailActivity;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.view.CustomAlertDialog;
import cn.drarivio.yiqixue.view.TranslateListView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The application context reads and writes SharedPreferences and builds explicit intents.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Set whenever a test opens the home tab; the anonymous checks read it while polling.
	 */
	private Tab_Home_Activity home;

	/** Opens the home tab and lets its two batches of answers arrive. */
	private Tab_Home_Activity openHome() throws InterruptedException
	{
		home = open(Tab_Home_Activity.class, null);
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// Loading is done only when the recommendation layout shows and the ads pager, the
				// category grid and the podcast title all have content.
				return home.findViewById(R.id.tjactivitylayout).getVisibility() == View.VISIBLE && count(home, R.id.AdsMessagePager) > 0
						&& count(home, R.id.gvcourse) > 0 && text(home, R.id.TvTitle).length() > 0;
			}
		});
		return home;
	}

	/**
	 * A view without an adapter yet counts as 0, so polling checks can run before any data
	 * arrives.
	 */
	private static int count(Activity a, int id)
	{
		View v = a.findViewById(id);
		// TranslateListView gets a branch of its own, cast to its own type, before the AdapterView
		// cast.
		if (v instanceof TranslateListView)
		{
			return ((TranslateListView) v).getAdapter() == null ? 0 : ((TranslateListView) v).getAdapter().getCount();
		}
		return ((AdapterView<?>) v).getAdapter() == null ? 0 : ((AdapterView<?>) v).getAdapter().getCount();
	}

	private static void tapItem(Activity a, int listId, int position)
	{
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// The click passes a null view and an id equal to the position.
		list.performItemClick(null, position, position);
	}

	/** A row of a list as its adapter draws it. */
	private static View row(Activity a, int listId, int position)
	{
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// A null convertView makes the adapter build a fresh row that reflects its current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** The intent as another process gets it (extras written to a parcel and read back). */
	private static Intent parcelled(Intent intent)
	{
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinding to 0 is needed, since after writing the read position sits at the end and
		// createFromParcel would read nothing.
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	/** A detail screen opened from home, once its answer is shown. */
	private static <T extends Activity> T openDetail(Class<T> screen, Intent intent) throws InterruptedException
	{
		final T a = open(screen, intent);
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// The content layout becomes visible once the screen's answer has been shown.
				return a.findViewById(R.id.contentlayout).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	private static StandInServer.Call clicked(final String type) throws InterruptedException
	{
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// Only the latest AddOneClick call counts, and it must carry the expected type_id.
				// The tests use 1 for a banner, 3 for a recommendation, 4 for a discount and 5 for
				// a podcast.
				StandInServer.Call c = StandInServer.lastCall("AddOneClick");
				return c != null && c.param("type_id").equals(type);
			}
		});
		return StandInServer.lastCall("AddOneClick");
	}

	@Test
	public void aChosenCityIsShownKeptAndUsedByTheLists() throws Exception
	{
		openHome();
		assertEquals("上海", text(home, R.id.MyCity));
		home.findViewById(R.id.MyCity).performClick();
		Intent choose = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CityAcitvity.class.getName(), choose.getComponent().getClassName());

		CityAcitvity cities = open(CityAcitvity.class, choose);
		assertEquals("北京", text(cities.getListView().getAdapter().getView(0, null, cities.getListView()), R.id.name));
		cities.getListView().performItemClick(null, 0, 0);
		// The city list's own result intent is handed to the home tab, as Android would deliver
		// it.
		shadowOf(home).receiveResult(choose, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

		assertEquals("北京", text(home, R.id.MyCity));
		// Choosing the first city, 北京, stores city id 2.
		assertEquals("2", StudyApp.getInstance().getCityId());
		openHome();
		// The reopened home tab asks for ads with the new city id.
		assertEquals("2", StandInServer.lastCall("School_Get_Advert_List").param("cityid"));
		assertEquals("1 1 1", count(home, R.id.LvTuijian) + " " + count(home, R.id.LvShiting) + " " + count(home, R.id.LvYouhui));
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// The refreshed ads for the new city are also written to the cache, which happens
				// asynchronously.
				return app.getSharedPreferences("homedatasp", 0).getString("adsxml", "").contains("启明外语中关村校区开业");
			}
		});
	}

	@Test
	public void theLocatedCityIsTheNearestOneAndAChangeIsOffered() throws Exception
	{
		// With a location set, the city screen shows the city it locates, 上海.
		locate();
		CityAcitvity cities = open(CityAcitvity.class, new Intent(app, CityAcitvity.class));
		assertEquals("上海", text(cities, R.id.CityName));

		// A stored city that differs from the located one makes the home tab offer a switch when
		// it opens.
		app.getSharedPreferences("city_info", 0).edit().putString("cityname", "北京").putString("cityid", "2").commit();
		home = open(Tab_Home_Activity.class, null);
		CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("定位到您在上海，是否切换到该城市？", ((TextView) dialog.findViewById(R.id.tvmessage)).getText().toString());
		dialog.findViewById(R.id.btnok).performClick();
		assertEquals("上海", text(home, R.id.MyCity));
		// Accepting the switch stores the located city's id, 1.
		assertEquals("1", StudyApp.getInstance().getCityId());
	}

	@Test
	public void aBannerAdOpensItsIntroductionAndCountsTheTap() throws Exception
	{
		openHome();
		assertEquals(3, count(home, R.id.AdsMessagePager));
		assertTrue(app.getSharedPreferences("homedatasp", 0).getString("adsxml", "").contains("智码编程免费公开课"));
		TranslateListView pager = (TranslateListView) home.findViewById(R.id.AdsMessagePager);
		// Moves to the second ad without animation, so the tap lands on it at once.
		pager.setCurrentItem(1, false);
		// A down and an up 50 ms apart that move only one pixel count as a tap on the current ad,
		// not a swipe.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 11, 11, 0));

		ShowadsIntro intro = follow(home, ShowadsIntro.class);
		assertEquals("星空音乐钢琴考级辅导", text(intro, R.id.tvtitle));
		assertEquals("钢琴考级一对一辅导。", text(intro, R.id.tvintro).trim());
		// Banner taps are counted with type 1; the ad on page 1 has id 2.
		assertEquals("2", clicked("1").param("object_id"));
	}

	@Test
	public void theCacheIsShownFirstAndTheRefreshKeptForTheNextStart() throws Exception
	{
		// The cache is filled before the tab opens, with one ad, one category and one podcast.
		app.getSharedPreferences("homedatasp", 0).edit()
				.putString("adsxml", "<adverts><row advertid=\"9\" title=\"旧广告\" img_path=\"http://static.example/files/old.png\"/></adverts>")
				.putString("catalogxml", "<coursetypes><coursetype1 coursetype1id=\"9\" coursetype1name=\"旧分类\"/></coursetypes>")
				.putString("bokexml", "<rows><row podcastid=\"9\" title=\"旧播客\" issue=\"1\"/></rows>").commit();
		home = open(Tab_Home_Activity.class, null);
		// The cached data is shown at once, before any answer arrives.
		assertEquals(1, count(home, R.id.AdsMessagePager));
		assertEquals("旧播客", text(home, R.id.TvTitle));

		// Waits until the fresh catalog has been saved to the cache.
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				return app.getSharedPreferences("homedatasp", 0).getString("catalogxml", "").contains("外语");
			}
		});
		// The screen still shows the cached ad and category: the refresh is only kept for the next
		// start.
		assertEquals(1, count(home, R.id.AdsMessagePager));
		assertEquals(1, count(home, R.id.gvcourse));
		assertEquals("旧分类", ((IDValueObject) ((AdapterView<?>) home.findViewById(R.id.gvcourse)).getAdapter().getItem(0)).getLabel());
	}

	@Test
	public void aCategoryOpensTheResultListOfThatCategory() throws Exception
	{
		openHome();
		assertEquals(5, count(home, R.id.gvcourse));
		tapItem(home, R.id.gvcourse, 1);

		Intent list = started(home, SitWithCourseResultListActivityNew2.class);
		// The result list gets TYPE 1 and a position into StudyApp's favorites, not the category
		// itself.
		assertEquals(1, list.getIntExtra("TYPE", 0));
		IDValueObject chosen = (IDValueObject) StudyApp.getInstance().getFavorites().get(list.getIntExtra("position", 0));
		assertEquals("艺术", chosen.getLabel());
		assertEquals("2", chosen.getName());
		// The category's children begin with the 全部 entry.
		assertEquals("全部", ((IDValueObject) chosen.getChildren().get(0)).getLabel());
	}

	@Test
	public void podcastsPlayAndStopOnHomeAndInTheirList() throws Exception
	{
		// Every data source is reported as 1000 ms long with no preparation delay, so playback can
		// start in the test.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider()
		{
			public ShadowMediaPlayer.MediaInfo get(DataSource source)
			{
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		openHome();
		assertEquals("转行学编程要准备什么", text(home, R.id.TvTitle));
		assertEquals("第12期", text(home, R.id.TvQihao));
		home.findViewById(R.id.TvPlay).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.TvStop).getVisibility());
		// Playing the home podcast counts a click of type 5 for episode 12.
		assertEquals("12", clicked("5").param("object_id"));
		home.findViewById(R.id.TvStop).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.TvPlay).getVisibility());

		home.findViewById(R.id.bokelayout).performClick();
		BokeAllActivity all = follow(home, BokeAllActivity.class);
		assertEquals(3, count(all, R.id.lvboke));
		View episode = row(all, R.id.lvboke, 2);
		assertEquals("如何为孩子选择兴趣班", text(episode, R.id.TvTitle));
		episode.findViewById(R.id.TvPlay).performClick();
		// Drawing the row again shows whether play state is kept by the adapter and not only by
		// the clicked view.
		assertEquals(View.VISIBLE, row(all, R.id.lvboke, 2).findViewById(R.id.TvStop).getVisibility());
		row(all, R.id.lvboke, 2).findViewById(R.id.TvStop).performClick();
		assertEquals(View.VISIBLE, row(all, R.id.lvboke, 2).findViewById(R.id.TvPlay).getVisibility());
	}

	@Test
	public void aRecommendationShowsItsTextPicturesAndSitesNearestFirst() throws Exception
	{
		// With a location set, the sites are listed nearest first.
		locate();
		openHome();
		assertEquals(3, count(home, R.id.LvTuijian));
		tapItem(home, R.id.LvTuijian, 0);
		Intent intent = started(home, TuijianDetailActivity.class);
		assertEquals("1", intent.getStringExtra("tuijianid"));

		TuijianDetailActivity detail = openDetail(TuijianDetailActivity.class, intent);
		assertEquals("星空音乐徐家汇校区", text(detail, R.id.sitename));
		assertEquals("师资：全部音乐学院毕业，平均教龄8年。", text(detail, R.id.intro));
		assertEquals("星空音乐课堂实录", text(detail, R.id.tvtitle));
		// The count covers all applicable sites, while the row shown first is the nearest one.
		assertEquals("2家", text(detail, R.id.tvhowmany));
		assertEquals("星空音乐外滩校区", text(row(detail, R.id.shiyongschool, 0), R.id.tvschoolname));
		assertEquals("1", clicked("3").param("object_id"));

		tapItem(detail, R.id.tuijian_gridview, 0);
		Intent pictures = started(detail, ShowImageActivity.class);
		assertEquals("http://static.example/files/recommendation1_1.png", pictures.getStringArrayListExtra("PicList").get(0));
		detail.findViewById(R.id.showmoresite).performClick();
		// The intent is passed through a parcel, so the site list must survive being written out
		// and read back.
		AllsiteyouhuishitingActivity more = open(AllsiteyouhuishitingActivity.class, parcelled(started(detail, AllsiteyouhuishitingActivity.class)));
		assertEquals(2, count(more, R.id.shiyongschool));
	}

	@Test
	public void aDiscountShowsItsDetailWithCallAndSiteButtons() throws Exception
	{
		locate();
		openHome();
		assertEquals(2, count(home, R.id.LvYouhui));
		tapItem(home, R.id.LvYouhui, 0);

		PromotionDetailActivity detail = openDetail(PromotionDetailActivity.class, started(home, PromotionDetailActivity.class));
		assertEquals("商务英语报名立减500元", text(detail, R.id.youhuititle));
		assertEquals("启明外语", text(detail, R.id.schoolname));
		// The period is shown as start date 至 end date.
		assertEquals("2014-03-01至2030-12-31", text(detail, R.id.promotiontime));
		assertEquals(1, count(detail, R.id.promotion_gridview));
		View site = row(detail, R.id.shiyongschool, 0);
		assertEquals("启明外语人民广场校区", text(site, R.id.tvschoolname));
		assertEquals("211", clicked("4").param("object_id"));

		site.findViewById(R.id.btnphonecall).performClick();
		AlertDialog call = dialog();
		assertEquals("021-63581001", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's action is posted, so the main looper must run before the dial
		// intent can be seen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("tel:021-63581001", shadowOf(detail).getNextStartedActivity().getDataString());
		site.findViewById(R.id.mapshowlayout).performClick();
		assertEquals("11", started(detail, SchoolSiteInfoActivity2.class).getStringExtra("schoolsiteid"));
	}

	@Test
	public void aDiscountAnsweredAfterTheUserLeftIsShownOnReturn() throws Exception
	{
		ActivityController<PromotionDetailActivity> screen = Robolectric.buildActivity(PromotionDetailActivity.class,
				new Intent(app, PromotionDetailActivity.class).putExtra("promotionid", "211"));
		// The screen is paused, its state saved and then stopped before its answer comes.
		final PromotionDetailActivity detail = screen.create().start().resume().get();
		screen.pause().saveInstanceState(new Bundle()).stop();
		// The answer arrives and fills the title while the screen is stopped.
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				return text(detail, R.id.youhuititle).length() > 0;
			}
		});

		screen.restart().resume();
		assertEquals("商务英语报名立减500元", text(detail, R.id.youhuititle));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contentlayout).getVisibility());
		// After the return the content must show and nothing may be left in framelayout.
		assertNull(detail.getSupportFragmentManager().findFragmentById(R.id.framelayout));
	}

	@Test
	public void aTrialSignUpNeedsALoginAndChangesTheButtonAndTheCount() throws Exception
	{
		openHome();
		assertEquals(3, count(home, R.id.LvShiting));
		tapItem(home, R.id.LvShiting, 0);
		final EnrollmentDetialInfoActivity detail = openDetail(EnrollmentDetialInfoActivity.class,
				started(home, EnrollmentDetialInfoActivity.class));
		assertEquals("新概念英语免费试听课", text(detail, R.id.shitingtitle));
		assertEquals("1人参与", text(detail, R.id.tvhowmanystu));
		detail.findViewById(R.id.showmoresite).performClick();
		assertEquals(2, ((List<?>) started(detail, AllsiteyouhuishitingActivity.class).getSerializableExtra("detailItems")).size());

		ImageButton join = (ImageButton) detail.findViewById(R.id.JoinEnrollmentBtn);
		join.performClick();
		// Without a login, joining opens the login screen and sends no request.
		started(detail, MineLoginActivity.class);
		assertNull(StandInServer.lastCall("Study_Set_Promotion_Detail"));

		logIn("13800000001");
		// Round one joins, giving 2 participants and the cancel image; round two cancels, giving 1
		// and the sign-up image again.
		String[] counts = { "2人参与", "1人参与" };
		int[] buttons = { R.drawable.quxiaobaoming, R.drawable.baomingshiting };
		for (int i = 0; i < 2; i++)
		{
			join.performClick();
			confirm();
			final String count = counts[i];
			until(new StandIn.Check()
			{
				public boolean ok()
				{
					return text(detail, R.id.tvhowmanystu).equals(count);
				}
			});
			assertEquals(buttons[i], image(join));
			// Each request carries the logged-in user's id 1001 in its auth part.
			assertEquals("1001", StandInServer.lastCall("Study_Set_Promotion_Detail").auth("user_id"));
		}
	}

	@Test
	public void theRetryViewsLoadAgainOnceTheNetworkIsBack() throws Exception
	{
		StandInServer.stop();
		home = open(Tab_Home_Activity.class, null);
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// Both failure views must be shown: RetryBtn for the top part and failedlayout for
				// the lists.
				return home.findViewById(R.id.RetryBtn) != null && home.findViewById(R.id.failedlayout).getVisibility() == View.VISIBLE;
			}
		});
		StandInServer.start();

		// Tapping the failed text reloads only the lists; the ads and categories still need
		// RetryBtn.
		home.findViewById(R.id.failedtv).performClick();
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				return home.findViewById(R.id.tjactivitylayout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(3, count(home, R.id.LvTuijian));
		home.findViewById(R.id.RetryBtn).performClick();
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// Once ads and categories are back, RetryBtn is removed from the layout.
				return count(home, R.id.AdsMessagePager) == 3 && count(home, R.id.gvcourse) == 5 && home.findViewById(R.id.RetryBtn) == null;
			}
		});
	}

	@Test
	public void aRetryWhileTheTrialsAreStillComingKeepsTrialsAndDiscountsApart() throws Exception
	{
		// the requests go out one by one when the test lets them
		final PausedExecutorService requests = new PausedExecutorService();
		// AsyncTasks go to this paused executor, so each request runs only when the test runs it.
		ShadowPausedAsyncTask.overrideExecutor(requests);
		StandInServer.stop();
		home = open(Tab_Home_Activity.class, null);
		// the ads fail with no network: the retry view
		requests.runNext();
		// Running the main looper delivers the ads failure, and the retry view appears.
		shadowOf(Looper.getMainLooper()).idle();
		// the network is back: recommendations and discounts come, and the trial lessons are asked for
		StandInServer.start();
		// Runs the remaining queued requests, including any the answers queue while the network is
		// back.
		requests.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, count(home, R.id.LvYouhui));

		home.findViewById(R.id.RetryBtn).performClick();
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// Requests queued by the retry are run here, and the check returns false so that
				// the main looper idles before the next check.
				if (requests.hasQueuedTasks())
				{
					requests.runAll();
					return false;
				}
				return count(home, R.id.AdsMessagePager) == 3 && home.findViewById(R.id.tjactivitylayout).getVisibility() == View.VISIBLE;
			}
		});
		// Trials and discounts must keep their own counts, 3 and 2, and the first discount row
		// must still show a discount.
		assertEquals("3 2", count(home, R.id.LvShiting) + " " + count(home, R.id.LvYouhui));
		assertEquals("商务英语报名立减500元", text(row(home, R.id.LvYouhui, 0), R.id.PromotionTitle));
		// Shuts down the paused executor so no queued request outlives the test.
		requests.shutdown();
	}
}
