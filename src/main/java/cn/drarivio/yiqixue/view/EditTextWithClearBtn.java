/*
 * A text field that shows a clear icon on its right while it has focus and holds text; tapping
 * that icon empties the field. updateCompoundDrawables chooses the icons from the focus and text
 * state. The constructors register a focus listener and a text watcher, each given this field.
 * setCompoundDrawables is overridden to remember the last non-null right and bottom drawables, so
 * the clear icon can be hidden and shown again.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextWithClearBtn extends EditText {
	private Drawable clearDrawable;
	private Drawable emptyDrawable;
	private Rect bounds;

	public EditTextWithClearBtn(Context context) {
		super(context);
		setupListeners();
	}

	public EditTextWithClearBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupListeners();
	}

	public EditTextWithClearBtn(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setupListeners();
	}

	private void setupListeners() {
		updateCompoundDrawables();
		
		// 处理获得焦点的情况, 未获得焦点的情况
		this.setOnFocusChangeListener(new FocusClearListener(this));
		// 处理文本内容变化的情况
		this.addTextChangedListener(new ClearTextWatcher(this));
	}

	/**
	 * Shows the clear icon only when the field is focused and its text is non-empty; otherwise
	 * only the bottom drawable is set. Both drawables come from the remembered fields, so nothing
	 * appears until each has been set once.
	 */
	final void updateCompoundDrawables() {
		if (isFocused()) {
			if (this.getText().toString().length() == 0) {
				this.setCompoundDrawables(null, null, null, emptyDrawable);
			} else {
				this.setCompoundDrawables(null, null, clearDrawable,
						emptyDrawable);
			}
		} else {
			this.setCompoundDrawables(null, null, null, emptyDrawable);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		clearDrawable = null;
		emptyDrawable = null;
		bounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {  // 如果触摸后松开手指
			// Index 2 is the right drawable, so a tap is tested only while the clear icon is
			// shown.
			if (getCompoundDrawables()[2] != null) { // 如果清除文本键的图标正显示着
				bounds = clearDrawable.getBounds();
				// getX and getWidth are both in the field's own coordinates, so the icon is found
				// wherever the field sits on the screen.
				if (event.getX() >= (this.getWidth()
						- bounds.width() - this.getPaddingRight())) {
					this.setText("");
					// Turning the up event into a cancel makes the base class handle the gesture
					// as cancelled rather than as a normal tap.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		// Null arguments do not clear the remembered drawables, so hiding the clear icon by
		// passing null keeps it for the next time it is shown.
		if (right != null) {
			clearDrawable = right;
		}
		
		if (bottom != null) {
			emptyDrawable = bottom;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
}
