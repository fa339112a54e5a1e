/*
 * Shows one of two lists, picked by the index argument in onActivityCreated: the collection
 * through SiteListAdapter for index 0, or the records through SiteCourseAdapter for index 1. The
 * noresultlayout view is shown when the chosen list is empty. onResume refreshes the adapter and
 * then shows or hides that view from the new count. It therefore relies on onActivityCreated
 * having set an adapter first.
 */
package cn.drarivio.yiqixue.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.adapter.SiteCourseAdapter;
import cn.drarivio.yiqixue.adapter.SiteListAdapter;

public class HistoryFragment extends Fragment {
	private ListView listView;
	private LinearLayout emptyLayout;
	private SiteListAdapter collectionAdapter = null;
	private SiteCourseAdapter recordAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.historylistview, container, false);

		return view;
	}

	public static HistoryFragment newInstance(int index) {
		HistoryFragment fragment = new HistoryFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("index", index);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		emptyLayout=(LinearLayout)getView().findViewById(R.id.noresultlayout);
		listView = (ListView) getView().findViewById(R.id.lvcollection);
		switch (getArguments().getInt("index")) {
		case 0:
			collectionAdapter = new SiteListAdapter(getActivity());
			listView.setAdapter(collectionAdapter);
			// Here the empty view is only ever shown, never hidden. onResume runs after this and
			// sets it either way.
			if (collectionAdapter.getCount() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			recordAdapter = new SiteCourseAdapter(getActivity());
			// Record rows get a divider 5 pixels high, plus side margins of 10 and top and bottom
			// margins of 5 pixels.
			listView.setDivider(new ColorDrawable(android.R.color.transparent));
			listView.setDividerHeight(5);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 5, 10, 5);
			listView.setLayoutParams(params);
			listView.setAdapter(recordAdapter);
			if (recordAdapter.getCount() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
		// A count of 0 shows the empty layout, and any other count hides it, undoing an earlier
		// show.
		if(listView.getAdapter().getCount()==0){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
		super.onResume();
	}

}
