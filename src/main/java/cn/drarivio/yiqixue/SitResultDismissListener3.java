/*
 * Hides the alphalayout view on the course list screen whenever the popup this listener is
 * attached to is dismissed.
 */
package cn.drarivio.yiqixue;

import android.view.View;
import android.widget.PopupWindow;

class SitResultDismissListener3 implements PopupWindow.OnDismissListener {
    final SitWithCourseResultListActivityNew2 activity;

    SitResultDismissListener3(SitWithCourseResultListActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.query.id(R.id.alphalayout).visibility(View.GONE);
    }
}
