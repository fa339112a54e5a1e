package cn.drarivio.yiqixue.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarivio.yiqixue.MyStudyCoinActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.StudyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily sign-in on the Me page and the study-coin page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private static String text(Tab_Me_Activity me, int id)
	{
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	@Test
	public void signingInAddsCoinsShownOnTheMePageAndTheCoinPage() throws Exception
	{
		MeSteps.logIn("13800000001");
		Tab_Me_Activity me = MeSteps.openMePage();
		assertEquals("学币：120", text(me, R.id.TvMystudycoin));
		assertTrue(me.findViewById(R.id.BtnRegister).isEnabled());

		me.findViewById(R.id.BtnRegister).performClick();
		MeSteps.toast("签到成功，获得学币");
		assertEquals("学币：125", text(me, R.id.TvMystudycoin));
		assertEquals("今日已签", text(me, R.id.BtnRegister));
		assertFalse(me.findViewById(R.id.BtnRegister).isEnabled());

		me.findViewById(R.id.TvStudycion).performClick();
		Intent coins = MeSteps.nextStarted(me);
		MyStudyCoinActivity page = Robolectric.buildActivity(MyStudyCoinActivity.class, coins).setup().get();
		assertEquals("125", ((TextView) page.findViewById(R.id.TvHowmany)).getText().toString());
		assertEquals(4, ((ListView) page.findViewById(R.id.lvExplain)).getAdapter().getCount());
	}

	@Test
	public void aSecondSignInTheSameDayGivesNoCoins() throws Exception
	{
		String before = MeSteps.loginDocument("13800000001");
		MeSteps.logIn("13800000001");
		MeSteps.openMePage().findViewById(R.id.BtnRegister).performClick();
		MeSteps.toast("签到成功，获得学币");

		// a new login the same day: signed in, with the coins of that sign-in only
		MeSteps.logIn("13800000001");
		Tab_Me_Activity me = MeSteps.openMePage();
		assertEquals("今日已签", text(me, R.id.BtnRegister));
		assertEquals("学币：125", text(me, R.id.TvMystudycoin));

		// a page from before the sign-in (another device) tries again
		StudyApp.getInstance().setLoginUser(new LoginResponse().parse(before));
		me = MeSteps.openMePage();
		me.findViewById(R.id.BtnRegister).performClick();
		MeSteps.toast("签到失败");
		assertEquals("学币：120", text(me, R.id.TvMystudycoin));
		assertEquals("125", new LoginResponse().parse(MeSteps.loginDocument("13800000001")).getTeacherInfo().getScore());
	}
}
