/*
 * Main-thread handler for the registration code button, where each message's what is the seconds
 * left. A nonzero value is shown followed by 秒, while zero re-enables the button, restores its
 * label and cancels the fragment's timer.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Handler;
import android.os.Message;

import cn.drarivio.yiqixue.R;

class RegisteCountdownHandler extends Handler {
	final RegisteFragment fragment;

	RegisteCountdownHandler(final RegisteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.fragment.query.id(R.id.btn_getcode).enabled(true);
			this.fragment.query.id(R.id.btn_getcode)
					.text(this.fragment.getString(R.string.get_Verification_code));

			this.fragment.timer.cancel();
		} else {
			this.fragment.query.id(R.id.btn_getcode)
					.text(new StringBuilder(String.valueOf(msg.what))
							.append("秒").toString());
		}
	}
}
