/*
 * Connects the update dialog's buttons to UpdateChecker: OK starts the APK download, and cancel
 * takes no action here.
 */
package cn.drarivio.yiqixue.request;

import cn.drarivio.yiqixue.view.CustomAlertDialog;

class UpdateDialogListener implements CustomAlertDialog.ButtonListener {
    final UpdateChecker updateTask;

    UpdateDialogListener(UpdateChecker updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void onOk() {
        updateTask.startDownload();

    }

    @Override
    public void onCancel() {
    }
}
