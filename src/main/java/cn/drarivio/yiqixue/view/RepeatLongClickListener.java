/*
 * Forwards a long click to the button's listener, if present. Returning true marks the long click
 * as consumed, so no ordinary click follows it.
 */
package cn.drarivio.yiqixue.view;

import android.view.View;

class RepeatLongClickListener implements View.OnLongClickListener{

	RepeatLongClickListener(RepeatingImageButton repeatingImageButton) {
		super();
		this.button = repeatingImageButton;
	}

	final RepeatingImageButton button;

	@Override
	public boolean onLongClick(View v) {
		if (button.listener != null) {
			button.listener.onPress(v);
		}
		return true;
	}

}
