/*
 * When the activity's popup window is dismissed, hides the view with id alphalayout through the
 * activity's queryHelper.
 */
package cn.drarivio.yiqixue;

import android.view.View;

class SchoolSiteDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final SchoolSiteCourseListActivity activity;

    SchoolSiteDismissListener(SchoolSiteCourseListActivity schoolSiteCourseListActivity) {
        activity = schoolSiteCourseListActivity;
    }


    @Override
    public void onDismiss() {
        activity.queryHelper.id(R.id.alphalayout).visibility(View.GONE);
    }
}
