/*
 * Cancel button handler for a dialog. It does nothing itself, and the dialog closes on the button
 * press.
 */
package cn.drarivio.yiqixue;

import android.content.DialogInterface;

class MoreDialogCancelListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    MoreDialogCancelListener(MoreActivity moreActivity) {
        activity = moreActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
