/*
 * When playback ends, releases BlogAdapter's player, clears the field so a new one can be made,
 * and swaps the visible stop control back to play.
 */
package cn.drarivio.yiqixue.adapter;

import android.media.MediaPlayer;
import android.view.View;

import cn.drarivio.yiqixue.R;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	CompletionListener(BlogAdapter adapter_) {
		adapter = adapter_;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		adapter.player.release();
		adapter.player = null;
		adapter.aq.id(R.id.TvStop).visibility(View.INVISIBLE);
		adapter.aq.id(R.id.TvPlay).visible();
	}

	final BlogAdapter adapter;
}
