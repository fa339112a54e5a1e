/*
 * Treats a playback error like completion. It resets the play button and frees the shared player
 * so the next check starts fresh.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;

import cn.drarivio.yiqixue.R;

class HomeFragment3ErrorListener implements MediaPlayer.OnErrorListener {
    final HomeFrgament3 fragment;

    HomeFragment3ErrorListener(final HomeFrgament3 homeFrgament3) {
        this.fragment = homeFrgament3;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // set button to play
        fragment.playCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btnplay, 0, 0);
        fragment.playCheckBox.setText("播放");
        fragment.mediaPlayer.release();
        fragment.mediaPlayer = null;
        // False marks the error as not handled. MediaPlayer then goes on to invoke its completion
        // callback.
        return false;
    }
}
