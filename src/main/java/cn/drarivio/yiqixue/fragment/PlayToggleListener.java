/*
 * Play/stop check box handler for a blog's audio on the home fragment. Checking it creates a
 * player for the blog's audio URL if none exists yet, toggles playback, and shows the stop icon
 * and text. Unchecking it pauses any playing audio and restores the play icon and text.
 */
package cn.drarivio.yiqixue.fragment;

import android.widget.CompoundButton;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.Blog;

class PlayToggleListener implements CompoundButton.OnCheckedChangeListener {
	final HomeFrgament2 homeFragment;
	private final Blog mediaInfo;

	PlayToggleListener(final HomeFrgament2 homeFragment,
			final Blog mediaInfo) {
		super();
		this.homeFragment = homeFragment;
		this.mediaInfo = mediaInfo;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The player is prepared only on the first check; later checks reuse the fragment's
			// existing player.
			if (homeFragment.mediaPlayer == null) {
				this.homeFragment.playAudio(mediaInfo.getAudioUrl());
			}

			// A player that is already playing is reset here rather than started again.
			if (this.homeFragment.mediaPlayer.isPlaying())
				this.homeFragment.mediaPlayer.reset();
			else
				this.homeFragment.mediaPlayer.start();

			this.homeFragment.playCheckBox
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.btnstop, 0, 0);
			this.homeFragment.playCheckBox.setText("停止");

		} else {
			// Unchecking before any player exists leaves the button's icon and text unchanged.
			if (this.homeFragment.mediaPlayer != null) {
				if (this.homeFragment.mediaPlayer.isPlaying())
					this.homeFragment.mediaPlayer.pause();
				this.homeFragment.playCheckBox
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.btnplay, 0, 0);
				this.homeFragment.playCheckBox.setText( "播放");
			}
		}
	}
}
