/*
 * Tests the keyword search screen reached from the Search tab: suggestions while typing, the
 * keyboard's search key, and the word history kept per user. The search field holds the screen
 * opened last, so field and searchFor act on whatever openSearch most recently opened and fail
 * before its first call.
 */
package cn.drarivio.yiqixue.search;

import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.started;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.until;
import static cn.drarivio.yiqixue.search.SearchSteps.rows;
import static cn.drarivio.yiqixue.search.SearchSteps.sites;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SearchSchoolSiteAcitivity;
import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.TabSearchActivity;
import cn.drarivio.yiqixue.medol.SearchResult;
import cn.drarivio.yiqixue.medol.StudyApp;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private SearchSchoolSiteAcitivity search;

	/** The search button of the Search tab opens the keyword search. */
	private SearchSchoolSiteAcitivity openSearch() throws InterruptedException
	{
		TabSearchActivity tab = open(TabSearchActivity.class, null);
		tab.findViewById(R.id.searchBtn).performClick();
		// The started intent is opened as a live activity and kept in search; each call replaces
		// it, which is how tests see a user's history after a login change.
		search = open(SearchSchoolSiteAcitivity.class, started(tab, SearchSchoolSiteAcitivity.class));
		return search;
	}

	private EditText field()
	{
		return (EditText) search.findViewById(R.id.SearchET);
	}

	/** Types the word and presses the keyboard's search key; the result list it opens. */
	private Intent searchFor(String word) throws InterruptedException
	{
		field().setText(word);
		// onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key without a real
		// keyboard.
		field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return started(search, SitWithCourseResultListActivityNew2.class);
	}

	@Test
	public void typingShowsSuggestionsWithCountsAndOneOpensItsSites() throws Exception
	{
		openSearch();
		field().setText("英语");
		// Suggestions arrive after typing; the wait ends once more than one row shows.
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				return search.getListAdapter().getCount() > 1;
			}
		});

		assertEquals(Arrays.asList("英语", "新概念英语第一册", "商务英语口语"), rows(search.getListView()));
		// Row 0 is the typed word with its result count; its click opens the list as TYPE 2 with a
		// SearchResult extra, whose request sends search_id c11.
		assertEquals("约2个结果", text(search.getListAdapter().getView(0, null, search.getListView()), R.id.schoolname));
		search.getListAdapter().getView(0, null, search.getListView()).performClick();

		Intent list = started(search, SitWithCourseResultListActivityNew2.class);
		assertEquals(2, list.getIntExtra("TYPE", 0));
		assertEquals("英语", ((SearchResult) list.getSerializableExtra("SearchText")).getText());
		SitWithCourseResultListActivityNew2 result = open(SitWithCourseResultListActivityNew2.class, list);
		assertEquals(Arrays.asList("启明外语人民广场校区", "启明外语陆家嘴校区"), sites(result, null));
		assertEquals("c11", StandInServer.lastCall("School_Get_SchoolSiteList_of_search_V4").param("search_id"));
	}

	@Test
	public void theSearchKeyOpensTheDirectSearchAndTheWordsAreKeptNewestFirst() throws Exception
	{
		openSearch();
		searchFor("商务英语");
		Intent list = searchFor("钢琴");
		// The search key opens a TYPE 3 list with the raw word in TEXT.
		assertEquals(3, list.getIntExtra("TYPE", 0));
		assertEquals("钢琴", list.getStringExtra("TEXT"));
		SitWithCourseResultListActivityNew2 result = open(SitWithCourseResultListActivityNew2.class, list);
		assertEquals(Arrays.asList("星空音乐徐家汇校区", "星空音乐外滩校区"), sites(result, null));

		// a word that ends another one moves to the front without cutting the other
		searchFor("英语");
		// An empty field shows the history instead of suggestions: newest first, then the clear
		// row.
		field().setText("");
		assertEquals(Arrays.asList("英语", "钢琴", "商务英语", "清空搜索记录"), rows(search.getListView()));

		// Row 1 is the second newest word, reopened as a direct search.
		search.getListAdapter().getView(1, null, search.getListView()).performClick();
		assertEquals("钢琴", started(search, SitWithCourseResultListActivityNew2.class).getStringExtra("TEXT"));
	}

	@Test
	public void theHistoryIsKeptPerUserAndCleared() throws Exception
	{
		openSearch();
		searchFor("钢琴");
		// an empty word opens nothing and keeps nothing
		field().setText("");
		field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The looper is idled so any start the empty word might post has run before the check that
		// none happened.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(search).getNextStartedActivity());

		StandIn.logIn("13800000001");
		openSearch();
		// A newly logged-in user starts with no words, and the word searched then goes to that
		// user's list.
		assertEquals(Arrays.asList("无搜索记录"), rows(search.getListView()));
		searchFor("英语");

		StudyApp.getInstance().setLoginUser(null);
		openSearch();
		assertEquals(Arrays.asList("钢琴", "清空搜索记录"), rows(search.getListView()));
		// Row 1 is the clear row; it empties only the anonymous list, as the logged-in user's word
		// is still there after logging back in.
		search.getListAdapter().getView(1, null, search.getListView()).performClick();
		assertEquals(Arrays.asList("无搜索记录"), rows(search.getListView()));

		StandIn.logIn("13800000001");
		openSearch();
		assertEquals(Arrays.asList("英语", "清空搜索记录"), rows(search.getListView()));
	}
}
