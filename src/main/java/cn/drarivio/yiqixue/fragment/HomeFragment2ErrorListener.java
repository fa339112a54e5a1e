/*
 * Handles playback errors by restoring the play button and freeing the fragment's shared player.
 * This leaves the same state as normal completion.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;

import cn.drarivio.yiqixue.R;

class HomeFragment2ErrorListener implements MediaPlayer.OnErrorListener {
    final HomeFrgament2 fragment;

    HomeFragment2ErrorListener(final HomeFrgament2 homeFrgament2) {
        this.fragment = homeFrgament2;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // set button to play
        fragment.playCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btnplay, 0, 0);
        fragment.playCheckBox.setText("播放");
        fragment.mediaPlayer.release();
        fragment.mediaPlayer = null;
        // Returning false reports the error as not handled, so MediaPlayer goes on to invoke its
        // completion callback.
        return false;
    }
}
