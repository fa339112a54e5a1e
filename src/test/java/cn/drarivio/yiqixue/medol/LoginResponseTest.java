/*
 * Unit-tests LoginResponse's parsing of the login XML and the app's restore of a saved login.
 * LOGIN holds one user row, one school-site comment, one course comment, and one collected site
 * and course. The first test reads each part back through the getters. Non-XML text such as "-1"
 * must give null. StudyApp.onCreate must rebuild the login user from the gzip-compressed string
 * saved under "login" in the "user_info" preferences.
 */
package cn.drarivio.yiqixue.medol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.drarivio.yiqixue.Gzip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginResponseTest
{
	/**
	 * The single score="120" attribute feeds both getStudyCoin on the user and getScore on the
	 * teacher info.
	 */
	static final String LOGIN = "<login><user><row user_id=\"1001\" nickname=\"小明\" lastname=\"王\" mobile=\"13800000001\""
			+ " create_time=\"2014-03-05 10:20:00\" score=\"120\" hasSignIn=\"0\" hasComment=\"0\" gender=\"1\"/></user>"
			+ "<comment><schoolsite><schoolsite_row comment_id=\"5\" sitename=\"徐汇校区\" comment=\"好\"/></schoolsite>"
			+ "<course><course_row comment_id=\"6\" coursename=\"钢琴\" comment=\"不错\"/></course></comment>"
			+ "<collection><schoolsite><schoolsite_row schoolsiteid=\"3\" sitename=\"徐汇校区\"/></schoolsite>"
			+ "<course><course_row collection_subject_id=\"9\" courseid=\"9\" coursename=\"钢琴\" schoolsiteid=\"3\"/></course></collection></login>";

	@Test
	public void parsesTheUserCommentsAndCollections()
	{
		LoginResponse login = new LoginResponse().parse(LOGIN);

		assertEquals("1001", login.getUser().getUserId());
		assertEquals("13800000001", login.getUserInfo().getMobile());
		// The same score appears as the user's study coins and as the teacher info's score.
		assertEquals("120", login.getUser().getStudyCoin());
		assertEquals("120", login.getTeacherInfo().getScore());
		assertEquals(1, login.getCommentLists().getSchoolSiteComments().size());
		assertEquals(1, login.getCommentLists().getCourseComments().size());
		assertEquals("3", ((SchoolSite2) login.getCollections().getSchoolSites().get(0)).getSchoolSiteId());
		assertEquals("9", login.getCollects().getItems().get(0).getCourseId());
	}

	@Test
	public void textThatIsNoXmlGivesNull()
	{
		assertNull(new LoginResponse().parse("-1"));
	}

	@Test
	public void theAppRestoresTheLoginSavedAtTheLastStart() throws Exception
	{
		StudyApp app = (StudyApp) RuntimeEnvironment.getApplication();
		// commit writes the value at once, so the onCreate below finds it.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("login", Gzip.compress(LOGIN)).commit();

		// Calling onCreate directly reruns the app's start-up, with the saved preference already
		// in place.
		app.onCreate();

		assertEquals("1001", StudyApp.getInstance().getLoginUser().getUser().getUserId());
	}
}
