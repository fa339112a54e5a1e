/*
 * Handles the confirm button of the dialog that DetailPhoneClickListener builds. It reads the
 * phone and school name back from that listener's captured item. It starts an ACTION_CALL intent
 * for "tel:" plus the number, and records the callphone TCAgent event only after the activity
 * start returns.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.drarivio.yiqixue.R;

import com.tendcloud.tenddata.TCAgent;

class DetailCallDialogListener implements DialogInterface.OnClickListener {
	final DetailPhoneClickListener phoneListener;

	DetailCallDialogListener(DetailPhoneClickListener nPhoneListener) {
		phoneListener = nPhoneListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneListener.item.getPhone()));
		phoneListener.adapter.context.startActivity(intent);
		TCAgent.onEvent(phoneListener.adapter.context,
				phoneListener.adapter.context.getString(R.string.callphone),
				"" + phoneListener.item.getSchoolName());
	}
}
