/*
 * Opens the detail screen for one listen-trial row, passing the promotion id of the item at that
 * row's position.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.EnrollmentDetialInfoActivity;
import cn.drarivio.yiqixue.medol.SchoolSiteParser;

class EnrollmentClickListener implements View.OnClickListener {
    final EnrollmentListAdapter adapter;
    /**
     * Used as a direct index into items; item rows sit at positions below items.size(), so no
     * offset for a toggle row is needed.
     */
    private final int position;
    EnrollmentClickListener(EnrollmentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(
                adapter.context,
                EnrollmentDetialInfoActivity.class)
                .putExtra(
                        "promotionid",
                        ((SchoolSiteParser.ListenItem) adapter.items.get(position))
                                .getPromotionId()));
    }
}
