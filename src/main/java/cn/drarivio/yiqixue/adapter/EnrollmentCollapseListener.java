/*
 * Switches the enrollment list back to mode 1, which shows the first three items and the expand
 * row, then redraws it.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

class EnrollmentCollapseListener implements View.OnClickListener {
    final EnrollmentListAdapter adapter;
    EnrollmentCollapseListener(EnrollmentListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.mode = 1;
        adapter.notifyDataSetChanged();
    }
}
