/*
 * Checks the browsing history reached from the Me page. Entries are seeded directly through
 * HistoryStore for a given user id, then the test logs in and opens MyHistoryActivity by clicking
 * Historylayout. tab finds a pager page's ListView, and row builds a row through the adapter, so
 * clicks use the adapter's own listeners. The first test opens a school and a course again, then
 * clears the courses tab only; the second shows that entries are kept apart by user id.
 */
package cn.drarivio.yiqixue.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.drarivio.yiqixue.MyHistoryActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.medol.Course;
import cn.drarivio.yiqixue.medol.SchoolSiteParser;
import cn.drarivio.yiqixue.tool.HistoryStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My browsing history: Me → history, the schools and courses tabs, a row, clearing a tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/** What the school page stores for a visit by the user. */
	private static void visitSite(String userId, String siteId, String name)
	{
		// The site comes from parsing a one-element XML string, so siteId and name become its
		// schoolsiteid and sitename attributes.
		new HistoryStore(RuntimeEnvironment.getApplication(), userId).saveSchoolSite(
				new SchoolSiteParser().parse("<schoolsite schoolsiteid=\"" + siteId + "\" sitename=\"" + name + "\" mapaddress=\"\" score_1=\"4.5\"/>"));
	}

	private static MyHistoryActivity openHistory() throws InterruptedException
	{
		Tab_Me_Activity me = StandIn.open(Tab_Me_Activity.class, null);
		me.findViewById(R.id.Historylayout).performClick();
		// The Intent the Me page started is passed on, so the history screen is built with exactly
		// what the app sent.
		return StandIn.open(MyHistoryActivity.class, StandIn.nextStarted(me));
	}

	/** The list of a tab (0 schools, 1 courses), once the pager has made it. */
	private static ListView tab(MyHistoryActivity history, int index) throws InterruptedException
	{
		// Both pages use the same lvcollection id, so the lookup has to be scoped to the page for
		// the given index.
		return (ListView) StandIn.page(history, index).findViewById(R.id.lvcollection);
	}

	private static View row(ListView list, int position)
	{
		// A null convertView makes the adapter inflate a fresh row, with whatever click handling
		// it attaches.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void visitedSchoolsAndCoursesOpenAgainAndATabClears() throws Exception
	{
		visitSite("1001", "14", "星空音乐徐家汇校区");
		// The course is stored with course id "108" and site id "14"; both come back as extras
		// when the row is clicked below.
		new HistoryStore(RuntimeEnvironment.getApplication(), "1001").saveCourse(
				new Course().parse("<course coursename=\"少儿钢琴启蒙\" price=\"4800\" courseintro=\"4-8岁\"/>"), "108", "14", "2");
		StandIn.logIn("13800000001");
		MyHistoryActivity history = openHistory();

		ListView schools = tab(history, 0);
		assertEquals(1, schools.getAdapter().getCount());
		row(schools, 0).performClick();
		Intent site = StandIn.started(history, SchoolSiteInfoActivity2.class);
		assertEquals("14", site.getStringExtra("schoolsiteid"));

		// tvCourse switches the pager to the courses tab before its list is read.
		history.findViewById(R.id.tvCourse).performClick();
		ListView courses = tab(history, 1);
		assertEquals("少儿钢琴启蒙", StandIn.text(row(courses, 0), R.id.site_name));
		row(courses, 0).performClick();
		Intent course = StandIn.started(history, SiteCourseInfoActivity3.class);
		assertEquals("108", course.getStringExtra("courseid"));
		assertEquals("14", course.getStringExtra("siteid"));

		// Clearing while the courses tab shows must empty that tab alone: courses drop to 0, and
		// schools keep their 1 entry.
		history.findViewById(R.id.tvClear).performClick();
		courses = tab(history, 1);
		assertEquals(0, courses.getAdapter().getCount());
		// The no-result layout is looked up through the list's parent, where it sits beside the
		// list.
		assertEquals(View.VISIBLE, ((View) courses.getParent()).findViewById(R.id.noresultlayout).getVisibility());
		assertEquals(1, tab(history, 0).getAdapter().getCount());
	}

	@Test
	public void eachUserSeesOnlyTheirOwnHistory() throws Exception
	{
		visitSite("1001", "14", "星空音乐徐家汇校区");
		visitSite("1002", "11", "启明外语人民广场校区");
		// An entry stored under the literal id "null" must stay hidden, like the one stored under
		// 1001.
		visitSite("null", "12", "启明外语陆家嘴校区");
		// Logging in with this mobile must make the user 1002, because only 1002's site is
		// expected in the list.
		StandIn.logIn("13800000002");

		ListView schools = tab(openHistory(), 0);
		assertEquals(1, schools.getAdapter().getCount());
		assertEquals("启明外语人民广场校区", StandIn.text(row(schools, 0), R.id.schoolsite_name));
	}
}
