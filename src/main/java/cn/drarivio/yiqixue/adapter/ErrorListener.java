/*
 * On a playback error, releases BlogAdapter's player and clears it; returning true marks the error
 * handled, so no completion callback follows.
 */
package cn.drarivio.yiqixue.adapter;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	ErrorListener(BlogAdapter adapter_) {
		adapter = adapter_;
	}

	// 播放出错时，结束播放
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		adapter.player.release();
		adapter.player = null;
		return true;
	}

	final BlogAdapter adapter;
}
