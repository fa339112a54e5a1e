/*
 * Returns the promotion list to mode 1, the first three items plus an expand row, and asks it to
 * redraw.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

class PromotionCollapseListener implements View.OnClickListener {
    final PromotionListAdapter adapter;
    PromotionCollapseListener(PromotionListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.mode = 1;
        adapter.notifyDataSetChanged();
    }
}
