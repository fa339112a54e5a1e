/*
 * Switches the enrollment list to mode 2, which lists every item followed by a collapse row, then
 * redraws it.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

class EnrollmentExpandListener implements View.OnClickListener {
    final EnrollmentListAdapter adapter;
    EnrollmentExpandListener(EnrollmentListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.mode = 2;
        adapter.notifyDataSetChanged();
    }
}
