/*
 * Frees the shared player on a playback error without touching the play or stop controls.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;

class HomeFragment4ErrorListener implements MediaPlayer.OnErrorListener {
    final HomeFrgament4 fragment;

    HomeFragment4ErrorListener(final HomeFrgament4 homeFrgament4) {
        this.fragment = homeFrgament4;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fragment.mediaPlayer.release();
        fragment.mediaPlayer = null;
        // True marks the error as handled, so no completion callback follows. The stop and play
        // swap that completion does is skipped.
        return true;
    }
}
