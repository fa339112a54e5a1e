/*
 * Tests the Search tab's picker search and its history under Robolectric. openTab keeps the tab's
 * controller in a field so history and comeBack work on the same activity, and both need openTab
 * to have run first. SearchSteps.choose picks picker entries, and the tests check the extras of
 * the started result list, the screen opened from them, the server parameters and the saved
 * searches per user.
 */
package cn.drarivio.yiqixue.search;

import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.started;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.search.SearchSteps.choose;
import static cn.drarivio.yiqixue.search.SearchSteps.results;
import static cn.drarivio.yiqixue.search.SearchSteps.rows;
import static cn.drarivio.yiqixue.search.SearchSteps.sites;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.SiteWithCourseResultBySearch;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.TabSearchActivity;
import cn.drarivio.yiqixue.fragment.RefreshExpandListFragment;
import cn.drarivio.yiqixue.medol.StudyApp;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FilterSearchTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private ActivityController<TabSearchActivity> tab;

	private TabSearchActivity openTab()
	{
		tab = Robolectric.buildActivity(TabSearchActivity.class).setup();
		return tab.get();
	}

	private ListView history()
	{
		return (ListView) tab.get().findViewById(R.id.Lvhistory);
	}

	/** Leaves the tab for another screen and comes back to it. */
	private void comeBack()
	{
		// Pause and resume are all it takes; the history assertions after it show the tab reloads
		// its saved searches on resume.
		tab.pause().resume();
	}

	@Test
	public void theFiltersOpenTheResultListAndALastSearchRepeatsIt() throws Exception
	{
		TabSearchActivity screen = openTab();
		choose(screen.findViewById(R.id.llCatalog), 1, 1);
		choose(screen.findViewById(R.id.llDistrict), 1, 0);
		screen.findViewById(R.id.llSort).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_near).performClick();
		screen.findViewById(R.id.btnSearch).performClick();

		Intent list = started(screen, SitWithCourseResultListActivityNew2.class);
		assertEquals(0, list.getIntExtra("TYPE", -1));
		// The same arr comes back when the saved search is tapped below, so a history row replays
		// the exact picks.
		assertArrayEquals(new int[] { 1, 1, 1, 0, 1 }, list.getIntArrayExtra("arr"));
		SitWithCourseResultListActivityNew2 result = open(SitWithCourseResultListActivityNew2.class, list);
		assertEquals(Arrays.asList("启明外语人民广场校区"), sites(result, null));
		assertEquals("英语", text(result, R.id.allcatalog_tv));
		assertEquals("全部黄浦区", text(result, R.id.alldistrict_tv));
		assertEquals("离我最近", text(result, R.id.sort_tv));
		StandInServer.Call call = StandInServer.lastCall("School_Get_SchoolSite_of_coursetypeid_V4");
		// The result list's request carries the chosen type and subtype ids, the district, -1 for
		// bizid and distance, and ordertype 1 for the sort picked above.
		assertEquals(Arrays.asList("1", "11", "101", "-1", "-1", "1"), Arrays.asList(call.param("coursetype1id"), call.param("coursetype2id"),
				call.param("districtid"), call.param("bizid"), call.param("distance"), call.param("ordertype")));

		comeBack();
		// A saved search is labelled by the picks joined with " + ", and the clear row closes the
		// list.
		assertEquals(Arrays.asList("外语/英语 + 全部黄浦区 + 离我最近", "[清空搜索记录]"), rows(history()));
		history().getAdapter().getView(0, null, history()).performClick();
		assertArrayEquals(new int[] { 1, 1, 1, 0, 1 }, started(screen, SitWithCourseResultListActivityNew2.class).getIntArrayExtra("arr"));
	}

	@Test
	public void aTabMadeAgainWhileItsPickersLoadOffersThem() throws Exception
	{
		// hold makes the catalogue and district requests wait; recreate runs before release, so
		// the answers arrive for the rebuilt tab, which tab.get() now returns, and its pickers
		// must still work.
		StandIn.hold();
		openTab();
		// the screen turns before the catalogue and the districts come
		tab.recreate();
		StandIn.release();

		choose(tab.get().findViewById(R.id.llCatalog), 1, 1);
		choose(tab.get().findViewById(R.id.llDistrict), 1, 0);
		assertEquals("外语/英语", text(tab.get(), R.id.TvCatalog));
		assertEquals("全部黄浦区", text(tab.get(), R.id.TvDistrict));
	}

	@Test
	public void theLastFiveSearchesAreListedPerUserAndCleared() throws Exception
	{
		TabSearchActivity screen = openTab();
		// Six searches for groups 0 to 5; only the five newest stay, newest first, so group 0's
		// search drops out.
		for (int group = 0; group < 6; group++)
		{
			choose(screen.findViewById(R.id.llCatalog), group, 0);
			screen.findViewById(R.id.btnSearch).performClick();
		}
		comeBack();
		assertEquals(Arrays.asList("体育 + 全部区域 + 默认排序", "职业技能 + 全部区域 + 默认排序", "学科辅导 + 全部区域 + 默认排序",
				"艺术 + 全部区域 + 默认排序", "外语 + 全部区域 + 默认排序", "[清空搜索记录]"), rows(history()));

		StandIn.logIn("13800000001");
		comeBack();
		// A logged-in user has an empty history of its own; logging out brings the anonymous list
		// back.
		assertEquals(Arrays.asList("暂无历史搜索记录"), rows(history()));

		StudyApp.getInstance().setLoginUser(null);
		comeBack();
		// With five saved searches, row 5 is the clear row, and tapping it empties the list.
		history().getAdapter().getView(5, null, history()).performClick();
		assertEquals(Arrays.asList("暂无历史搜索记录"), rows(history()));
	}

	@Test
	public void aHotKeywordListsItsSitesAndItsPickersRefineThem() throws Exception
	{
		TabSearchActivity screen = openTab();
		screen.findViewById(R.id.tv1).performClick();

		Intent list = started(screen, SiteWithCourseResultBySearch.class);
		assertEquals("英语", list.getStringExtra("TEXT"));
		SiteWithCourseResultBySearch result = open(SiteWithCourseResultBySearch.class, list);
		assertEquals(Arrays.asList("启明外语人民广场校区", "启明外语陆家嘴校区"), sites(result, null));

		// the district and catalogue pickers come with the answer
		RefreshExpandListFragment before = results(result);
		choose(result.findViewById(R.id.alldistrict_tv), 3, 0);
		assertEquals(Arrays.asList("启明外语陆家嘴校区"), sites(result, before));
		assertEquals("全部浦东新区", text(result, R.id.alldistrict_tv));
		assertTrue(result.findViewById(R.id.allcatalog_tv).isEnabled());
		// After the district pick the request is GetSchoolSites with the keyword and district 103,
		// and the catalogue picker stays enabled.
		StandInServer.Call call = StandInServer.lastCall("GetSchoolSites");
		assertEquals(Arrays.asList("英语", "103"), Arrays.asList(call.param("SearchText"), call.param("DistrictId")));
	}
}
