package cn.drarivio.yiqixue.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.fragment.CallBackListFragment;
import cn.drarivio.yiqixue.fragment.EnrollmentDetialInfoFragment;
import cn.drarivio.yiqixue.fragment.RefreshGridViewFragment;
import cn.drarivio.yiqixue.fragment.TextInfoFragment;
import cn.drarivio.yiqixue.fragment.WebViewFragment;
import cn.drarivio.yiqixue.medol.NationParser;
import cn.drarivio.yiqixue.medol.RecordParser;
import cn.drarivio.yiqixue.medol.ValueItem;
import cn.drarivio.yiqixue.view.EditTextWithVoiceInput;
import cn.drarivio.yiqixue.view.IDListView;
import cn.drarivio.yiqixue.view.SpinnerNation;
import cn.drarivio.yiqixue.view.SpinnerSchoolCategory;
import cn.drarivio.yiqixue.view.SpinnerTutorIdentityType;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The fragments and form views nothing in the app holds yet, each in a plain host screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherPartsTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private final FragmentActivity host = StandIn.open(FragmentActivity.class, null);

	/** The fragment in the host's content, created and laid out. */
	private <F extends Fragment> F hold(F fragment)
	{
		FrameLayout content = new FrameLayout(host);
		content.setId(R.id.FrameLayout);
		host.setContentView(content);
		host.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		return fragment;
	}

	private <V extends View> V show(V view)
	{
		host.setContentView(view);
		ShadowLooper.idleMainLooper();
		return view;
	}

	/** A finger pulling the view down from its top: past the touch slop, into the header, far past it. */
	private static void pull(View view)
	{
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 40, 60, 800 };
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
		{
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
	}

	@Test
	public void theWebFragmentShowsItsHtmlAgainOnAPull()
	{
		WebViewFragment fragment = new WebViewFragment();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putString("webString", "<p>春季班3月开课</p>");
		View pullable = hold(fragment).getView().findViewById(R.id.webview);
		WebView web = (WebView) ((PullToRefreshBase<?>) pullable).getRefreshableView();
		assertEquals("<p>春季班3月开课</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		web.loadDataWithBaseURL("file://", "<p>别的</p>", "text/html", "utf-8", null);
		// a real page takes the finger; Robolectric's web view has no size, so its frame takes it
		((View) web.getParent()).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		pull(pullable);
		assertEquals("<p>春季班3月开课</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void theTextFragmentShowsItsStringInItsSizeOrTheNoResultText()
	{
		TextInfoFragment fragment = new TextInfoFragment();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putInt("resid", R.string.course_info);
		fragment.getArguments().putFloat("size", 20f);
		TextView text = (TextView) hold(fragment).getView().findViewById(R.id.text);
		assertEquals("课程详情", text.getText().toString());
		assertEquals(20f, text.getTextSize(), 0.01f);

		assertEquals("暂无内容", StandIn.text(hold(new TextInfoFragment()).getView(), R.id.text));
	}

	@Test
	public void theShellFragmentsBehaveAsTheirBases()
	{
		ListFragment list = hold(new CallBackListFragment());
		list.setListAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, Arrays.asList("一", "二")));
		assertEquals(2, list.getListView().getCount());

		Fragment empty = hold(new EnrollmentDetialInfoFragment());
		assertTrue(empty.isAdded());
		assertNull(empty.getView());
	}

	/** A grid fragment as a screen would make one: it says what a pull does. */
	public static class Grid extends RefreshGridViewFragment
	{
		int refreshes;

		@Override
		public void onRefresh(PullToRefreshBase refreshView)
		{
			refreshes++;
		}
	}

	@Test
	public void theGridFragmentTellsItsScreenOfAPull()
	{
		Grid grid = hold(new Grid());

		pull(grid.getView().findViewById(R.id.pull_refresh_grid));
		assertEquals(1, grid.refreshes);
	}

	@Test
	public void theSchoolCategorySpinnerListsTheCategoriesAndTakesAnEarlierChoice() throws Exception
	{
		final SpinnerSchoolCategory spinner = new SpinnerSchoolCategory(host, Robolectric.buildAttributeSet().build());
		spinner.selectCategory("2");
		show(spinner);
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return spinner.getAdapter() != null;
			}
		}, 20);
		assertEquals(3, spinner.getAdapter().getCount());
		assertEquals("中小学", ((RecordParser.SchoolCategory) spinner.getSelectedItem()).getCategoryName());

		spinner.selectCategory("3");
		assertEquals("高等院校", ((TextView) spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner)).getText().toString());
	}

	@Test
	public void theTutorTypeSpinnerListsTheTypesOrSaysTheNetworkFailed() throws Exception
	{
		final SpinnerTutorIdentityType spinner = new SpinnerTutorIdentityType(host, Robolectric.buildAttributeSet().build());
		spinner.selectIdentityType("3");
		show(spinner);
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return spinner.getAdapter() != null;
			}
		}, 20);
		assertEquals(3, spinner.getAdapter().getCount());
		assertEquals("专职家教", spinner.getSelectedItem());
		assertEquals("在校大学生", spinner.getAdapter().getItem(0));

		StandInServer.stop();
		new SpinnerTutorIdentityType(host, Robolectric.buildAttributeSet().build());
		StandIn.toast("网络错误，未获取到数据");
	}

	@Test
	public void theNationSpinnerListsTheBundledNations()
	{
		SpinnerNation spinner = show(new SpinnerNation(host, Robolectric.buildAttributeSet().build()));
		assertEquals(5, spinner.getAdapter().getCount());

		spinner.selectNation("3");
		assertEquals("回族", ((NationParser) spinner.getSelectedItem()).getNationName());
	}

	private static ValueItem item(String id, String value) throws Exception
	{
		ValueItem item = new ValueItem();
		for (String[] f : new String[][] { { "id", id }, { "value", value } })
		{
			Field field = ValueItem.class.getDeclaredField(f[0]);
			field.setAccessible(true);
			field.set(item, f[1]);
		}
		return item;
	}

	@Test
	public void theIdListKeepsTheChosenItemsByIdAcrossRedraws() throws Exception
	{
		IDListView list = show(new IDListView(host, Robolectric.buildAttributeSet().build()));
		// the list's callback hands it its items this way
		Method update = IDListView.class.getDeclaredMethod("updateItems", ArrayList.class);
		update.setAccessible(true);
		update.invoke(list, new ArrayList<ValueItem>(Arrays.asList(item("1", "英语"), item("2", "数学"), item("3", "钢琴"))));
		ShadowLooper.idleMainLooper();
		assertEquals("数学", ((TextView) list.getChildAt(1)).getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(2), 2, 2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// fresh items with the same ids: the chosen ones are checked again as they are drawn
		list.clearChoices();
		update.invoke(list, new ArrayList<ValueItem>(Arrays.asList(item("1", "英语"), item("2", "数学"), item("3", "钢琴"))));
		ShadowLooper.idleMainLooper();
		assertFalse(list.isItemChecked(0));
		assertTrue(list.isItemChecked(2));
	}

	@Test
	public void aTapOnTheVoiceIconStartsSpeechRecognition()
	{
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech.example";
		recognizer.activityInfo.name = "speech.example.Recognizer";
		shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		EditTextWithVoiceInput edit = show(new EditTextWithVoiceInput(host,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.drawableRight, "@drawable/btnplay").build()));

		edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertNull(shadowOf(host).getNextStartedActivityForResult());
		edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edit.getRight() - 2, 5, 0));
		ShadowActivity.IntentForResult speech = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
		assertEquals(1234, speech.requestCode);
	}
}
