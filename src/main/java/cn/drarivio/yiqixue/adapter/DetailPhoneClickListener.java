/*
 * Handles the phone button of a detail row. An empty or null phone shows a short "no phone" toast.
 * Otherwise a dialog shows the number; its confirm button runs a DetailCallDialogListener that
 * reads adapter and item back from this listener, and cancel just closes the dialog.
 */
package cn.drarivio.yiqixue.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.SchoolSite;

class DetailPhoneClickListener implements View.OnClickListener {

	final SchoolPromotionDetailAdapter adapter;
	// the row's item, captured when the row is bound
	final SchoolSite item;

	DetailPhoneClickListener(SchoolPromotionDetailAdapter nAdapter) {
		adapter = nAdapter;
		// Copied now because the adapter's currentItem moves on to each row bound after this one.
		item = nAdapter.currentItem;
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
					.setTitle("校区电话").setMessage(item.getPhone())
					.setPositiveButton(R.string.ok_phonecall,
							new DetailCallDialogListener(this))
					.setNegativeButton(R.string.alert_dialog_cancel, null)
					.create().show();
		}
	}

}
