/*
 * Main-thread handler that shows buffering speed for the course video. Message 0 carries a Long
 * received-kilobyte delta, which is formatted into the videobuffering string on the percent view.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Handler;
import android.os.Message;

import cn.drarivio.yiqixue.R;

class VideoBufferingHandler extends Handler {

	final CourseVideoFragment videoFragment;
	private Long kilobytesPerSecond;

	VideoBufferingHandler(final CourseVideoFragment videoFragment) {
		this.videoFragment = videoFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// msg.obj must be a Long, or the cast throws; other message codes are ignored.
			kilobytesPerSecond = (Long) msg.obj;
			videoFragment.percentView.setText(String.format(
					videoFragment.getString(R.string.videobuffering),
					kilobytesPerSecond + ""));
			break;
		}
	}
}
