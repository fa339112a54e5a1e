package cn.drarivio.yiqixue;

import android.view.View;
import android.widget.AdapterView;

import cn.drarivio.yiqixue.fragment.SchoolSiteCourseListFragment2;

/**
 * Sort row of the site's course list (R.array.site_course_sort: 0 price, 1 rating): keeps it in
 * selectedIndexes[2], shows it on the sort tab and sorts the loaded list again.
 */
class SortItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolSiteCourseListActivity activity;

    SortItemClickListener(SchoolSiteCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndexes[2] = position;
        activity.queryHelper.id(R.id.sort_tv).text(activity.getResources()
                .getStringArray(R.array.site_course_sort)[position]);
        activity.sortMenu.selectItem(position);
        activity.sortMenu.dismiss();
        ((SchoolSiteCourseListFragment2) activity.getSupportFragmentManager()
                .findFragmentById(R.id.FrameLayout)).applyFilter();
    }
}
