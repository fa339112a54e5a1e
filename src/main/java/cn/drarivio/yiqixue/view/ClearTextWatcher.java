/*
 * A TextWatcher that acts only after an edit. It asks the EditTextWithClearBtn it was built with
 * to refresh its compound drawables; the other two callbacks do nothing.
 */
package cn.drarivio.yiqixue.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Redraws the clear button whenever the text changes.
 */
class ClearTextWatcher implements TextWatcher {

	ClearTextWatcher(EditTextWithClearBtn editText) {
		super();
		this.editText = editText;
	}

	final EditTextWithClearBtn editText;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// At this point the text is already final, including an empty field.
		editText.updateCompoundDrawables();
	}

}
