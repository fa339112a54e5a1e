/*
 * Puts the promotion list in mode 2, all items plus a trailing collapse row, and asks it to
 * redraw.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

class PromotionExpandListener implements View.OnClickListener {
    final PromotionListAdapter adapter;
    PromotionExpandListener(PromotionListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.mode = 2;
        adapter.notifyDataSetChanged();
    }
}
