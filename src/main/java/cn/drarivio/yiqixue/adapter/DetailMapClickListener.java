/*
 * Opens SchoolSiteInfoActivity2 for one detail row's school site, passing its id under the
 * "schoolsiteid" extra.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.medol.SchoolSite;

class DetailMapClickListener implements View.OnClickListener {

	final SchoolPromotionDetailAdapter adapter;
	// the row's item, captured when the row is bound
	private final SchoolSite item;

	DetailMapClickListener(SchoolPromotionDetailAdapter nAdapter) {
		adapter = nAdapter;
		// currentItem holds this row's site only while getView is running, so copying it here
		// keeps the click tied to this row after later rows bind.
		item = nAdapter.currentItem;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context,
				SchoolSiteInfoActivity2.class).putExtra("schoolsiteid",
				item.getId()));
	}

}
