/*
 * Starts playback once preparation finishes, using the adapter's player field, which must still be
 * set at that point.
 */
package cn.drarivio.yiqixue.adapter;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	PreparedListener(BlogAdapter adapter_) {
		adapter = adapter_;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		adapter.player.start();
	}

	final BlogAdapter adapter;
}
