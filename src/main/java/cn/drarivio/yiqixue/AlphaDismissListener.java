package cn.drarivio.yiqixue;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Hides the alpha overlay when the sort popup closes.
 */
class AlphaDismissListener implements PopupWindow.OnDismissListener {
    final SchoolSiteCourseListActivity activity;

    AlphaDismissListener(SchoolSiteCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.queryHelper.id(R.id.alphalayout).visibility(View.GONE);
    }
}
