/*
 * Button that tells a RepeatListener when the finger lifts or the gesture is cancelled, while
 * still handing every touch to the normal Button handling.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 用于实现长按按钮时的动作，松开或取消时通过 RepeatListener 回调。
 */

public class RepeatingImageButton extends Button {
	RepeatListener listener;

	/**
	 * 用于反馈按钮按下、松开和取消的回调接口
	 */
	public interface RepeatListener {
		public void onPress(View v);

		public void onRelease(View v);

		public void onCancel(View v);
	}

	// Construct
	public RepeatingImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	// Construct
	public RepeatingImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setLongClickable(true);
		// The listener returns false, so a long press is not consumed and does not stop the click
		// that follows on release.
		setOnLongClickListener(new RepeatLongClickListener());
	}

	class RepeatLongClickListener implements OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			return false;
		}

	}

	// 松开或取消时通知 RepeatListener
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener is told first, then Button processes the same event; the listener must be
		// set before any touch arrives.
		if (event.getAction() == MotionEvent.ACTION_UP)
			listener.onRelease(this);
		if (event.getAction() == MotionEvent.ACTION_CANCEL)
			listener.onCancel(this);
		return super.onTouchEvent(event);
	}

}
