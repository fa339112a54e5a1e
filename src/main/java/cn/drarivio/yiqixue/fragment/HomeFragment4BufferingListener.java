/*
 * Takes buffering progress updates from the player and deliberately ignores them. The percent is
 * shown nowhere.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;

class HomeFragment4BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final HomeFrgament4 fragment;

    HomeFragment4BufferingListener(final HomeFrgament4 homeFrgament4) {
        this.fragment = homeFrgament4;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        //leave it blank
    }
}
