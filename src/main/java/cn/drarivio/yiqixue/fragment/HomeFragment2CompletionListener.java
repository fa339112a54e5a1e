/*
 * Resets the fragment's play button and frees its player once audio finishes. Releasing and then
 * nulling the shared mediaPlayer field tells the fragment's other code that the next play must
 * build a new player.
 */
package cn.drarivio.yiqixue.fragment;

import android.media.MediaPlayer;

import cn.drarivio.yiqixue.R;

class HomeFragment2CompletionListener implements MediaPlayer.OnCompletionListener {
    final HomeFrgament2 fragment;

    HomeFragment2CompletionListener(final HomeFrgament2 homeFrgament2) {
        this.fragment = homeFrgament2;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // set button to play
        fragment.playCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btnplay, 0, 0);
        fragment.playCheckBox.setText("播放");
        // The release and null must happen together: a released player stays non-null, and any
        // later call to it would fail.
        fragment.mediaPlayer.release();
        fragment.mediaPlayer = null;
    }
}
