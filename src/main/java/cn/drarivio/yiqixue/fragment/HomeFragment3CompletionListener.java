/*
 * Restores the play button and frees the shared player when audio ends. A null mediaPlayer field
 * is the signal the check listener uses to create a new player.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;

import cn.drarivio.yiqixue.R;

class HomeFragment3CompletionListener implements MediaPlayer.OnCompletionListener {
    final HomeFrgament3 fragment;

    HomeFragment3CompletionListener(final HomeFrgament3 homeFrgament3) {
        this.fragment = homeFrgament3;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // set button to play
        fragment.playCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btnplay, 0, 0);
        fragment.playCheckBox.setText("播放");
        // Release frees the native player. Nulling the field afterwards stops later handlers from
        // using the released object.
        fragment.mediaPlayer.release();
        fragment.mediaPlayer = null;
    }
}
