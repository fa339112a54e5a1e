/*
 * Lists the classes a course runs at one school site. The two identifiers travel in the fragment's
 * arguments and are read back as request parameters, site id first. The returned text is parsed
 * into ClassInfo rows for a SiteClassAdapter, or an empty view is shown in their place.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListAdapter;

import cn.drarivio.yiqixue.adapter.SiteClassAdapter;
import cn.drarivio.yiqixue.medol.ClassInfo;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.ArrayList;

public class SiteAllClassFragment extends MyListFragment {
	public static SiteAllClassFragment newInstance(String schoolsiteid, String courseid){
		System.out.println("schoolid=" + schoolsiteid + " courseid=" + courseid);
		SiteAllClassFragment fragment = new SiteAllClassFragment();
		Bundle args = new Bundle();
		args.putString("schoolsiteid", schoolsiteid);
		args.putString("courseid", courseid);
		fragment.setArguments(args);
		return fragment;
	}
    /**
     * Both getters assume the fragment was made through newInstance. A fragment built any other
     * way has null arguments and fails here.
     */
    private String getSchoolSiteId(){
    	return getArguments().getString("schoolsiteid");
    }
    private String getCourseId(){
    	return getArguments().getString("courseid");
    }
	@Override
	public ListAdapter createAdapter() {
		return new SiteClassAdapter(getActivity());
	}

	@Override
	public void onDataLoaded(int taskType, String result) {
		if(!TextUtils.isEmpty(result)){
		AppUtils.logDebug("课程所开班的情况 ", result);
		}
		ArrayList<ClassInfo> classes = new ClassInfo().parseClassList(result);
		// A null or empty parse shows the empty view and leaves any earlier rows in the adapter
		// untouched.
		if(classes == null || classes.isEmpty()){
			showEmptyView(0);
		}else{
			((SiteClassAdapter)getListAdapter()).setItems(classes);
			((SiteClassAdapter)getListAdapter()).notifyDataSetChanged();
			AppUtils.playLayoutAnimation(getListView(), 1, 0, 0, 0, 0.5f, true);
		}

	}

	@Override
	public boolean shouldLoadOnStart() {
		return true;
	}

	@Override
	public int getTaskType() {
		return 64;
	}

	@Override
	public String[] getTaskParams() {
		return new String[]{getSchoolSiteId(), getCourseId()};
	}

}
