package cn.drarivio.yiqixue.view;

import android.content.Context;

/**
 * Drop-down list of plain strings (the course-list sort menu); the same popup as
 * SelectPopupWindow: the first row starts checked and the checked row is drawn in blue.
 */
public class StringListPopupWindow extends SelectPopupWindow {

	public StringListPopupWindow(Context context, String[] items) {
		// Adds nothing of its own to SelectPopupWindow.
		super(context, items);
	}
}
