/*
 * Pauses the adapter's player if one exists and always marks the item as not playing, refreshing
 * the list so its controls redraw.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

import cn.drarivio.yiqixue.medol.Blog;

class PauseClickListener implements View.OnClickListener {
	PauseClickListener(BlogAdapter adapter_, Blog item_) {
		adapter = adapter_;
		item = item_;
	}

	@Override
	public void onClick(View v) {
		if (adapter.player != null) {
			adapter.player.pause();
		}
		item.setPlaying(false);
		adapter.notifyDataSetChanged();
	}

	private final Blog item;
	final BlogAdapter adapter;
}
