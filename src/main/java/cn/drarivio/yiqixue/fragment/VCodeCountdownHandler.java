/*
 * Main-thread handler for the find-password resend control. A nonzero what is shown as the
 * remaining count through the again_send_vcode format string. Zero re-enables the control and
 * shows the no_receive_vcode text.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Handler;
import android.os.Message;

import cn.drarivio.yiqixue.R;

class VCodeCountdownHandler extends Handler {
	final FindPassVCodeFragment findPassFragment;

	VCodeCountdownHandler(final FindPassVCodeFragment findPassFragment) {
		this.findPassFragment = findPassFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// This handler does not stop the timer; the countdown task cancels it once the count goes
		// below zero.
		if (msg.what == 0) {
			findPassFragment.aq.id(R.id.re_request).enabled(true);
			findPassFragment.aq.id(R.id.re_request)
					.text(this.findPassFragment.getActivity()
							.getString(R.string.no_receive_vcode));
		} else {
			findPassFragment.aq.id(R.id.re_request).text(
					this.findPassFragment.getActivity().getString(
							R.string.again_send_vcode, String.valueOf(msg.what)));
		}
	}
}
