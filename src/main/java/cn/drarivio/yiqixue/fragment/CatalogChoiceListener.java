/*
 * Applies a catalog choice from a ChoiceLinearLayout to the search tab. It writes the chosen text
 * onto the catalog label and records the group and child indexes in the first two filter slots.
 */
package cn.drarivio.yiqixue.fragment;

import android.text.TextUtils;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;

class CatalogChoiceListener implements
		ChoiceLinearLayout.OnSelectListener {
	final TabSearchFragment tabSearchFragment;

	CatalogChoiceListener(
			final TabSearchFragment tabSearchFragment) {
		super();
		this.tabSearchFragment = tabSearchFragment;
	}

	@Override
	public void onSelected(int groupIndex, int childIndex,
			IDValueObject value) {
		// A name of "-1" shows the value alone; any other name shows value and label joined, e.g.
		// value A with label B gives "A/B".
		tabSearchFragment.query.id(R.id.TvCatalog)
				.text(TextUtils.equals(value.getName(), "-1") ? value
						.getValue() : value.getValue() +"/"+value.getLabel());
		tabSearchFragment.filterIndexes[0] = groupIndex;
		tabSearchFragment.filterIndexes[1] = childIndex;
	}
}
