/*
 * Serves as a dialog button handler that does nothing beyond the dialog's own default handling.
 */
package cn.drarivio.yiqixue;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final SiteCourseInfoActivity3 activity;

    NoOpDialogClickListener(SiteCourseInfoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
