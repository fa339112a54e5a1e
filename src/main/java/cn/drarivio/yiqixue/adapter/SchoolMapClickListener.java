/*
 * Opens SchoolSiteInfoActivity2 for the SchoolSite given at construction, passing its id as the
 * "schoolsiteid" extra through the owning adapter's context.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.medol.SchoolSite;

class SchoolMapClickListener implements View.OnClickListener {

	final SchoolPromotionAdapter2 adapter;
	private final SchoolSite item;

	/**
	 * The row's item is passed in explicitly, so each listener keeps its own site.
	 */
	SchoolMapClickListener(SchoolPromotionAdapter2 nAdapter, SchoolSite nitem) {
		adapter = nAdapter;
		item = nitem;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context,
				SchoolSiteInfoActivity2.class).putExtra("schoolsiteid",
				item.getId()));
	}

}
