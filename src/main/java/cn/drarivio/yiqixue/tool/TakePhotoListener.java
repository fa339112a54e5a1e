/*
 * Click handler for the camera choice of an activity's photo dialog. It closes the dialog, makes
 * sure /sdcard/appfiles exists, and starts the camera writing into the named file. The context
 * must be an Activity, because onClick casts it to start the camera for a result.
 */
package cn.drarivio.yiqixue.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.drarivio.yiqixue.view.CancelableDialog;

import java.io.File;

/**
 * Takes a photo with the camera into /sdcard/appfiles/<fileName>.jpg; the activity gets the
 * result under request code 1.
 */
class TakePhotoListener implements View.OnClickListener
{
	final String fileName;
	final Context context;
	final CancelableDialog dialog;

	TakePhotoListener(String fileName, Context context, CancelableDialog dialog)
	{
		this.fileName = fileName;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		File file = new File(Environment.getExternalStorageDirectory() + "/appfiles/" + fileName + ".jpg");
		// The camera can write only into an existing folder.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) context).startActivityForResult(intent, 1);
	}
}
