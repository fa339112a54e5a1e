/*
 * Folds one school group back to level 1, so it again shows five course rows plus a show-more row,
 * then refreshes the list.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

class CloseUpClickListener implements View.OnClickListener {
    private final int position;
    final SchoolSiteAdapter adapter;

    CloseUpClickListener(SchoolSiteAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.getGroupItem(position).setLevel(1);
        adapter.notifyDataSetChanged();
    }
}
