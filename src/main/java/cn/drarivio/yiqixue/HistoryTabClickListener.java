/*
 * Clear-history handler for the history pager. Page 0 clears the logged-in user's stored school
 * sites, and page 1 clears their stored courses. Any other page does nothing.
 */
package cn.drarivio.yiqixue;

import android.view.View;

import cn.drarivio.yiqixue.adapter.HistoryFragmentAdapter;
import cn.drarivio.yiqixue.medol.StudyApp;

class HistoryTabClickListener implements View.OnClickListener {
    final MyHistoryActivity activity;

    HistoryTabClickListener(MyHistoryActivity myHistoryActivity) {
        activity = myHistoryActivity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.viewPager.getCurrentItem()) {
            case 0: {

                // A store is opened on each click, keyed by the logged-in user's id, so a
                // logged-in user must be present.
                cn.drarivio.yiqixue.tool.HistoryStore dataset = new cn.drarivio.yiqixue.tool.HistoryStore(activity, StudyApp.getInstance().getLoginUser().getUser().getUserId());
                dataset.clearSchoolSites();
                // A new adapter is set so the pager's pages are built again after the clear.
                activity.viewPager.setAdapter(new HistoryFragmentAdapter(activity.getSupportFragmentManager()));
                break;
            }
            case 1: {

                cn.drarivio.yiqixue.tool.HistoryStore dataset = new cn.drarivio.yiqixue.tool.HistoryStore(activity, StudyApp.getInstance().getLoginUser().getUser().getUserId());
                dataset.clearCourses();
                activity.viewPager.setAdapter(new HistoryFragmentAdapter(activity.getSupportFragmentManager()));
                break;
            }
            default:
        }

    }
}
