/*
 * Robolectric tests that drive fragments and custom views one at a time inside a bare
 * FragmentActivity. Fragments go through hold, which puts a fresh frame with the id
 * R.id.FrameLayout in as the host's content and commits the fragment into it at once. Plain views
 * go through show, or through indented when screen offsets matter. Gestures are built by drag,
 * which sends a down, one move per extra y and an up, all at the same x; pull and tapAt are built
 * on it. Each helper idles the main looper after changing the view tree, so layout and posted work
 * finish before any assertion.
 */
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
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import cn.drarivio.yiqixue.view.EditTextWithClearBtn;
import cn.drarivio.yiqixue.view.EditTextWithVoiceInput;
import cn.drarivio.yiqixue.view.IDListView;
import cn.drarivio.yiqixue.view.MyListView;
import cn.drarivio.yiqixue.view.SlideImageAdapter;
import cn.drarivio.yiqixue.view.SpinnerNation;
import cn.drarivio.yiqixue.view.SpinnerSchoolCategory;
import cn.drarivio.yiqixue.view.SpinnerTutorIdentityType;
import cn.drarivio.yiqixue.view.TouchView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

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

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own host, opened
	 * with a null intent.
	 */
	private final FragmentActivity host = StandIn.open(FragmentActivity.class, null);

	/** The fragment in the host's content, created and laid out. */
	private <F extends Fragment> F hold(F fragment)
	{
		// Setting a new frame as the content each time drops any earlier fragment's view, so each
		// call starts empty; the frame's id must match the container id given to add.
		FrameLayout content = new FrameLayout(host);
		content.setId(R.id.FrameLayout);
		host.setContentView(content);
		host.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout, fragment).commit();
		// Runs the commit now rather than later, so getView on the returned fragment is already
		// set for fragments that make a view.
		host.getSupportFragmentManager().executePendingTransactions();
		// Runs work the fragment posted while it was created, such as adapter loads or layout
		// passes.
		ShadowLooper.idleMainLooper();
		return fragment;
	}

	private <V extends View> V show(V view)
	{
		// The view becomes the whole content and is returned unchanged so callers can chain on it.
		host.setContentView(view);
		ShadowLooper.idleMainLooper();
		return view;
	}

	/** A finger pulling the view down from its top: past the touch slop, into the header, far past it. */
	private static void pull(View view)
	{
		// Down at y 10, moves to 40, 60 and 800, and up at 800: the finger travels 790 px in
		// total.
		drag(view, 10, 10, 40, 60, 800);
	}

	/** A finger put down at (x, the first y), moved through the other ys and lifted at the last. */
	private static void drag(View view, float x, float... ys)
	{
		// Every event shares downTime t, so the view reads them as one gesture; event times step
		// by 10 ms.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
		{
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		// The up comes at (n + 1) * 10 ms: with four ys, the moves are at 10, 20 and 30 ms and the
		// up is at 50 ms; with one y there are no moves and the up is at 20 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + (ys.length + 1) * 10, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
	}

	/** The view in a frame that starts 100 px from the screen's left edge, inside a frame that starts at it. */
	private <V extends View> V indented(V view)
	{
		FrameLayout outer = new FrameLayout(host);
		// The padding shifts inner 100 px to the right, so the view's left on screen is 100 and
		// its width is the outer width minus 100.
		outer.setPadding(100, 0, 0, 0);
		FrameLayout inner = new FrameLayout(host);
		outer.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// MATCH_PARENT width fills inner, and WRAP_CONTENT height keeps the view at its natural
		// height, starting at the frames' top.
		inner.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		show(outer);
		return view;
	}

	/** A tap at x px from the screen's left edge, 5 px below the top of the indented view's frames. */
	private static void tapAt(View indented, float x)
	{
		// Events are sent to outer so they pass through normal dispatch, which takes away each
		// child's offset: an x of 100 + w - 2 reaches the view as w - 2.
		View outer = (View) indented.getParent().getParent();
		drag(outer, x, 5);
	}

	@Test
	public void theWebFragmentShowsItsHtmlAgainOnAPull()
	{
		WebViewFragment fragment = new WebViewFragment();
		fragment.setArguments(new Bundle());
		// WebViewFragment reads its HTML from the "webString" argument, and the first check reads
		// it back from the shadow's last loadDataWithBaseURL.
		fragment.getArguments().putString("webString", "<p>春季班3月开课</p>");
		View pullable = hold(fragment).getView().findViewById(R.id.webview);
		WebView web = (WebView) ((PullToRefreshBase<?>) pullable).getRefreshableView();
		assertEquals("<p>春季班3月开课</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		// Loads other HTML, so a reload after the pull can be seen when the data returns to the
		// first string.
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
		// The pull has made the fragment load its argument HTML again.
		assertEquals("<p>春季班3月开课</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void theTextFragmentShowsItsStringInItsSizeOrTheNoResultText()
	{
		TextInfoFragment fragment = new TextInfoFragment();
		fragment.setArguments(new Bundle());
		// "resid" names the string resource to show and "size" the text size.
		fragment.getArguments().putInt("resid", R.string.course_info);
		fragment.getArguments().putFloat("size", 20f);
		TextView text = (TextView) hold(fragment).getView().findViewById(R.id.text);
		assertEquals("课程详情", text.getText().toString());
		assertEquals(20f, text.getTextSize(), 0.01f);

		// With no arguments, the fragment falls back to its no-result text.
		assertEquals("暂无内容", StandIn.text(hold(new TextInfoFragment()).getView(), R.id.text));
	}

	@Test
	public void theShellFragmentsBehaveAsTheirBases()
	{
		ListFragment list = hold(new CallBackListFragment());
		// CallBackListFragment works as a plain ListFragment: an adapter with two rows gives a
		// list count of 2.
		list.setListAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, Arrays.asList("一", "二")));
		assertEquals(2, list.getListView().getCount());

		Fragment empty = hold(new EnrollmentDetialInfoFragment());
		assertTrue(empty.isAdded());
		// EnrollmentDetialInfoFragment is added to the host but makes no view.
		assertNull(empty.getView());
	}

	/** A grid fragment as a screen would make one: it says what a pull does. */
	public static class Grid extends RefreshGridViewFragment
	{
		/**
		 * Counts onRefresh calls so the test can tell that exactly one pull reached the fragment.
		 */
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

		// The pull goes to the PullToRefreshBase found by id, not to the fragment's root view.
		pull(grid.getView().findViewById(R.id.pull_refresh_grid));
		assertEquals(1, grid.refreshes);
	}

	@Test
	public void theSchoolCategorySpinnerListsTheCategoriesAndTakesAnEarlierChoice() throws Exception
	{
		final SpinnerSchoolCategory spinner = new SpinnerSchoolCategory(host, Robolectric.buildAttributeSet().build());
		// The choice is made before the adapter exists; the later check shows the spinner keeps it
		// and applies it once the categories arrive.
		spinner.selectCategory("2");
		show(spinner);
		// The adapter is set after a load that ends later, so the test idles until it appears,
		// with 20 as the limit passed to idleUntil.
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return spinner.getAdapter() != null;
			}
		}, 20);
		assertEquals(3, spinner.getAdapter().getCount());
		// Items here are RecordParser.SchoolCategory objects, and id "2" is expected to select
		// 中小学.
		assertEquals("中小学", ((RecordParser.SchoolCategory) spinner.getSelectedItem()).getCategoryName());

		spinner.selectCategory("3");
		// Once the adapter exists, selectCategory moves the selection at once, and the label is
		// read through the adapter's own getView.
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
		// This spinner's items are plain Strings; id "3" selects 专职家教, while item 0 is 在校大学生.
		assertEquals("专职家教", spinner.getSelectedItem());
		assertEquals("在校大学生", spinner.getAdapter().getItem(0));

		// With StandInServer stopped, a new spinner's load fails, and StandIn.toast is used to
		// check the failure toast text.
		StandInServer.stop();
		new SpinnerTutorIdentityType(host, Robolectric.buildAttributeSet().build());
		StandIn.toast("网络错误，未获取到数据");
	}

	@Test
	public void theNationSpinnerListsTheBundledNations()
	{
		SpinnerNation spinner = show(new SpinnerNation(host, Robolectric.buildAttributeSet().build()));
		// No idle wait is needed: the nations come bundled with the app, so the adapter holds all
		// five as soon as it is shown.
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
		// Child 1 is the second item, so it draws 数学.
		assertEquals("数学", ((TextView) list.getChildAt(1)).getText().toString());

		// The clicks choose position 0, then 2, then 0 again; the expected end state has id 3
		// chosen and id 1 not.
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(2), 2, 2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// fresh items with the same ids: the chosen ones are checked again as they are drawn
		list.clearChoices();
		update.invoke(list, new ArrayList<ValueItem>(Arrays.asList(item("1", "英语"), item("2", "数学"), item("3", "钢琴"))));
		ShadowLooper.idleMainLooper();
		// The checked states after clearChoices can only come from the ids the list keeps, which
		// it applies to the fresh items.
		assertFalse(list.isItemChecked(0));
		assertTrue(list.isItemChecked(2));
	}

	@Test
	public void aTapOnTheVoiceIconStartsSpeechRecognition()
	{
		// Registering an activity for ACTION_RECOGNIZE_SPEECH gives the view something to resolve;
		// any package and class name will do.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech.example";
		recognizer.activityInfo.name = "speech.example.Recognizer";
		shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		// drawableRight gives the field the right-hand icon that the tap tests look for.
		EditTextWithVoiceInput edit = show(new EditTextWithVoiceInput(host,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.drawableRight, "@drawable/btnplay").build()));

		// An up at x 5 lands on the text, far from the icon, so no activity is started.
		edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertNull(shadowOf(host).getNextStartedActivityForResult());
		// The view sits at left 0 as the content, so getRight() - 2 is 2 px inside its right edge,
		// on the icon.
		edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edit.getRight() - 2, 5, 0));
		ShadowActivity.IntentForResult speech = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
		// 1234 is the request code the view passes to startActivityForResult.
		assertEquals(1234, speech.requestCode);

		// the same field in an indented form: its icon is at the screen's right edge
		EditTextWithVoiceInput indentedEdit = indented(new EditTextWithVoiceInput(host,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.drawableRight, "@drawable/btnplay").build()));
		// In screen terms the tap is at 100 + w - 2, which reaches the view as w - 2: with a width
		// of 300, the tap at 398 arrives at 298, on the icon again.
		tapAt(indentedEdit, 100 + indentedEdit.getWidth() - 2);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void theClearIconEmptiesTheFieldOnlyWhereAndWhileItShows()
	{
		EditTextWithClearBtn edit = indented(new EditTextWithClearBtn(host,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.drawableRight, "@drawable/btnplay").build()));
		edit.setText("英语");
		assertFalse(edit.isFocused());
		// Slot 2 of getCompoundDrawables is the right-hand one; it stays null until the field has
		// focus.
		assertNull(edit.getCompoundDrawables()[2]);
		// unfocused, the field shows no icon: a tap at its right edge only focuses it
		tapAt(edit, 100 + edit.getWidth() - 2);
		assertEquals("英语", edit.getText().toString());
		assertTrue(edit.isFocused());

		// The icon's left edge on screen is the 100 px offset plus the width, less the right
		// padding and the icon's width: a width of 300, padding of 10 and icon of 40 give 350.
		int iconLeft = 100 + edit.getWidth() - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getBounds().width();
		// 50 px left of the icon lands on the text and leaves it as it was.
		tapAt(edit, iconLeft - 50);
		assertEquals("英语", edit.getText().toString());
		// 2 px inside the icon clears the field.
		tapAt(edit, iconLeft + 2);
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void theRefreshListTellsOfAPullDownAndAPullUpAndClosesWhenTold()
	{
		// calls[0] counts onRefresh and calls[1] counts onLoadMore, in an array so the anonymous
		// listener can change them.
		final int[] calls = new int[2];
		ArrayList<String> rows = new ArrayList<String>();
		// Thirty rows give the list a bottom to scroll to for the pull-up part of the test.
		for (int i = 0; i < 30; i++)
		{
			rows.add("第" + i + "行");
		}
		MyListView list = new MyListView(host);
		list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, rows));
		list.setCanPullDown(true);
		list.setCanPullUp(true);
		list.setOnRefreshListener(new MyListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				calls[0]++;
			}

			@Override
			public void onLoadMore()
			{
				calls[1]++;
			}
		});
		show(list);
		// The first child is the header; a negative top padding keeps it hidden above the list.
		View header = list.getChildAt(0);
		assertTrue(header.getPaddingTop() < 0);

		pull(list);
		assertEquals(1, calls[0]);
		// A top padding of 0 shows the whole header while it refreshes.
		assertEquals(0, header.getPaddingTop());
		// while it refreshes, another pull does nothing
		pull(list);
		assertEquals(1, calls[0]);
		list.onRefreshComplete();
		// onRefreshComplete hides the header again and lets the next pull start a refresh.
		assertTrue(header.getPaddingTop() < 0);
		pull(list);
		assertEquals(2, calls[0]);
		list.onRefreshComplete();

		// at the bottom, a pull up loads more, and the earlier pulls down don't refresh again
		list.setSelection(rows.size());
		// setSelection(30) goes past the last row, index 29, to the end; idling 100 ms lets the
		// list settle there before the drag.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The finger goes up from y 300 through 270 and 240 to -600, far above the list's top.
		drag(list, 10, 300, 270, 240, -600);
		assertEquals(1, calls[1]);
		// The refresh count stays at 2, so the pull up did not also count as a pull down.
		assertEquals(2, calls[0]);
	}

	@Test
	public void aDroppedPictureStaysInsideItsFrameAndASmallOneGrows() throws Exception
	{
		FrameLayout frame = new FrameLayout(host);
		TouchView picture = new TouchView(host, Robolectric.buildAttributeSet().build());
		// A fixed 240 by 240 picture inside a frame that fills the screen.
		frame.addView(picture, new FrameLayout.LayoutParams(240, 240));
		show(frame);
		// moved 30 px right and 40 px down: well inside the frame, it stays there
		long t = SystemClock.uptimeMillis();
		// Events go straight to the picture's onTouchEvent, not through the frame.
		picture.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		picture.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
		picture.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 90, 0));
		picture.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 80, 90, 0));
		// The move from (50, 50) to (80, 90) is 30 px right and 40 px down, and the picture's left
		// and top follow it.
		assertEquals(30, picture.getLeft());
		assertEquals(40, picture.getTop());

		// a 20 px picture tapped grows to 200 px; tapped on a thread of its own, so that a hang fails
		// the test instead of stopping the run (its frame is laid out off screen for that)
		FrameLayout offScreen = new FrameLayout(host);
		final TouchView small = new TouchView(host, Robolectric.buildAttributeSet().build());
		offScreen.addView(small, new FrameLayout.LayoutParams(20, 20));
		// The frame is never attached, so it is measured and laid out by hand at 320 by 470 px
		// before the tap.
		offScreen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		offScreen.layout(0, 0, 320, 470);
		Thread tap = new Thread()
		{
			@Override
			public void run()
			{
				// A down and an up at the same point, 10 ms apart, make a tap.
				small.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
				small.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
			}
		};
		// As a daemon, a hung tap thread can't keep the JVM alive after the run.
		tap.setDaemon(true);
		tap.start();
		// Waits at most 10 s; a thread still alive after that counts as a hang.
		tap.join(10000);
		assertFalse(tap.isAlive());
		// Both sides of the 20 px picture must have reached at least 200 px.
		assertTrue(small.getWidth() >= 200);
		assertTrue(small.getHeight() >= 200);
	}

	@Test
	public void theSlideAdapterPagesThroughAllItsPictures() throws Exception
	{
		ArrayList<View> pictures = new ArrayList<View>();
		for (int i = 0; i < 3; i++)
		{
			pictures.add(new ImageView(host));
		}
		SlideImageAdapter adapter = new SlideImageAdapter();
		// the adapter takes its pictures in this field
		Field items = SlideImageAdapter.class.getDeclaredField("items");
		items.setAccessible(true);
		// The test's own list is put into the field, so pictures.get(2) can be checked after
		// paging.
		items.set(adapter, pictures);
		ViewPager pager = show(new ViewPager(host));
		pager.setAdapter(adapter);
		ShadowLooper.idleMainLooper();

		// false asks for an instant jump, with no smooth scroll to wait for.
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		// The third picture now has the pager as its parent, so the adapter added it when the page
		// was made.
		assertEquals(pager, pictures.get(2).getParent());
	}
}
