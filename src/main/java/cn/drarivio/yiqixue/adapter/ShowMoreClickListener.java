/*
 * Expands one school group to level 2, so it shows all of its courses plus a close-up row, then
 * refreshes the list.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
    private final int position;
    final SchoolSiteAdapter adapter;
    ShowMoreClickListener(SchoolSiteAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }
    @Override
    public void onClick(View v) {
        adapter.getGroupItem(position).setLevel(2);
        adapter.notifyDataSetChanged();
    }
}
