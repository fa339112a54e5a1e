/*
 * Timer tick that posts the registration countdown and then lowers it; the handler cancels the
 * timer once zero arrives.
 */
package cn.drarivio.yiqixue.fragment;

import java.util.TimerTask;

class RegisteCountdownTask extends TimerTask {
	final RegisteFragment fragment;

	RegisteCountdownTask(final RegisteFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.handler.sendEmptyMessage(fragment.countdown--);
	}
}
