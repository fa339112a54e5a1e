/*
 * Tests the list of trial lessons a user signed up for, reached through the Me page's TuanInfoBtn.
 * That button opens UserEnrollmentListActivity, which hosts a MyActivityList fragment. A
 * subclassed StandIn rule writes a temporary copy of the data file with 50 extra promotions, each
 * with an enrolment for user 1001, and points the standin.data property at it. One test lists user
 * 1002's two trials and opens the second. The other loads a full page of 50, pulls up for page
 * two, then checks the 51st row and the list's pull mode.
 */
package cn.drarivio.yiqixue.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.drarivio.yiqixue.EnrollmentDetialInfoActivity;
import cn.drarivio.yiqixue.MyActivityList;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.UserEnrollmentListActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.Promotion3;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** My trial sign-ups: Me → my sign-ups, a page of 50, the next page, a row opens the trial. */
@RunWith(RobolectricTestRunner.class)
public class TrialsTest
{
	/** The stand-in's data with 50 more trial lessons, all signed up for by user 1001 (51 in all). */
	@Rule
	public StandIn standIn = new StandIn()
	{
		@Override
		protected void before()
		{
			try
			{
				// The default data file is read by a path relative to the working directory.
				String data = new String(Files.readAllBytes(new File("stubs/standin-data.xml").toPath()), StandardCharsets.UTF_8);
				StringBuilder more = new StringBuilder();
				// Ids 1000 to 1049 make 50 promotions, each followed by an enrolment of user 1001
				// with the same id; all run until 2030.
				for (int id = 1000; id < 1050; id++)
				{
					more.append("<promotion id=\"" + id + "\" type=\"0\" siteid=\"11\" courseid=\"101\" name=\"试听课" + id
							+ "\" start=\"2014-03-01 00:00:00\" end=\"2030-12-31 23:59:59\" picture=\"\"/><enrolment promotionid=\"" + id
							+ "\" userid=\"1001\" time=\"2014-04-01 10:00:00\"/>");
				}
				File file = File.createTempFile("standin-data", ".xml");
				file.deleteOnExit();
				// The new elements are inserted just before the closing </standin> tag, so they
				// become children of the root element.
				Files.write(file.toPath(), data.replace("</standin>", more + "</standin>").getBytes(StandardCharsets.UTF_8));
				// The property is set before super.before() runs, so it is already in place when
				// the base rule starts. after() clears it once the base rule is done.
				System.setProperty("standin.data", file.getPath());
			}
			catch (Exception e)
			{
				// This override declares no checked exceptions, so I/O errors are rethrown
				// unchecked and fail the test before it runs.
				throw new IllegalStateException(e);
			}
			super.before();
		}

		@Override
		protected void after()
		{
			super.after();
			System.clearProperty("standin.data");
		}
	};

	private static MyActivityList openTrials() throws InterruptedException
	{
		Tab_Me_Activity me = StandIn.open(Tab_Me_Activity.class, null);
		me.findViewById(R.id.TuanInfoBtn).performClick();
		UserEnrollmentListActivity screen = StandIn.open(UserEnrollmentListActivity.class, StandIn.nextStarted(me));
		// The list is the fragment placed in the screen's FrameLayout container.
		return (MyActivityList) screen.getSupportFragmentManager().findFragmentById(R.id.FrameLayout);
	}

	@Test
	public void theTrialsSignedUpForAreListedAndOpen() throws Exception
	{
		StandIn.logIn("13800000002");
		MyActivityList list = openTrials();
		// StandIn.rows waits until the list holds 2 rows.
		StandIn.rows(list, 2);
		ListAdapter rows = list.getListAdapter();
		assertEquals("新概念英语免费试听课", ((Promotion3) rows.getItem(0)).getTitle());
		assertEquals("少儿钢琴体验课", ((Promotion3) rows.getItem(1)).getTitle());
		assertEquals("2", ((Promotion3) rows.getItem(1)).getJoinCount());

		ListView view = list.getListView();
		// The click position counts header views, so headers + 1 is the second data row, whose
		// promotion is expected to be 202.
		int row = view.getHeaderViewsCount() + 1;
		view.performItemClick(view, row, row);
		Intent trial = StandIn.started(list.getActivity(), EnrollmentDetialInfoActivity.class);
		assertEquals("202", trial.getStringExtra("promotionid"));
	}

	@Test
	public void aFullPageOf50LetsTheNextPageLoadBelowIt() throws Exception
	{
		StandIn.logIn("13800000001");
		MyActivityList list = openTrials();
		StandIn.rows(list, 50);
		// A full page of 50 sets the mode to BOTH, so pulling up can ask for the next page.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getPullToRefreshListView().getMode());

		// Calling the listener directly stands in for the user pulling up.
		list.onPullUpToRefresh(list.getPullToRefreshListView());
		StandIn.rows(list, 51);
		assertEquals("2", StandInServer.lastCall("Study_Get_MyListen").param("pagecount"));
		// The second page brings one row, so index 50 is the 51st row, "试听课1049".
		assertEquals("试听课1049", ((Promotion3) list.getListAdapter().getItem(50)).getTitle());
		// A page shorter than 50 rows, here 1, sets the mode back to PULL_FROM_START, so no
		// further page is asked for.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getPullToRefreshListView().getMode());
	}
}
