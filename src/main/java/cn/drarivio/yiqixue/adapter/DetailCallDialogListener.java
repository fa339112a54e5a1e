package cn.drarivio.yiqixue.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.drarivio.yiqixue.R;

import com.tendcloud.tenddata.TCAgent;

/**
 * Dials after confirmation, then logs an event named by R.string.callphone with the school name.
 */
class DetailCallDialogListener implements DialogInterface.OnClickListener {
	final DetailPhoneClickListener holder;

	DetailCallDialogListener(DetailPhoneClickListener nholder) {
		holder = nholder;
	}

	public void onClick(DialogInterface dialog, int which) {
		// ACTION_CALL needs the CALL_PHONE permission; here the intent is started before the event
		// is logged.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ holder.item.getPhone()));
		holder.adapter.context.startActivity(intent);
		TCAgent.onEvent(holder.adapter.context,
				holder.adapter.context.getString(R.string.callphone),
				"" + holder.item.getSchoolName());
	}
}
