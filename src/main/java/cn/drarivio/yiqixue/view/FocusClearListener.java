/*
 * On every gain or loss of focus, the edit text rebuilds its compound drawables so they can
 * reflect the new focus state.
 */
package cn.drarivio.yiqixue.view;

import android.view.View;

class FocusClearListener implements View.OnFocusChangeListener{

	FocusClearListener(EditTextWithClearBtn editText) {
		super();
		this.editText = editText;
	}

	final EditTextWithClearBtn editText;
	@Override
	public void onFocusChange(View view, boolean focus) {
		editText.updateCompoundDrawables();
	}

}
