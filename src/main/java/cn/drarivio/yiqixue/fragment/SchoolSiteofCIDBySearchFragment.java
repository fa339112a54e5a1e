/*
 * Shows keyword search results as school sites in an expandable list, paged through the base class
 * fields page, pageSize and hasMorePages. getTaskParams combines the keyword with search values
 * from the host activity. onDataLoaded splits the reply into compressed parts and hands course and
 * city data back to the activity. It then appends the sites to results, which builds up across
 * pages and is reset on page 1.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.widget.ExpandableListAdapter;

import cn.drarivio.yiqixue.SiteWithCourseResultBySearch;
import cn.drarivio.yiqixue.adapter.SchoolSiteAdapter;
import cn.drarivio.yiqixue.medol.CityDataParser;
import cn.drarivio.yiqixue.medol.CourseParser;
import cn.drarivio.yiqixue.medol.SchoolParser;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.ServiceClient;

import java.util.ArrayList;

public class SchoolSiteofCIDBySearchFragment extends RefreshExpandListFragment {

	private ArrayList results = new ArrayList();
	public ArrayList getResults() {
		return results;
	}
	
	public static SchoolSiteofCIDBySearchFragment newInstance(String keyword) {  
        SchoolSiteofCIDBySearchFragment fragment = new SchoolSiteofCIDBySearchFragment();  
        Bundle args = new Bundle();  
        args.putString("text", keyword);    
        fragment.setArguments(args);  
        return fragment;  
    } 
	
	private String[] getSearchInfo() {
		SiteWithCourseResultBySearch activity = ((SiteWithCourseResultBySearch) getActivity());
		return activity.getSearchParams();
	}
	

	@Override
	public int getTaskType() {
		return 127;
	}

	@Override
	public String[] getTaskParams() {
		// The activity's search values are sent reordered, at indexes 3, 4, 0, 1, 2, 5, between
		// the keyword and the paging values.
		return new String[] {(String) getArguments().get("text"),getSearchInfo()[3] ,getSearchInfo()[4],
				getSearchInfo()[0], getSearchInfo()[1], getSearchInfo()[2],
				getSearchInfo()[5], String.valueOf(page), String.valueOf(pageSize) };
	}

	@Override
	public boolean shouldLoadOnStart() {
		return true;
	}

	@Override
	public void onDataLoaded(int methodTag, String result) {
		AppUtils.logDebug("满足搜索条件", "methodtag=" + methodTag + " result==" + result);
		// The payload lies between the first { and the first }, split on semicolons. For {
		// anyType=A; anyType=B; anyType=C; } the parts become A, B and C once the 8 characters of
		// anyType= are dropped, and each part is then decompressed.
		String[] str = result.substring(
				result.indexOf("{") + 1, result.indexOf("}")).trim()
				.split(";");
		for (int i = 0; i < str.length; i++) {
			str[i] = str[i].substring(str[i].indexOf("anyType=") + 8);
			str[i] = ServiceClient.decompress(str[i]);
			AppUtils.logDebug("i="+i, str[i]);
		}
		ArrayList courses = null;
		// A single part carries only sites. With more parts, part 1 holds courses and part 2
		// cities, and both go to the activity before the sites are handled.
		if (str.length != 1) {
			courses = new CourseParser().parse(str[1]);
			ArrayList citys = new CityDataParser().parse(str[2]);
			((SiteWithCourseResultBySearch)getActivity()).onDataLoaded(citys, courses);
		}
		
		
		ArrayList sites = new SchoolParser().getSites(str[0]);
		if (page == 1) {
			getResults().clear();
		}

		// A full page means more may follow: with pageSize 10, a reply of 10 sites sets
		// hasMorePages and a reply of 7 clears it.
		if (sites != null && sites.size() == pageSize) {
			hasMorePages = true;
		} else {
			hasMorePages = false;
		}

		// A null parse leaves the shown list unchanged.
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
		// Instances made by newInstance carry no TYPE, so their adapter receives -1.
		return new SchoolSiteAdapter(getActivity(), getArguments().getInt("TYPE", -1));
	}

}
