/*
 * Checks the result list's paging and its folding of long course lists on extra data. moreSites
 * appends 25 sites and their courses to a copy of the base XML and points the system property
 * standin.data at that copy, which ownData clears after the class. The paging test scrolls to the
 * end twice: it waits for the second page, then checks that no third page was asked for.
 */
package cn.drarivio.yiqixue.search;

import static cn.drarivio.yiqixue.StandIn.until;
import static cn.drarivio.yiqixue.search.SearchSteps.results;
import static cn.drarivio.yiqixue.search.SearchSteps.sites;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.StandIn;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Runs the stand-in on its data plus 25 programming schools' sites in Shanghai, the first with 7 courses. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest
{
	@Rule
	public StandIn standIn = new StandIn();

	@BeforeClass
	public static void moreSites() throws Exception
	{
		StringBuilder more = new StringBuilder();
		for (int i = 901; i <= 925; i++)
		{
			more.append("<site id=\"" + i + "\" schoolid=\"4\" cityid=\"1\" districtid=\"103\" bizid=\"10302\" name=\"编程" + i
					+ "校区\" address=\"张江\" lat=\"31.2\" lng=\"121.6\" phone=\"\" ispaid=\"0\" score1=\"4.0\" website=\"\" logo=\"\"/>");
			// Site 901 gets seven courses and every other site gets one. Course ids are the site
			// id times ten plus the index, e.g. 9010 to 9016 for site 901.
			for (int c = 0; c < (i == 901 ? 7 : 1); c++)
			{
				more.append("<course id=\"" + (i * 10 + c) + "\" siteid=\"" + i + "\" categoryid=\"41\" name=\"编程" + c
						+ "\" price=\"1000\" lowprice=\"900\" picture=\"\"/>");
			}
		}
		String data = new String(Files.readAllBytes(new File("stubs/standin-data.xml").toPath()), StandardCharsets.UTF_8);
		File file = File.createTempFile("standin-data", ".xml");
		file.deleteOnExit();
		// The extra elements go just before the closing root tag; without that exact tag the file
		// would be copied unchanged.
		Files.write(file.toPath(), data.replace("</standin>", more + "</standin>").getBytes(StandardCharsets.UTF_8));
		System.setProperty("standin.data", file.getPath());
	}

	@AfterClass
	public static void ownData()
	{
		// Cleared so that test classes run later in the same JVM read their own data.
		System.clearProperty("standin.data");
	}

	/** Scrolls the list to its end, as the user does. */
	private static void scrollToTheEnd(ExpandableListView list)
	{
		// The list's grandparent is the pull-to-refresh view; this cast fails if that nesting
		// changes.
		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) list.getParent().getParent();
		int rows = list.getCount();
		// Reports the last five rows as visible, e.g. rows 15 to 19 of 20, followed by an idle
		// state: a scroll that stops at the bottom.
		pull.onScroll(list, rows - 5, 5, rows);
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void theEndOfAFullPageLoadsTheNextAndAShortPageIsTheLast() throws Exception
	{
		SitWithCourseResultListActivityNew2 result = SearchSteps.openCategory(3);
		assertEquals(20, sites(result, null).size());
		final ExpandableListView list = results(result).getExpandableListView();

		scrollToTheEnd(list);
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// One base site plus the 25 added makes 26, so page 1 holds 20 sites and page 2
				// the other 6.
				return list.getExpandableListAdapter().getGroupCount() == 26;
			}
		});
		assertEquals("2", StandInServer.lastCall("School_Get_SchoolSite_of_coursetypeid_V4").param("page_index"));

		scrollToTheEnd(list);
		// Runs whatever the second scroll posted, so a request for page 3 would already be the
		// last call.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Page 2 brought 6 sites, fewer than a page of 20, so it was the last page.
		assertEquals("2", StandInServer.lastCall("School_Get_SchoolSite_of_coursetypeid_V4").param("page_index"));
	}

	@Test
	public void aSiteWithMoreThanFiveCoursesShowsMoreAndFewer() throws Exception
	{
		SitWithCourseResultListActivityNew2 result = SearchSteps.openCategory(3);
		assertEquals("编程901校区", sites(result, null).get(1));
		ExpandableListView list = results(result).getExpandableListView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();

		// Five courses plus the show-more row at position 5; once expanded, seven courses plus the
		// collapse row at position 7.
		assertEquals(6, adapter.getChildrenCount(1));
		View more = adapter.getChildView(1, 5, true, null, list);
		assertEquals("显示更多", ((TextView) more).getText().toString());
		more.performClick();
		assertEquals(8, adapter.getChildrenCount(1));
		View fewer = adapter.getChildView(1, 7, true, null, list);
		assertEquals("收起", ((TextView) fewer).getText().toString());
		fewer.performClick();
		assertEquals(6, adapter.getChildrenCount(1));
	}
}
