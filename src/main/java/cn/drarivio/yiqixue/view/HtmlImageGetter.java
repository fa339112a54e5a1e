/*
 * Resolves Html image sources as drawable names in the app's own package; for example, "icon"
 * becomes "<package>:drawable/icon".
 */
package cn.drarivio.yiqixue.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

class HtmlImageGetter implements Html.ImageGetter{

	HtmlImageGetter(HtmlTextView htmlTextView) {
		super();
		view = htmlTextView;
	}

	final HtmlTextView view;
	@Override
	public Drawable getDrawable(String id) {
		Drawable d = null;
		id = view.getContext().getPackageName() + ":drawable/" + id;
		int res = view.getResources().getIdentifier(id, null, null);
		// An unknown name yields identifier 0, and the method returns null.
		if (res != 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), res);
			d = new BitmapDrawable(bitmap);
			if (d != null) {
				// Bounds match the bitmap's pixel size, so the image is drawn at its natural
				// dimensions.
				d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
		}
		return d;
	}
}
