/*
 * Hides the alphalayout view whenever the popup this listener is attached to on the search results
 * screen is dismissed.
 */
package cn.drarivio.yiqixue;

import android.view.View;
import android.widget.PopupWindow;

class SearchDismissListener2 implements PopupWindow.OnDismissListener {
    final SiteWithCourseResultBySearch search;

    SearchDismissListener2(SiteWithCourseResultBySearch search) {
        this.search = search;
    }

    @Override
    public void onDismiss() {
        search.query.id(R.id.alphalayout).visibility(View.GONE);
    }
}
