/*
 * Opens SchoolSiteInfoActivity2 for the clicked school site, passing its id as the "schoolsiteid"
 * extra and starting it from the adapter's context.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.medol.SchoolSite2;

class SchoolClickListener implements View.OnClickListener {
	SchoolClickListener(CollectionCourseAdapter adapter, SchoolSite2 school) {
		this.adapter = adapter;
		this.school = school;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context,
				SchoolSiteInfoActivity2.class).putExtra("schoolsiteid",
				school.getSchoolSiteId()));
	}

	private final SchoolSite2 school;
	final CollectionCourseAdapter adapter;
}
