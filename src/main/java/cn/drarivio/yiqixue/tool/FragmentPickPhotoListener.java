/*
 * Click handler for the gallery choice of a fragment's photo dialog. It closes the dialog, makes
 * the folder for the target file, and starts a picker that crops the image and writes it as JPEG
 * to that file. The fragment then reads the picture from the path it chose, not from the result
 * intent.
 */
package cn.drarivio.yiqixue.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.drarivio.yiqixue.view.CancelableDialog;

import java.io.File;

/**
 * Picks a photo from the gallery and crops it to 300x300 into /sdcard/189study/<fileName>.jpg;
 * the fragment gets the result under request code 0, like a cropped camera photo.
 */
class FragmentPickPhotoListener implements View.OnClickListener
{
	final String fileName;
	final CancelableDialog dialog;
	final Fragment fragment;

	FragmentPickPhotoListener(String fileName, CancelableDialog dialog, Fragment fragment)
	{
		this.fileName = fileName;
		this.dialog = dialog;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		File file = new File(Environment.getExternalStorageDirectory() + "/189study/" + fileName + ".jpg");
		// The picker writes into this folder, so it must exist first; mkdirs does nothing when it
		// is already there.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// With no bitmap in the result, the cropped picture arrives only through the "output"
		// file.
		intent.putExtra("return-data", false);
		// 2:2 is a square crop, which matches the 300x300 output size.
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("output", Uri.fromFile(file));
		fragment.startActivityForResult(intent, 0);
	}
}
