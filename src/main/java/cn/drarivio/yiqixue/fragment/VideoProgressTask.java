/*
 * Timer tick that measures the kilobytes received since the previous tick and posts that delta to
 * the fragment's handler as message 0.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Message;

import java.util.TimerTask;

class VideoProgressTask extends TimerTask {
	final CourseVideoFragment videoFragment;

	VideoProgressTask(final CourseVideoFragment videoFragment) {
		this.videoFragment = videoFragment;
	}

	@Override
	public void run() {

		// For example, a start of 1200 and a current reading of 1250 give 50, and the start then
		// moves to the current reading.
		videoFragment.lastKilobytes = videoFragment.getRxKilobytes() - videoFragment.startKilobytes;
		videoFragment.startKilobytes = videoFragment.getRxKilobytes();

		Message msg = new Message();
		msg.what = 0;
		msg.obj = videoFragment.lastKilobytes;
		videoFragment.handler.sendMessage(msg);

	}
}
