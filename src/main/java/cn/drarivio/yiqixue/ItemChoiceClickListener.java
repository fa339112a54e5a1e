package cn.drarivio.yiqixue;

import android.content.DialogInterface;

class ItemChoiceClickListener implements DialogInterface.OnClickListener {
    final SchoolSiteInfoActivity2 activity;
    private final String[] items;

    ItemChoiceClickListener(SchoolSiteInfoActivity2 activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        activity.selectedErrorType = index;
        activity.showReportConfirm(items[index]);
    }
}
