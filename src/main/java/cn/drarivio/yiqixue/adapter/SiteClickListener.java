/*
 * Opens SchoolSiteInfoActivity2 from a site row, started through the adapter's context with the
 * bound site's school site id as the "schoolsiteid" extra; SiteListAdapter.getView creates one
 * instance per bind.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.medol.SchoolSite2;

class SiteClickListener implements View.OnClickListener {
	private final SchoolSite2 site;
	final SiteListAdapter adapter;
	SiteClickListener(SiteListAdapter siteListAdapter, SchoolSite2 site) {
		this.adapter = siteListAdapter;
		this.site = site;
	}

	public void onClick(View view) {
		adapter.context.startActivity(new Intent(adapter.context,
				SchoolSiteInfoActivity2.class).putExtra("schoolsiteid",site.getSchoolSiteId()));
	}
}
