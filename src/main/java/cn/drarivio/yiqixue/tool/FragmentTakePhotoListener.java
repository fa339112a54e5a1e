/*
 * Click handler for the camera choice of a fragment's photo dialog. It closes the dialog, makes
 * sure the folder exists, and starts the camera with the file as its output. The fragment finds
 * the photo at that path when request code 1 comes back.
 */
package cn.drarivio.yiqixue.tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.drarivio.yiqixue.view.CancelableDialog;

import java.io.File;

/**
 * Takes a photo with the camera into /sdcard/189study/<fileName>.jpg; the fragment gets the
 * result under request code 1 (and crops it).
 */
class FragmentTakePhotoListener implements View.OnClickListener
{
	final String fileName;
	final Fragment fragment;
	final CancelableDialog dialog;

	FragmentTakePhotoListener(String fileName, Fragment fragment, CancelableDialog dialog)
	{
		this.fileName = fileName;
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		File file = new File(Environment.getExternalStorageDirectory() + "/189study/" + fileName + ".jpg");
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size image to this file instead of returning it in the
		// result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		fragment.startActivityForResult(intent, 1);
	}
}
