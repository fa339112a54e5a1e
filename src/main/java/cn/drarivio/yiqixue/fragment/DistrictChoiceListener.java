/*
 * Applies a district choice from a ChoiceLinearLayout to the search tab. It writes the chosen text
 * onto the district label and records the group and child indexes in filter slots 2 and 3.
 */
package cn.drarivio.yiqixue.fragment;

import android.text.TextUtils;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;

class DistrictChoiceListener implements
		ChoiceLinearLayout.OnSelectListener {
	final TabSearchFragment tabSearchFragment;

	DistrictChoiceListener(
			final TabSearchFragment tabSearchFragment) {
		this.tabSearchFragment = tabSearchFragment;
	}

	@Override
	public void onSelected(int groupIndex, int childIndex,
			IDValueObject value) {
		// A name of "-1" shows the value alone; otherwise value and label are joined with a slash,
		// e.g. A and B give "A/B".
		tabSearchFragment.query.id(R.id.TvDistrict)
				.text(TextUtils.equals(value.getName(), "-1") ? value
						.getValue()
						: value.getValue()+"/"+value.getLabel());
		tabSearchFragment.filterIndexes[2] = groupIndex;
		tabSearchFragment.filterIndexes[3] = childIndex;
	}
}
