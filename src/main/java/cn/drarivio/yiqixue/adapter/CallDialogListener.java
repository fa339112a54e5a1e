/*
 * Handles the confirm button of the call dialog that PhoneClickListener builds. It first records a
 * TCAgent event named by the callphone string, with the school name as its label. Then it starts
 * an ACTION_CALL intent for "tel:" plus the site's phone, through the owning adapter's context.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.SchoolSite;

import com.tendcloud.tenddata.TCAgent;

class CallDialogListener implements DialogInterface.OnClickListener {
	final PhoneClickListener phoneListener;
	private final SchoolSite item;

	CallDialogListener(PhoneClickListener nPhoneListener, SchoolSite nitem) {
		phoneListener = nPhoneListener;
		item = nitem;
	}

	public void onClick(DialogInterface dialog, int which) {
		TCAgent.onEvent(phoneListener.adapter.context, phoneListener.adapter.context.getString(R.string.callphone), ""+item.getSchoolName());
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ item.getPhone()));
		phoneListener.adapter.context.startActivity(intent);
	}
}
