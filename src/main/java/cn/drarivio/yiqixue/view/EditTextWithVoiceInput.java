/*
 * A text field whose right drawable acts as a voice-input button. A tap released over that
 * drawable starts voice recognition through AppUtils, passing the field's context as the activity.
 * setCompoundDrawables remembers the last non-null right drawable, and the touch test runs only
 * once a right drawable has been set.
 */
package cn.drarivio.yiqixue.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.drarivio.yiqixue.tool.AppUtils;

public class EditTextWithVoiceInput extends EditText {
	/**
	 * Cast to Activity when the icon is tapped, so the field needs an Activity context.
	 */
	private Context context;
	private Drawable voiceDrawable;
	private Rect bounds;

	public EditTextWithVoiceInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupDrawables();
	}

	public EditTextWithVoiceInput(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setupDrawables();
	}

	/**
	 * Re-applies the remembered right drawable, if one exists, and clears the other three sides.
	 */
	private void setupDrawables() {
		// 将语音输入图标设置在右侧
		this.setCompoundDrawables(null, null, voiceDrawable, null);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		voiceDrawable = null;
		bounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// We must check if the right Drawable has
			// been initialized.
			if (voiceDrawable != null) {
				bounds = voiceDrawable.getBounds();
				final float x = event.getX();
				// Like the clear button, this compares x with the field's own width, both in the
				// field's coordinates.
				if (x >= (getWidth() - bounds.width() - getPaddingRight())
						&& x <= getWidth()) {

					AppUtils.startVoiceRecognition((Activity) context);
					// Cancelling the event stops the base class from treating the tap as an
					// ordinary click.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		if (right != null) {
			voiceDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
}
