/*
 * Shows school sites in a paged, expandable list for one of three query kinds chosen by type: 1 is
 * a string array whose first two entries are used, 2 is a SearchResult and 3 is a keyword.
 * newInstance stores the argument under the single key Object, together with TYPE, and the typed
 * getters read it back. getTaskType and getTaskParams turn the type into a request and its
 * parameters, adding sort and filter values from the host activity. onDataLoaded appends each page
 * of sites to results and expands every group that has children.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.widget.ExpandableListAdapter;

import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.adapter.SchoolSiteAdapter;
import cn.drarivio.yiqixue.medol.SchoolParser;
import cn.drarivio.yiqixue.medol.SearchResult;
import cn.drarivio.yiqixue.medol.SearchType;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SchoolSiteofCIDFragment2 extends RefreshExpandListFragment {

	private ArrayList results = new ArrayList();
	public ArrayList getResults() {
		return results;
	}
	
	public static SchoolSiteofCIDFragment2 newInstance(int type,Object[] args) {  
        SchoolSiteofCIDFragment2 fragment = new SchoolSiteofCIDFragment2();  
        Bundle bundle = new Bundle();
        // Any other type stores no Object, so the getters below return null.
        switch (type) {
		case 1:
			bundle.putStringArray("Object", (String[]) args[0]);
			break;
		case 2:
			bundle.putSerializable("Object", (SearchResult) args[0]);
			break;
		case 3:
			bundle.putString("Object", (String) args[0]);
			break;
		default:
			break;
		}
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);  
        return fragment;  
    } 
	
	private String[] getStringArgs() {
		// All three getters read the same Object key, so only the one matching the type given to
		// newInstance is meaningful.
		return getArguments() != null && getArguments().containsKey("Object") ? getArguments().getStringArray("Object") : null;
	}
	
	private SearchResult getSearchArgs() {
		return getArguments() != null && getArguments().containsKey("Object") ? (SearchResult) getArguments().getSerializable("Object") : null;
	}
	
	private String getKeywordArg() {
		return getArguments() != null && getArguments().containsKey("Object") ? getArguments().getString("Object") : null;
	}
	
	private int getTypeArg() {
		// Missing arguments or a missing TYPE give 0, for which getTaskType returns 0.
		return getArguments() != null && getArguments().containsKey("TYPE") ? getArguments().getInt("TYPE", 0) : 0;
	}
	
	private String[] getSiteParams() {
		SitWithCourseResultListActivityNew2 activity = ((SitWithCourseResultListActivityNew2) getActivity());
		return activity.getFilterValues();
	}
	

	@Override
	public int getTaskType() {
		// Types 1, 2 and 3 map to requests 124, 125 and 126.
		switch (getTypeArg()) {
		case 1:
			return 124;
		case 2:
			return 125;
		case 3:
			return 126;
		}
		return 0;
	}

	@Override
	public String[] getTaskParams() {
		// The host must be a SitWithCourseResultListActivityNew2. Its sort index is sent with
		// every query kind, just before page and pageSize.
		int sortindex = ((SitWithCourseResultListActivityNew2) getActivity()).getSortIndex();
		switch (SearchType.fromCode(getTypeArg())) {
		case BY_COURSETYPE:
			AppUtils.logDebug("page index=", ""+page);
			AppUtils.logDebug("333",Arrays.toString(new String[]{getStringArgs()[0],
					getStringArgs()[1], getSiteParams()[0], getSiteParams()[1], getSiteParams()[2],
					String.valueOf(sortindex), String.valueOf(page), String.valueOf(pageSize)}));
			// Eight values in this order: the two stored strings, the three activity filter
			// values, sort index, page and pageSize.
			return new String[]{getStringArgs()[0],
					getStringArgs()[1], getSiteParams()[0], getSiteParams()[1], getSiteParams()[2],
					String.valueOf(sortindex), String.valueOf(page), String.valueOf(pageSize)};
		case BY_SEARCH:
			return new String[]{getSearchArgs().getSearchId(), getSearchArgs().getText(), String.valueOf(sortindex),
					String.valueOf(page), String.valueOf(pageSize)};
		case BY_TEXT:
			return new String[]{getKeywordArg(), String.valueOf(sortindex), String.valueOf(page), String.valueOf(pageSize)};
		default:
			return null;
		}
		
	}

	@Override
	public boolean shouldLoadOnStart() {
		return true;
	}

	@Override
	public void onDataLoaded(int methodTag, String result) {
		AppUtils.logDebug("满足搜索条件或者通过点击课程后的所有机构清单", "methodtag=" + methodTag + " result==" + result);
		ArrayList sites = new SchoolParser().getSites(result);
		
		if (page == 1) {
			getResults().clear();
		}
		// With pageSize 20, a reply of 20 sites marks another page, while 12 sites or a null parse
		// ends paging.
		if (sites != null && sites.size() == pageSize) {
			hasMorePages = true;
		} else {
			hasMorePages = false;
		}

		// Page 1 was cleared above, so an empty parse there shows the empty view; on later pages
		// the earlier sites remain.
		if (sites != null) {
			getResults().addAll(sites);

			if (getResults() != null && !getResults().isEmpty()) {
				showResults(getResults());
			} else {
				showEmptyView(0);
			}

		}

		
	}
	

	private void showResults(ArrayList results) {
		((SchoolSiteAdapter) getAdapter()).setItems(results);
		((SchoolSiteAdapter) getAdapter()).notifyDataSetChanged();
		// Groups are expanded after the adapter is updated, so the child counts checked belong to
		// the new results.
		for (int i = 0; i < results.size(); i++)
		{
			if (((SchoolSiteAdapter) getAdapter()).getChildrenCount(i) > 0)
			{
				getExpandableListView().expandGroup(i);
			}				
		}
	}

	@Override
	public ExpandableListAdapter createAdapter() {
		// The adapter receives the query type stored by newInstance, or -1 if none was stored.
		return new SchoolSiteAdapter(getActivity(), getArguments().getInt("TYPE", -1));
	}

}
