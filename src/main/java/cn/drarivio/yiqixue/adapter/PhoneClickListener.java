/*
 * Handles the phone button of a SchoolPromotionAdapter2 row, using the item passed to the
 * constructor. An empty or null phone gives a short "no phone" toast. Otherwise a dialog shows the
 * number, and its confirm button runs a CallDialogListener that is given this listener and the
 * item.
 */
package cn.drarivio.yiqixue.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.SchoolSite;

class PhoneClickListener implements View.OnClickListener {

	final SchoolPromotionAdapter2 adapter;
	private final SchoolSite item;

	PhoneClickListener(SchoolPromotionAdapter2 nAdapter, SchoolSite nitem) {
		adapter = nAdapter;
		item = nitem;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(item.getPhone())) {
			Toast.makeText(
					adapter.context,
					"no phone",
					Toast.LENGTH_SHORT)
					.show();
		} else {
			new AlertDialog.Builder(adapter.context)
					.setTitle("校区电话")
					.setMessage(item.getPhone())
					.setPositiveButton(R.string.ok_phonecall,new CallDialogListener(this, item))
					.setNegativeButton(R.string.alert_dialog_cancel, null)
					.create().show();
		}
	}

}
