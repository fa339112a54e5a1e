/*
 * Tests the daily sign-in button on the Me page and the study-coin page it links to. The first
 * test signs in once and checks three things: the coin text goes from 120 to 125, the button reads
 * "今日已签" and is disabled, and the coin page shows 125 with four explanation rows. The second logs
 * in again on the same day to see the signed state kept. It then restores a login captured before
 * the sign-in, to show a repeat attempt fails and leaves the server's score at 125.
 */
package cn.drarivio.yiqixue.me;

import static cn.drarivio.yiqixue.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.drarivio.yiqixue.MyStudyCoinActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.StudyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily sign-in on the Me page and the study-coin page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void signingInAddsCoinsShownOnTheMePageAndTheCoinPage() throws Exception
	{
		StandIn.logIn("13800000001");
		Tab_Me_Activity me = StandIn.open(Tab_Me_Activity.class, null);
		assertEquals("学币：120", text(me, R.id.TvMystudycoin));
		// This user has not signed in yet, so the button starts enabled.
		assertTrue(me.findViewById(R.id.BtnRegister).isEnabled());

		StandIn.clickFor(me.findViewById(R.id.BtnRegister), "签到成功，获得学币");
		// One sign-in adds 5 coins: 120 + 5 = 125.
		assertEquals("学币：125", text(me, R.id.TvMystudycoin));
		assertEquals("今日已签", text(me, R.id.BtnRegister));
		assertFalse(me.findViewById(R.id.BtnRegister).isEnabled());

		me.findViewById(R.id.TvStudycion).performClick();
		MyStudyCoinActivity page = StandIn.open(MyStudyCoinActivity.class, StandIn.nextStarted(me));
		assertEquals("125", text(page, R.id.TvHowmany));
		// The explanation list on the coin page has exactly 4 rows.
		assertEquals(4, ((ListView) page.findViewById(R.id.lvExplain)).getAdapter().getCount());
	}

	@Test
	public void aSecondSignInTheSameDayGivesNoCoins() throws Exception
	{
		// Captured before any sign-in, so this login still shows 120 coins and no sign-in for the
		// day.
		LoginResponse before = StandIn.loginDocument("13800000001");
		StandIn.logIn("13800000001");
		StandIn.clickFor(StandIn.open(Tab_Me_Activity.class, null).findViewById(R.id.BtnRegister), "签到成功，获得学币");

		// a new login the same day: signed in, with the coins of that sign-in only
		StandIn.logIn("13800000001");
		Tab_Me_Activity me = StandIn.open(Tab_Me_Activity.class, null);
		assertEquals("今日已签", text(me, R.id.BtnRegister));
		assertEquals("学币：125", text(me, R.id.TvMystudycoin));

		// a page from before the sign-in (another device) tries again
		StudyApp.getInstance().setLoginUser(before);
		me = StandIn.open(Tab_Me_Activity.class, null);
		// The server refuses the repeat with "签到失败", and the page keeps the old login's 120.
		StandIn.clickFor(me.findViewById(R.id.BtnRegister), "签到失败");
		assertEquals("学币：120", text(me, R.id.TvMystudycoin));
		// The server's score stays at 125, so the refused attempt added nothing.
		assertEquals("125", StandIn.loginDocument("13800000001").getTeacherInfo().getScore());
	}
}
