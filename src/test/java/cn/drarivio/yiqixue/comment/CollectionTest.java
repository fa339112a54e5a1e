package cn.drarivio.yiqixue.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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
import org.robolectric.Robolectric;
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
		Steps.logIn();
		SchoolSiteInfoActivity2 school = Steps.schoolPage("11");
		assertEquals(R.drawable.collectionbtn, Steps.image(school.findViewById(R.id.CollectionBtn)));

		Steps.clickFor(school.findViewById(R.id.CollectionBtn), "收藏成功");
		assertEquals(R.drawable.collectalready, Steps.image(school.findViewById(R.id.CollectionBtn)));
		assertEquals("11", ((SchoolSite2) StudyApp.getInstance().getLoginUser().getCollections().getSchoolSites().get(0)).getSchoolSiteId());
		StandInServer.Call call = StandInServer.lastCall("Study_C2C_Set_To_My_Collection_V2");
		assertEquals("[10, 11, 0, 1]", "[" + call.param("collectiontypeid") + ", " + call.param("collection_subject_id") + ", "
				+ call.param("course_site_id") + ", " + call.param("status") + "]");

		SiteCourseInfoActivity3 course = Steps.coursePage("101", "11", "1");
		Steps.clickFor(course.findViewById(R.id.CollectionBtn), "收藏成功");
		assertEquals(R.drawable.collectalready, Steps.image(course.findViewById(R.id.CollectionBtn)));

		// both come back in the next login document
		LoginResponse stored = Steps.loginDocument();
		assertEquals(2, stored.getCollections().getSchoolSites().size());
		assertEquals("101", ((CollectItem) stored.getCollects().getItems().get(1)).getCourseId());

		Steps.clickFor(school.findViewById(R.id.CollectionBtn), "已取消收藏");
		assertEquals(R.drawable.collectionbtn, Steps.image(school.findViewById(R.id.CollectionBtn)));
		assertEquals(1, StudyApp.getInstance().getLoginUser().getCollections().getSchoolSites().size());
		assertEquals(1, Steps.loginDocument().getCollections().getSchoolSites().size());
	}

	@Test
	public void collectingWhileLoggedOutGoesToLogin() throws Exception
	{
		SchoolSiteInfoActivity2 school = Steps.schoolPage("11");
		StandInServer.clearCalls();

		school.findViewById(R.id.CollectionBtn).performClick();

		assertEquals(MineLoginActivity.class.getName(), Steps.started(school).getComponent().getClassName());
		assertNull(StandInServer.lastCall("Study_C2C_Set_To_My_Collection_V2"));
	}

	@Test
	public void myCollectionsShowTheSchoolsAndCoursesAndOpenTheirPages() throws Exception
	{
		Steps.logIn();
		FragmentActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":1") != null;
			}
		}, 10);

		ListView schools = list(mine, 0);
		assertEquals(1, schools.getAdapter().getCount());
		schools.getAdapter().getView(0, null, schools).performClick();
		Intent site = Steps.started(mine);
		assertEquals(SchoolSiteInfoActivity2.class.getName(), site.getComponent().getClassName());
		assertEquals("14", site.getStringExtra("schoolsiteid"));

		ListView courses = list(mine, 1);
		assertEquals(1, courses.getAdapter().getCount());
		courses.getAdapter().getView(0, null, courses).performClick();
		Intent course = Steps.started(mine);
		assertEquals(SiteCourseInfoActivity3.class.getName(), course.getComponent().getClassName());
		assertEquals("108 14 2", course.getStringExtra("courseid") + " " + course.getStringExtra("siteid") + " " + course.getStringExtra("schoolid"));
	}

	/** The list of a collection tab. */
	private static ListView list(FragmentActivity mine, int tab)
	{
		View page = mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + tab).getView();
		return (ListView) page.findViewById(R.id.lvcollection);
	}
}
