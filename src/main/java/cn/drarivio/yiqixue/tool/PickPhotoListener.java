package cn.drarivio.yiqixue.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.drarivio.yiqixue.view.CancelableDialog;

/**
 * Picks a photo from the gallery; the activity gets its content uri under request code 2.
 */
class PickPhotoListener implements View.OnClickListener
{
	final Context context;
	final CancelableDialog dialog;

	/**
	 * context must be an Activity, because the click casts it to start the picker.
	 */
	PickPhotoListener(Context context, CancelableDialog dialog)
	{
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		// ACTION_PICK on the external images table returns a content uri, not a file path.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) context).startActivityForResult(intent, 2);
	}
}
