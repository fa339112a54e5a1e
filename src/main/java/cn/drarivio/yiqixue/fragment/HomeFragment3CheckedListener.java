/*
 * Drives audio playback for one blog item from a check button. Checking lazily creates the
 * fragment's shared player and starts it. Unchecking pauses it. Each path updates the button's
 * icon and label. Completion and error listeners later null the same field, so the next check
 * builds a fresh player.
 */
package cn.drarivio.yiqixue.fragment;

import android.widget.CompoundButton;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.Blog;
import cn.drarivio.yiqixue.tool.AppUtils;

class HomeFragment3CheckedListener implements CompoundButton.OnCheckedChangeListener {
    final HomeFrgament3 fragment;
    /**
     * This item's id is sent with the background task, and its audio URL is played.
     */
    private final Blog item;

    HomeFragment3CheckedListener(final HomeFrgament3 homeFrgament3, final Blog gridItem) {
        this.fragment = homeFrgament3;
        this.item = gridItem;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // begin play
            if (fragment.mediaPlayer == null) {
                AppUtils.runBackgroundTask(fragment.getActivity(), "5", item.getId());
                fragment.playAudio(item.getAudioUrl());
            }
            // The code after this point relies on playAudio leaving fragment.mediaPlayer non-null.
            // A player that is already playing is reset; otherwise start() begins playback or
            // resumes it after a pause.
            if (fragment.mediaPlayer.isPlaying()) {
                fragment.mediaPlayer.reset();
            }else {
                fragment.mediaPlayer.start();
            }

            // set button to stop
            fragment.playCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btnstop, 0, 0);
            fragment.playCheckBox.setText("停止");
        } else {
            // stop
            if (fragment.mediaPlayer != null) {
                if (fragment.mediaPlayer.isPlaying()) {
                    fragment.mediaPlayer.pause();
                }
                // set button to play
                fragment.playCheckBox.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btnplay, 0, 0);
                fragment.playCheckBox.setText("播放");
            }
        }
    }
}
