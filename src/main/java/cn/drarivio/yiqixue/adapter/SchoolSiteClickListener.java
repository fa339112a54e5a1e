/*
 * Opens the school site detail screen for the clicked group, passing its school site id. The group
 * is looked up through getGroupItem when clicked, not when the row was built.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;

class SchoolSiteClickListener implements View.OnClickListener {
    private final int position;

    final SchoolSiteAdapter adapter;

    SchoolSiteClickListener(SchoolSiteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context,
                SchoolSiteInfoActivity2.class).putExtra(
                "schoolsiteid", adapter.getGroupItem(position)
                .getSchoolSiteId()));
    }
}
