/*
 * Checks the app's start path under Robolectric with the StandIn rule in place. The first launch
 * goes through the guide to the tab screen, and a later launch skips the guide. Each tab button
 * swaps the tab content, and Back on a tab waits for confirmation. The open and nextStarted
 * helpers create screens and read the intents those screens start.
 */
package cn.drarivio.yiqixue;

import static cn.drarivio.yiqixue.StandIn.nextStarted;
import static cn.drarivio.yiqixue.StandIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import cn.drarivio.yiqixue.medol.StudyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void theFirstStartShowsTheGuideThenTheTabs() throws Exception
	{
		// The launcher's start choice depends on state the application object holds, so the test
		// first proves Robolectric created StudyApp rather than a plain Application.
		assertTrue(RuntimeEnvironment.getApplication() instanceof StudyApp);
		LancherActicity launcher = open(LancherActicity.class, null);

		Intent guide = nextStarted(launcher);
		assertEquals(FirstGuiderActivity.class.getName(), guide.getComponent().getClassName());
		FirstGuiderActivity guider = open(FirstGuiderActivity.class, guide);
		guider.findViewById(R.id.btnenter).performClick();

		assertEquals(MainTabActivity.class.getName(), shadowOf(guider).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guider.isFinishing());
	}

	@Test
	public void aLaterStartGoesStraightToTheTabs() throws Exception
	{
		// Setting up the guide screen once stands for an earlier first start, so the launcher
		// opened next must go straight to MainTabActivity.
		Robolectric.buildActivity(FirstGuiderActivity.class).setup();
		LancherActicity launcher = open(LancherActicity.class, null);

		assertEquals(MainTabActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
	}

	@Test
	public void eachTabButtonOpensItsScreen()
	{
		MainTabActivity tabs = open(MainTabActivity.class, null);
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		// The buttons and screens arrays are paired by index, so they must keep the same length
		// and order: rb_search must open TabSearchActivity, rb_me must open Tab_Me_Activity, and
		// so on.
		int[] buttons = { R.id.rb_search, R.id.rb_me, R.id.rb_more, R.id.rb_home };
		Class<?>[] screens = { TabSearchActivity.class, Tab_Me_Activity.class, MoreActivity.class, Tab_Home_Activity.class };

		for (int i = 0; i < buttons.length; i++)
		{
			tabs.findViewById(buttons[i]).performClick();
			// The tab content is read back from the current TabSpec's intent, so the check tells
			// which activity class the clicked button selected without starting it.
			Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
		}
	}

	@Test
	public void backOnATabAsksBeforeItCloses()
	{
		MoreActivity more = open(MoreActivity.class, null);

		// Back is sent to onKeyDown directly, and the activity must then show a dialog and stay
		// open; only the dialog's OK button finishes it.
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(more.isFinishing());
		dialog.findViewById(R.id.btnok).performClick();

		assertTrue(more.isFinishing());
	}
}
