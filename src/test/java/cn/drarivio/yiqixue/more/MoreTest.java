/*
 * Tests the More tab's buttons, with MoreActivity opened before each test and external storage set
 * as mounted. Sharing asks for a login result before ShareListActivity opens, and the grid then
 * shares through ShareSDK, recorded in ShareSDK.shares, or by SMS. The update tests set the
 * server's latest version with StandInServer.setLatestVersion. They check the silent check from
 * MainTabActivity and the manual one from UpdateBtn, including numeric comparison of version
 * parts. The remaining tests cover feedback, the web pages and service phone, and cache clearing.
 * A final test checks the setting that hides list pictures on mobile data, using RecommendAdapter
 * rows built by logoOn.
 */
package cn.drarivio.yiqixue.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarivio.yiqixue.FeedbackActivity;
import cn.drarivio.yiqixue.LoginActivity;
import cn.drarivio.yiqixue.MainTabActivity;
import cn.drarivio.yiqixue.MineLoginActivity;
import cn.drarivio.yiqixue.MoreActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.ShareListActivity;
import cn.drarivio.yiqixue.ShowWeb;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.adapter.RecommendAdapter;
import cn.drarivio.yiqixue.medol.SchoolAdvertHandler;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The More tab: share, update, feedback, pages, service phone, cache and the picture switch. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private MoreActivity more;

	@Before
	public void openMore()
	{
		// External storage is marked mounted before the screen opens, because the update download
		// and the cache-clearing tests use files there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		more = StandIn.open(MoreActivity.class, null);
	}

	@Test
	public void sharingAsksForALoginThenSharesToThePickedPlatformOrBySms() throws Exception
	{
		// ShareSDK.shares is static, so it is cleared first to make get(0) this test's share.
		ShareSDK.shares.clear();
		more.findViewById(R.id.sharefriendBtn).performClick();
		// The share button first starts LoginActivity for a result.
		ShadowActivity.IntentForResult login = shadowOf(more).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Answering RESULT_OK is what lets the share list open next.
		shadowOf(more).receiveResult(login.intent, Activity.RESULT_OK, null);
		Intent list = shadowOf(more).getNextStartedActivity();
		assertEquals(ShareListActivity.class.getName(), list.getComponent().getClassName());

		ShareListActivity share = StandIn.open(ShareListActivity.class, list);
		GridView grid = (GridView) share.findViewById(R.id.gvplateform);
		assertEquals(8, grid.getAdapter().getCount());
		// Position 2 is expected to share to QZone; the view and id arguments play no part in the
		// check.
		grid.performItemClick(null, 2, 0);
		StandIn.toast("分享成功");
		Platform.ShareParams sent = ShareSDK.shares.get(0);
		assertEquals("QZone", sent.get("platform"));
		assertEquals(share.getString(R.string.sharecontent), sent.get("text"));
		// The image path must name a non-empty file, so the app has written its share picture
		// before sharing.
		assertTrue(new File((String) sent.get("imagePath")).length() > 0);

		// Position 6 goes by SMS through an ACTION_SENDTO intent instead of ShareSDK.
		grid.performItemClick(null, 6, 0);
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(share.getString(R.string.sharecontent), sms.getStringExtra("sms_body"));
	}

	@Test
	public void theSameVersionShowsNothingOnTheSilentCheckButAToastOnTheManualOne() throws Exception
	{
		// Building MainTabActivity runs the silent check, which must show nothing at the same
		// version, so the one toast counted comes from the manual check.
		Robolectric.buildActivity(MainTabActivity.class).setup();
		more.findViewById(R.id.UpdateBtn).performClick();

		StandIn.toast("已是最新版本");
		assertEquals(1, ShadowToast.shownToastCount());
		// Any dialog the manual check opened must be closed by now.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsDownloadFailsThePackageCheck() throws Exception
	{
		// 1.1 is newer than the installed 1.0, as the expected title shows.
		StandInServer.setLatestVersion("1.1");
		MainTabActivity tabs = StandIn.open(MainTabActivity.class, null);
		// The silent check runs when the tabs start, so the test polls until a dialog appears.
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return ShadowDialog.getLatestDialog() != null;
			}
		}, 20);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 (1.0 → 1.1)", ((TextView) offer.findViewById(R.id.tvtitle)).getText().toString());
		assertEquals("更新内容：\n1、修复若干问题\n2、优化课程搜索\n", ((TextView) offer.findViewById(R.id.tvmessage)).getText().toString());

		// Accepting the offer downloads yiqixue.apk to external storage. The package check must
		// then fail with "更新错误" and start no installer.
		offer.findViewById(R.id.btnok).performClick();
		StandIn.toast("更新错误");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "yiqixue.apk").length() > 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void versionsCompareAsNumbersSo1Point10IsNewerThan1Point9() throws Exception
	{
		// Setting the version name on the package manager's record makes the app treat 1.10 as
		// installed.
		PackageInfo installed = shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName());
		installed.versionName = "1.10";
		StandInServer.setLatestVersion("1.9");
		// Installed 1.10 against offered 1.9 compares part by part as numbers, and 10 > 9 means no
		// update; a plain string comparison would rank "1.9" higher.
		more.findViewById(R.id.UpdateBtn).performClick();
		StandIn.toast("已是最新版本");

		installed.versionName = "1.9";
		// Reversed: 1.9 installed and 1.10 offered, so the offer dialog must appear.
		StandInServer.setLatestVersion("1.10");
		more.findViewById(R.id.UpdateBtn).performClick();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				// The test polls until the latest dialog has a tvtitle view, which marks the offer
				// dialog.
				return ShadowDialog.getLatestDialog().findViewById(R.id.tvtitle) != null;
			}
		}, 20);
		assertEquals("发现新版本 (1.9 → 1.10)", StandIn.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvtitle));
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception
	{
		StandIn.logIn("13800000001");
		more.findViewById(R.id.feedbackBtn).performClick();
		FeedbackActivity feedback = StandIn.open(FeedbackActivity.class, shadowOf(more).getNextStartedActivity());
		((EditText) feedback.findViewById(R.id.et)).setText("希望增加更多课程");
		feedback.findViewById(R.id.uploadBtn).performClick();

		StandIn.toast(feedback.getString(R.string.Submit_Resume_Success));
		assertTrue(feedback.isFinishing());
		StandInServer.Call sent = StandInServer.lastCall("Utility_Set_App_Feedback");
		assertEquals("希望增加更多课程", sent.param("content"));
		// The user id travels in the request's auth part, not as a parameter.
		assertEquals("1001", sent.auth("user_id"));
	}

	@Test
	public void feedbackNeedsATextAndALogin() throws Exception
	{
		// No one is logged in here.
		FeedbackActivity feedback = StandIn.open(FeedbackActivity.class, null);
		feedback.findViewById(R.id.uploadBtn).performClick();
		// Empty text is reported first with the error_field_required toast, before any login
		// check.
		assertEquals(feedback.getString(R.string.error_field_required), ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.et)).setText("希望增加更多课程");
		feedback.findViewById(R.id.uploadBtn).performClick();
		// With text but no login, MineLoginActivity starts and no feedback call is sent.
		assertEquals(MineLoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
		assertNull(StandInServer.lastCall("Utility_Set_App_Feedback"));
	}

	@Test
	public void theDisclaimerAndAboutPagesAndTheServicePhone() throws Exception
	{
		// The three arrays line up by index: a button, its page file and its title.
		int[] buttons = { R.id.mianze, R.id.aboutus };
		String[] pages = { "legalstatement.htm", "about.htm" };
		int[] titles = { R.string.mianze, R.string.about };
		for (int i = 0; i < buttons.length; i++)
		{
			more.findViewById(buttons[i]).performClick();
			ShowWeb web = StandIn.open(ShowWeb.class, shadowOf(more).getNextStartedActivity());
			assertEquals(more.getString(titles[i]), StandIn.text(web, R.id.Title));
			// Each page loads from the fixed pages base URL followed by its file name.
			assertEquals("http://ws.learnsite.example/pages/" + pages[i], shadowOf((WebView) web.findViewById(R.id.salary)).getLastLoadedUrl());
		}

		more.findViewById(R.id.servicephone).performClick();
		// StandIn.dialog returns the confirmation dialog, whose message is the service number.
		AlertDialog confirm = StandIn.dialog();
		assertEquals("4000000000", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted, so the call intent has started
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void clearingTheCacheDeletesItsFilesAndDatabases() throws Exception
	{
		// Three cache places are covered: AQuery's folder under the app cache dir, ShareSDK's
		// cache path, and a 189study folder on external storage.
		File[] files = { new File(more.getCacheDir(), "aquery/logo.png"),
				new File(cn.sharesdk.framework.utils.R.getCachePath(more, null), "share262.png"),
				new File(Environment.getExternalStorageDirectory(), "189study/head.jpg") };
		for (File f : files)
		{
			f.getParentFile().mkdirs();
			// createNewFile returns false when the file already exists, so the assert proves each
			// file was newly made.
			assertTrue(f.createNewFile());
		}
		// An empty WebView.db is created so its deletion can be checked.
		more.openOrCreateDatabase("WebView.db", Context.MODE_PRIVATE, null).close();

		more.findViewById(R.id.clear).performClick();

		for (File f : files)
		{
			assertFalse(f.getPath(), f.exists());
		}
		assertFalse(more.getDatabasePath("WebView.db").exists());
		assertEquals("缓存已清理！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sets the active network to the given type, then builds one RecommendAdapter row from one-row
	 * XML that carries a logo URL, and returns the row's logo view.
	 */
	private ImageView logoOn(int network)
	{
		ConnectivityManager cm = (ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
		RecommendAdapter list = new RecommendAdapter(more);
		list.setItems(new SchoolAdvertHandler().parse("<rows><row recommid=\"1\" schoolname=\"S\" school_logo_small_path=\"http://static.example/logo/1.png\"/></rows>"));
		// A null convertView makes the adapter inflate a fresh row under the current network
		// state.
		return (ImageView) list.getView(0, null, new ListView(more)).findViewById(R.id.logo);
	}

	@Test
	public void thePictureSwitchHidesListPicturesOnMobileDataOnly() throws Exception
	{
		CheckBox box = (CheckBox) more.findViewById(R.id.CBimage_set);
		// The picture switch starts unchecked.
		assertFalse(box.isChecked());
		box.performClick();
		// A newly opened MoreActivity shows the box checked, so the choice is stored, not just
		// held in the widget.
		assertTrue(((CheckBox) StandIn.open(MoreActivity.class, null).findViewById(R.id.CBimage_set)).isChecked());

		// on Wi-Fi the site's logo replaces the placeholder
		final ImageView onWifi = logoOn(ConnectivityManager.TYPE_WIFI);
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				// StandIn.image gives the view's current drawable resource, which must leave the
				// sjlogo placeholder once the logo loads.
				return StandIn.image(onWifi) != R.drawable.sjlogo;
			}
		}, 20);
		// on mobile data the placeholder stays, though the logo is now at hand in the cache
		assertEquals(R.drawable.sjlogo, StandIn.image(logoOn(ConnectivityManager.TYPE_MOBILE)));
	}
}
