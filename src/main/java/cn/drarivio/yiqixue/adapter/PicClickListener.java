/*
 * Opens ShowImageActivity on the tapped picture, passing every path as "PicList" and the tapped
 * position as "Index".
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.ShowImageActivity;

class PicClickListener implements View.OnClickListener {
	final PicAdapter2 adapter;
	private final int position;

	PicClickListener(PicAdapter2 nAdapter, int nPosition) {
		adapter = nAdapter;
		position = nPosition;
	}

	@Override
	public void onClick(View v) {
		// Must run before the list is put in the intent, or picUrls could be null or out of date.
		adapter.buildPicUrls();
		Intent inte = new Intent(adapter.context, ShowImageActivity.class);
		inte.putStringArrayListExtra("PicList", adapter.picUrls);
		inte.putExtra("Index", position);
		adapter.context.startActivity(inte);
	}
}
