/*
 * Handles a district choice on the search results screen. When the results fragment exists, it
 * stores the group and child indexes in slots 2 and 3 of the selected-index array. If the district
 * popup also exists and the item has a name, it applies the district and replaces the fragment
 * with a new search.
 */
package cn.drarivio.yiqixue;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.drarivio.yiqixue.fragment.SchoolSiteofCIDBySearchFragment;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;

class SearchCourseChoiceListener implements ChoiceLinearLayout.OnSelectListener {
    final SiteWithCourseResultBySearch search;

    SearchCourseChoiceListener(SiteWithCourseResultBySearch search) {
        this.search = search;
    }

    @Override
    public void onSelected(int groupIndex, int childIndex,
                           IDValueObject selectedItem) {
        SchoolSiteofCIDBySearchFragment fragment = (SchoolSiteofCIDBySearchFragment) search
                .getSupportFragmentManager().findFragmentById(R.id.FrameLayout);
        if (fragment != null) {
            // The indexes are stored even when the item's name turns out to be empty and the rest
            // is skipped.
            search.selectedIndexes[2] = groupIndex;
            search.selectedIndexes[3] = childIndex;
            if (search.districtPopup != null) {
                if (TextUtils.isEmpty(selectedItem.getName())) {
                    return;
                }
                search.applyDistrictSelection(selectedItem);
                // The query comes from getSearchText, while the catalog handler reads the search
                // button's caption.
                fragment = SchoolSiteofCIDBySearchFragment.newInstance(search.getSearchText());
                search.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.FrameLayout, fragment)
                        .setTransition(
                                FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commitAllowingStateLoss();
            }
        }
    }
}
