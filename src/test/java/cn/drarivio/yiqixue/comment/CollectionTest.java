/*
 * Checks collecting school sites and courses from their pages, and viewing the collections. A
 * collect tap sends Study_C2C_Set_To_My_Collection_V2, after which the button image, the logged-in
 * user's collections and the next login document from StandIn.loginDocument must all agree. When
 * logged out, the tap goes to login instead and nothing is sent. MyCollectionActivity shows
 * schools on page 0 and courses on page 1, and each row opens its detail screen with its ids as
 * extras.
 */
package cn.drarivio.yiqixue.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.drarivio.yiqixue.MineLoginActivity;
import cn.drarivio.yiqixue.MyCollectionActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.medol.CollectItem;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.SchoolSite2;
import cn.drarivio.yiqixue.medol.StudyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest
{
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void collectingASchoolAndACourseFollowsTheStandInsAnswer() throws Exception
	{
		StandIn.logIn("13800000001");
		SchoolSiteInfoActivity2 school = StandIn.sitePage("11");
		// The button image shows the state: collectionbtn when not collected, collectalready
		// after.
		assertEquals(R.drawable.collectionbtn, StandIn.image(school.findViewById(R.id.CollectionBtn)));

		StandIn.clickFor(school.findViewById(R.id.CollectionBtn), "收藏成功");
		assertEquals(R.drawable.collectalready, StandIn.image(school.findViewById(R.id.CollectionBtn)));
		// The user held in memory is updated without another login, with site 11 first in its
		// school sites.
		assertEquals("11", ((SchoolSite2) StudyApp.getInstance().getLoginUser().getCollections().getSchoolSites().get(0)).getSchoolSiteId());
		StandInServer.Call call = StandInServer.lastCall("Study_C2C_Set_To_My_Collection_V2");
		// Joining the four request parameters into one string lets a single assertion show all of
		// them on failure.
		assertEquals("[10, 11, 0, 1]", "[" + call.param("collectiontypeid") + ", " + call.param("collection_subject_id") + ", "
				+ call.param("course_site_id") + ", " + call.param("status") + "]");

		SiteCourseInfoActivity3 course = StandIn.coursePage("101", "11", "1");
		StandIn.clickFor(course.findViewById(R.id.CollectionBtn), "收藏成功");
		assertEquals(R.drawable.collectalready, StandIn.image(course.findViewById(R.id.CollectionBtn)));

		// both come back in the next login document
		LoginResponse stored = StandIn.loginDocument("13800000001");
		assertEquals(2, stored.getCollections().getSchoolSites().size());
		assertEquals("101", ((CollectItem) stored.getCollects().getItems().get(1)).getCourseId());

		// A second tap uncollects: the image reverts, and both the user in memory and the stored
		// document drop back to one school site.
		StandIn.clickFor(school.findViewById(R.id.CollectionBtn), "已取消收藏");
		assertEquals(R.drawable.collectionbtn, StandIn.image(school.findViewById(R.id.CollectionBtn)));
		assertEquals(1, StudyApp.getInstance().getLoginUser().getCollections().getSchoolSites().size());
		assertEquals(1, StandIn.loginDocument("13800000001").getCollections().getSchoolSites().size());
	}

	@Test
	public void collectingWhileLoggedOutGoesToLogin() throws Exception
	{
		SchoolSiteInfoActivity2 school = StandIn.sitePage("11");
		// Clearing first means any collection request found afterwards came from this tap.
		StandInServer.clearCalls();

		school.findViewById(R.id.CollectionBtn).performClick();

		// The tap starts the login screen in place of sending a request.
		StandIn.started(school, MineLoginActivity.class);
		assertNull(StandInServer.lastCall("Study_C2C_Set_To_My_Collection_V2"));
	}

	@Test
	public void myCollectionsShowTheSchoolsAndCoursesAndOpenTheirPages() throws Exception
	{
		StandIn.logIn("13800000001");
		FragmentActivity mine = StandIn.open(MyCollectionActivity.class, null);

		ListView schools = (ListView) StandIn.page(mine, 0).findViewById(R.id.lvcollection);
		assertEquals(1, schools.getAdapter().getCount());
		// Clicking a freshly built row view opens the school page for site 14, the one school this
		// user has already collected.
		schools.getAdapter().getView(0, null, schools).performClick();
		Intent site = StandIn.started(mine, SchoolSiteInfoActivity2.class);
		assertEquals("14", site.getStringExtra("schoolsiteid"));

		ListView courses = (ListView) StandIn.page(mine, 1).findViewById(R.id.lvcollection);
		assertEquals(1, courses.getAdapter().getCount());
		courses.getAdapter().getView(0, null, courses).performClick();
		Intent course = StandIn.started(mine, SiteCourseInfoActivity3.class);
		// The three course extras are joined in one string, in the order course id, site id,
		// school id.
		assertEquals("108 14 2", course.getStringExtra("courseid") + " " + course.getStringExtra("siteid") + " " + course.getStringExtra("schoolid"));

		// a course with no set price and a lowest price of 0 shows its highest price
		StudyApp.getInstance().getLoginUser().getCollection().getCourses().add(new CollectItem("1001", "20", "109", "", "1", "2", "109",
				"素描基础", "0", "2600", "", "", "", "", "", "", "14", "", "", "", ""));
		// The count follows the item added straight to the user's course list, with no refresh
		// call on the adapter.
		assertEquals(2, courses.getAdapter().getCount());
		assertEquals("2600元起", StandIn.text(courses.getAdapter().getView(1, null, courses), R.id.class_price));
	}
}
