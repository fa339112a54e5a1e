package cn.drarivio.yiqixue;

import android.text.TextUtils;

import cn.drarivio.yiqixue.fragment.SchoolSiteCourseListFragment2;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;

/**
 * Catalog choice of the site's course list: keeps the category id and the sub-category id
 * ("-1" = all) in selectedIndexes[0] and [1], which SchoolSiteCourseListFragment2.applyFilter
 * compares with each course, and filters the loaded list again.
 */
class CatalogChoiceListener implements ChoiceLinearLayout.OnSelectListener {
    final SchoolSiteCourseListActivity activity;

    CatalogChoiceListener(SchoolSiteCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int groupIndex, int childIndex, IDValueObject value) {
        activity.queryHelper.id(R.id.allcatalog_tv)
                .text(TextUtils.equals(value.getName(), "-1") ?
                        value.getValue() :
                        value.getLabel());
        activity.selectedIndexes[0] = Integer.parseInt(value.getId());
        activity.selectedIndexes[1] = Integer.parseInt(value.getName());
        ((SchoolSiteCourseListFragment2) activity.getSupportFragmentManager()
                .findFragmentById(R.id.FrameLayout)).applyFilter();
    }
}
