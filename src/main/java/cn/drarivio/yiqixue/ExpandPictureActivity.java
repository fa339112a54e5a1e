/*
 * Shows a full-size picture decoded from the byte array in the expanddrawable extra, with a button
 * handled by ExpandPictureCloseListener.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 图片放大查看
 */
public class ExpandPictureActivity extends Activity  {
	private ImageView expandedImage = null;
	private Button  deleteButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.delepicactivity);
		deleteButton = (Button)findViewById(R.id.deletepic);
		expandedImage = (ImageView)findViewById(R.id.imgexpand);
		byte[] picture = getIntent().getByteArrayExtra("expanddrawable");
		// The extra must be present and hold encoded image bytes, since its length is read
		// directly.
		Bitmap b = BitmapFactory.decodeByteArray(picture, 0, picture.length);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
		expandedImage.setImageDrawable(drawable);
		bindListeners();
	}
	
	
	private void bindListeners() {
		deleteButton.setOnClickListener(new ExpandPictureCloseListener(this));

	}

}
