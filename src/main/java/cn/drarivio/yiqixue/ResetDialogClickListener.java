package cn.drarivio.yiqixue;

import android.content.DialogInterface;

/**
 * Cancel on the error-type list: frees the error-report guard.
 */
class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final SchoolSiteInfoActivity2 activity;

    ResetDialogClickListener(SchoolSiteInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clickCount = 0;
    }
}
