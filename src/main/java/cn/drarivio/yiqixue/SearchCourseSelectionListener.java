/*
 * Handles a catalog choice on the search results screen. It stores the indexes in slots 0 and 1 of
 * the selected-index array and updates the catalog label. It then puts the item's ID and name in
 * slots 3 and 4 of the search parameters and starts a new search fragment.
 */
package cn.drarivio.yiqixue;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.drarivio.yiqixue.fragment.SchoolSiteofCIDBySearchFragment;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;

class SearchCourseSelectionListener implements ChoiceLinearLayout.OnSelectListener {
    final SiteWithCourseResultBySearch search;

    SearchCourseSelectionListener(SiteWithCourseResultBySearch search) {
        this.search = search;
    }

    @Override
    public void onSelected(int groupIndex, int childIndex,
                           IDValueObject selectedItem) {
        search.selectedIndexes[0] = groupIndex;
        search.selectedIndexes[1] = childIndex;
        // The label shows the item's value when its name is "-1" and its label otherwise.
        search.query.id(R.id.allcatalog_tv)
                .text(TextUtils.equals(selectedItem.getName(), "-1") ?
                        selectedItem.getValue() :
                        selectedItem.getLabel());
        search.searchParams[3] = selectedItem.getId();
        search.searchParams[4] = selectedItem.getName();
        // The query text is the search button's caption.
        SchoolSiteofCIDBySearchFragment fragment = SchoolSiteofCIDBySearchFragment
                .newInstance(search.query.id(R.id.searchBtn).getButton()
                        .getText().toString());
        search.getSupportFragmentManager().beginTransaction()
                .replace(R.id.FrameLayout, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }
}
