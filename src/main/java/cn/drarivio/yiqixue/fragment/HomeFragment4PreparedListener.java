/*
 * Starts the fragment's shared player once it is prepared. Playback therefore begins only after
 * preparation has finished.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;

class HomeFragment4PreparedListener implements MediaPlayer.OnPreparedListener {
    final HomeFrgament4 fragment;

    HomeFragment4PreparedListener(final HomeFrgament4 homeFrgament4) {
        this.fragment = homeFrgament4;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // This uses the fragment's field rather than the callback argument, so the field must
        // still point at this player.
        fragment.mediaPlayer.start();
    }
}
