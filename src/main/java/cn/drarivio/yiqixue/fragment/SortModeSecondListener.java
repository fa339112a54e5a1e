/*
 * Sort popup button that picks the second sort mode. It stores 1 in filter slot 4, dismisses the
 * popup and shows the pressed button's text on the sort label.
 */
package cn.drarivio.yiqixue.fragment;

import android.view.View;
import android.widget.Button;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.view.CancelableDialog;

class SortModeSecondListener implements View.OnClickListener {
	final TabSearchFragment tabSearchFragment;
	private final CancelableDialog sortPopup;

	SortModeSecondListener(
			final TabSearchFragment tabSearchFragment,
			final CancelableDialog sortPopup) {
		this.tabSearchFragment = tabSearchFragment;
		this.sortPopup = sortPopup;
	}

	@Override
	public void onClick(View v) {
		tabSearchFragment.filterIndexes[4] = 1;
		sortPopup.dismiss();

		// The clicked view must be a Button, or the cast throws.
		tabSearchFragment.query.id(R.id.TvSort).text(
				((Button) v).getText());
	}
}
