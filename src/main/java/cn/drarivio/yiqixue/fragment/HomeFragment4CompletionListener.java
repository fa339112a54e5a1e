/*
 * When playback ends, it frees the fragment's player and switches the visible control from stop
 * back to play.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;
import android.view.View;

import cn.drarivio.yiqixue.R;

class HomeFragment4CompletionListener implements MediaPlayer.OnCompletionListener {
    final HomeFrgament4 fragment;

    HomeFragment4CompletionListener(final HomeFrgament4 homeFrgament4) {
        this.fragment = homeFrgament4;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Nulling after release marks that no player exists. Later handlers must then create a new
        // one.
        fragment.mediaPlayer.release();
        fragment.mediaPlayer = null;
        // INVISIBLE keeps the stop control's space in the layout, so TvPlay can take its place
        // without the layout moving.
        fragment.aq.id(R.id.TvStop).visibility(View.INVISIBLE);
        fragment.aq.id(R.id.TvPlay).visible();
    }
}
