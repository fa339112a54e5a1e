/*
 * Timer tick for the find-password code screen that posts the current countdown to the fragment's
 * handler and then lowers it. Once the count drops below zero, it cancels and clears the timer.
 */
package cn.drarivio.yiqixue.fragment;

import java.util.TimerTask;

class FindPassCountdownTask extends TimerTask {
	final FindPassVCodeFragment findPassFragment;

	FindPassCountdownTask(final FindPassVCodeFragment findPassFragment) {
		this.findPassFragment = findPassFragment;
	}

	@Override
	public void run() {
		// The post-decrement sends the value before lowering it, so a count of 2 sends 2, 1, 0.
		this.findPassFragment.handler.sendEmptyMessage(findPassFragment.countdown--);

		if (this.findPassFragment.countdown < 0) {
			this.findPassFragment.countdownTimer.cancel();
			this.findPassFragment.countdownTimer = null;
		}
	}
}
