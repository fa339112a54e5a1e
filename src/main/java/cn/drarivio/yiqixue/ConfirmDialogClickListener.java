package cn.drarivio.yiqixue;

import android.content.DialogInterface;

import cn.drarivio.yiqixue.request.RequestTask;

/**
 * Confirmed error report: request 94 with the site id and the chosen error type.
 */
class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final SchoolSiteInfoActivity2 activity;

    ConfirmDialogClickListener(SchoolSiteInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestTask requestTask = new RequestTask(activity, 94);
        requestTask.execute(activity.siteId, activity.errorTypes
                .get(activity.selectedErrorType).getTypeId());
        requestTask.setListener(activity);
    }
}
