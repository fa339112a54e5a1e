/*
 * When the course video is ready, hides the buffering percent layout, stops the fragment's timer
 * so speed updates end, and starts playback.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final CourseVideoFragment videoFragment;

	VideoPreparedListener(final CourseVideoFragment videoFragment) {
		this.videoFragment = videoFragment;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoFragment.percentLayout.setVisibility(View.GONE);
		videoFragment.timer.cancel();
		videoFragment.videoView.start();
	}
}
