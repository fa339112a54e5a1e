/*
 * Records which error type was tapped in a list dialog and asks the activity to confirm it.
 */
package cn.drarivio.yiqixue;

import android.content.DialogInterface;

class ItemChoiceClickListener2 implements
        android.content.DialogInterface.OnClickListener {
    final SiteCourseInfoActivity3 activity;
    private final String[] items;
    ItemChoiceClickListener2(SiteCourseInfoActivity3 activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        activity.selectedErrorType = index;
        // items must stay parallel to the activity's errorTypes, because the index stored here
        // later selects from that list.
        activity.showReportConfirm(items[index]);
    }
}
