/*
 * Drives the result list screen against the StandInServer. It covers a home category opened with a
 * location fix, the catalog, sort and district pickers, taps on site and course rows, a keyword
 * list opened before the catalog, and a retry after a failed load. Each reload puts a new fragment
 * in the results frame, so a test keeps the old one as before and sites waits for a different one.
 * Request parameters are read back from the server's last call.
 */
package cn.drarivio.yiqixue.search;

import static cn.drarivio.yiqixue.StandIn.locate;
import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.started;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.until;
import static cn.drarivio.yiqixue.search.SearchSteps.choose;
import static cn.drarivio.yiqixue.search.SearchSteps.popup;
import static cn.drarivio.yiqixue.search.SearchSteps.results;
import static cn.drarivio.yiqixue.search.SearchSteps.sites;
import static cn.drarivio.yiqixue.search.SearchSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.SearchSchoolSiteAcitivity;
import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.fragment.RefreshExpandListFragment;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResultListTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * A field rather than a local, so that the anonymous checks in the retry test can read it.
	 */
	private SitWithCourseResultListActivityNew2 result;

	/** Picks a row of the sort picker; the sites the reloaded list shows. */
	private java.util.List<String> sortBy(int row) throws InterruptedException
	{
		// Kept so that sites waits for the reloaded fragment instead of reading the old list at
		// once.
		RefreshExpandListFragment before = results(result);
		// In the sort popup, row 1 is nearest (离我最近) and row 2 is best rated (评价最好), as the tests
		// check against sort_tv.
		tapRow((ListView) popup(result.findViewById(R.id.sort_tv)).getContentView(), row);
		return sites(result, before);
	}

	@Test
	public void aHomeCategoryListsItsSitesWithinFiveKilometresOfTheUserInTheLocatedCity() throws Exception
	{
		// the stand-in's fix, in Shanghai at site 11, handed to the app as the launcher does
		locate();

		result = SearchSteps.openCategory(1);
		// 星空音乐徐家汇校区 also teaches 艺术, 5.9 km away
		assertEquals(Arrays.asList("星空音乐外滩校区"), sites(result, null));
		assertEquals("艺术", text(result, R.id.allcatalog_tv));
		assertEquals("5000米", text(result, R.id.alldistrict_tv));
		StandInServer.Call call = StandInServer.lastCall("School_Get_SchoolSite_of_coursetypeid_V4");
		// Category 1's first course type with no second type (-1), a 5000 m radius around the
		// fix's latitude, and page 1 with a page size of 20.
		assertEquals(Arrays.asList("2", "-1", "5000", "31.2304", "1", "20"), Arrays.asList(call.param("coursetype1id"), call.param("coursetype2id"),
				call.param("distance"), call.param("latitude"), call.param("page_index"), call.param("page_size")));
	}

	@Test
	public void thePickersRefineTheListAndItsRowsOpenTheSchoolAndTheCourse() throws Exception
	{
		result = SearchSteps.openCategory(0);
		assertEquals(Arrays.asList("启明外语人民广场校区", "启明外语陆家嘴校区"), sites(result, null));

		RefreshExpandListFragment before = results(result);
		// Group 0, entry 0 of the catalog picker widens the list to all six sites of the city.
		choose(result.findViewById(R.id.allcatalog_tv), 0, 0);
		assertEquals(Arrays.asList("启明外语人民广场校区", "启明外语陆家嘴校区", "星空音乐徐家汇校区", "星空音乐外滩校区", "博思数理漕河泾校区", "智码编程张江校区"),
				sites(result, before));
		// from the city's centre (no fix): 0.9, 2.7, 3.5, 5.0, 7.4, 12.4 km
		assertEquals(Arrays.asList("启明外语人民广场校区", "星空音乐外滩校区", "启明外语陆家嘴校区", "星空音乐徐家汇校区", "博思数理漕河泾校区", "智码编程张江校区"), sortBy(1));
		// Sorting by best rating puts 徐家汇 first and 外滩 last.
		assertEquals(Arrays.asList("星空音乐徐家汇校区", "智码编程张江校区", "启明外语人民广场校区", "博思数理漕河泾校区", "启明外语陆家嘴校区", "星空音乐外滩校区"), sortBy(2));
		assertEquals("评价最好", text(result, R.id.sort_tv));

		before = results(result);
		// District group 2, entry 1 leaves one site, and the district label takes that district's
		// name.
		choose(result.findViewById(R.id.alldistrict_tv), 2, 1);
		assertEquals(Arrays.asList("星空音乐徐家汇校区"), sites(result, before));
		assertEquals("徐家汇", text(result, R.id.alldistrict_tv));

		ExpandableListView list = results(result).getExpandableListView();
		// Tapping a group row opens the site's page with the site's id.
		list.getExpandableListAdapter().getGroupView(0, true, null, list).performClick();
		assertEquals("14", started(result, SchoolSiteInfoActivity2.class).getStringExtra("schoolsiteid"));
		// Tapping its first child, a course, opens the course page with the site, course and
		// school ids.
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
		Intent course = started(result, SiteCourseInfoActivity3.class);
		assertEquals(Arrays.asList("14", "108", "2"),
				Arrays.asList(course.getStringExtra("siteid"), course.getStringExtra("courseid"), course.getStringExtra("schoolid")));

		result.findViewById(R.id.searchBtn).performClick();
		started(result, SearchSchoolSiteAcitivity.class);
		// The search button starts the search screen and finishes this list.
		assertTrue(result.isFinishing());
	}

	@Test
	public void withoutACatalogTheSortAndTheDistrictListTheWholeCity() throws Exception
	{
		// a keyword list opened before the catalogue has come
		result = open(SitWithCourseResultListActivityNew2.class,
				new Intent(RuntimeEnvironment.getApplication(), SitWithCourseResultListActivityNew2.class).putExtra("TYPE", 3).putExtra("TEXT", "钢琴"));
		assertEquals(Arrays.asList("星空音乐徐家汇校区", "星空音乐外滩校区"), sites(result, null));

		// the pickers refine all of the city's sites, as the catalogue tab says
		assertEquals("全部分类", text(result, R.id.allcatalog_tv));
		assertEquals(Arrays.asList("启明外语人民广场校区", "星空音乐外滩校区", "启明外语陆家嘴校区", "星空音乐徐家汇校区", "博思数理漕河泾校区", "智码编程张江校区"), sortBy(1));
		assertEquals("离我最近", text(result, R.id.sort_tv));
		RefreshExpandListFragment before = results(result);
		choose(result.findViewById(R.id.alldistrict_tv), 2, 1);
		assertEquals(Arrays.asList("星空音乐徐家汇校区"), sites(result, before));
		StandInServer.Call call = StandInServer.lastCall("School_Get_SchoolSite_of_coursetypeid_V4");
		// Both course types stay -1, so there is no category filter; bizid carries the district
		// pick, and ordertype 1 is the nearest sort chosen above.
		assertEquals(Arrays.asList("-1", "-1", "10201", "1"),
				Arrays.asList(call.param("coursetype1id"), call.param("coursetype2id"), call.param("bizid"), call.param("ordertype")));
	}

	@Test
	public void aFailedLoadOffersARetryThatLoadsTheList() throws Exception
	{
		// Stopped first so that the list's first load fails and the retry button appears.
		StandInServer.stop();
		result = open(SitWithCourseResultListActivityNew2.class,
				new Intent(RuntimeEnvironment.getApplication(), SitWithCourseResultListActivityNew2.class).putExtra("TYPE", 3).putExtra("TEXT", "钢琴"));
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				return result.findViewById(R.id.RetryBtn) != null;
			}
		});

		// Restarted before the tap so that the retry reaches a server.
		StandInServer.start();
		result.findViewById(R.id.RetryBtn).performClick();
		// A null before accepts the current fragment once its list is visible.
		assertEquals(Arrays.asList("星空音乐徐家汇校区", "星空音乐外滩校区"), sites(result, null));
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// nothing left over the list
				return result.getSupportFragmentManager().findFragmentById(R.id.FrameLayoutparent) == null;
			}
		});
	}
}
