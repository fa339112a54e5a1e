package cn.drarivio.yiqixue.search;

import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.started;
import static cn.drarivio.yiqixue.StandIn.text;
import static cn.drarivio.yiqixue.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Home_Activity;
import cn.drarivio.yiqixue.fragment.RefreshExpandListFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What a user does on the search screens, and what they show. */
final class SearchSteps
{
	private SearchSteps()
	{
	}

	/** Taps a category of the Home grid; the result list it opens. */
	static SitWithCourseResultListActivityNew2 openCategory(int item) throws InterruptedException
	{
		Tab_Home_Activity home = open(Tab_Home_Activity.class, null);
		final GridView grid = (GridView) home.findViewById(R.id.gvcourse);
		// The grid fills only when the categories have come from the server.
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				return grid.getAdapter().getCount() > 0;
			}
		});
		// Position and id are both the item index.
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
		Intent list = started(home, SitWithCourseResultListActivityNew2.class);
		// Every list opened from a Home category carries TYPE 1.
		assertEquals(1, list.getIntExtra("TYPE", 0));
		return open(SitWithCourseResultListActivityNew2.class, list);
	}

	/** Taps the view until its popup shows (the screen builds it when its data has come). */
	static PopupWindow popup(final View button) throws InterruptedException
	{
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				// Clicks on every try, since a tap made before the data comes opens no popup.
				button.performClick();
				PopupWindow now = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return now != null && now.isShowing();
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks a group, then one of its entries, in a two-list picker (view/ChoiceLinearLayout). */
	static void choose(View button, int group, int entry) throws InterruptedException
	{
		View content = popup(button).getContentView();
		// Picking in the first list fills the second, so the entry is tapped after the group.
		tapRow((ListView) content.findViewById(R.id.CourseType1), group);
		tapRow((ListView) content.findViewById(R.id.CourseType2), entry);
	}

	static void tapRow(ListView list, int position)
	{
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The texts of a list's rows (the TextView textView1 of each). */
	static List<String> rows(ListView list)
	{
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			texts.add(text(adapter.getView(i, null, list), R.id.textView1));
		}
		return texts;
	}

	static RefreshExpandListFragment results(FragmentActivity screen)
	{
		// The result list lives in R.id.FrameLayout, and each reload puts a new fragment there.
		return (RefreshExpandListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.FrameLayout);
	}

	/** Waits until a result list other than the one given has shown its answer; the site names it shows. */
	static List<String> sites(final FragmentActivity screen, final RefreshExpandListFragment before) throws InterruptedException
	{
		until(new StandIn.Check()
		{
			public boolean ok()
			{
				RefreshExpandListFragment now = results(screen);
				// A new fragment object marks a reload, and null for before accepts any list. A
				// visible list means the answer has been shown.
				return now != null && now != before && now.getExpandableListView() != null
						&& now.getExpandableListView().getVisibility() == View.VISIBLE;
			}
		});
		ExpandableListView list = results(screen).getExpandableListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
		{
			// Each group row is built as expanded, with no view to reuse.
			names.add(text(list.getExpandableListAdapter().getGroupView(i, true, null, list), R.id.schoolsite_name));
		}
		return names;
	}

}
