/*
 * Handles a tap on a blog item: it ends any current playback, then, only if the network is up,
 * plays the item, records it as playing along with its position and refreshes the list.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

import cn.drarivio.yiqixue.medol.Blog;

class ItemSelectClickListener implements View.OnClickListener {
	ItemSelectClickListener(BlogAdapter adapter_, Blog item_, int position_) {
		adapter = adapter_;
		item = item_;
		position = position_;
	}

	@Override
	public void onClick(View v) {
		// 如果正在播放，则停止，然后刷新
		if (adapter.player != null) {
			adapter.player.stop();
			adapter.player.release();
			adapter.player = null;
		}

		// 网络可用时播放所选条目
		if (adapter.isNetworkAvailable()) {
			adapter.play(item);
			item.setPlaying(true);
			adapter.playingPosition = position;
			adapter.notifyDataSetChanged();
		}
	}

	private final Blog item;
	private final int position;
	final BlogAdapter adapter;
}
