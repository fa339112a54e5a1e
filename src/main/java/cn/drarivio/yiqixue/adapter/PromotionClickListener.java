/*
 * Opens the promotion detail screen for one promotion row, passing the id of the item at that
 * row's position in the adapter's items.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.PromotionDetailActivity;
import cn.drarivio.yiqixue.medol.SchoolSiteParser;

class PromotionClickListener implements View.OnClickListener {
    final PromotionListAdapter adapter;
    /**
     * Used as a direct index into items; only item rows get this listener, and those sit below
     * items.size().
     */
    private final int position;

    PromotionClickListener(PromotionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(
                adapter.context,
                PromotionDetailActivity.class)
                .putExtra(
                        "promotionid",
                        ((SchoolSiteParser.PromotionItem) adapter.items
                                .get(position))
                                .getPromotionId()));
    }
}
