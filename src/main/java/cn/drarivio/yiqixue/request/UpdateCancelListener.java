/*
 * Cancels the running UpdateChecker, with interruption allowed, when its checking dialog is
 * cancelled, so onPostExecute and its result handling do not follow.
 */
package cn.drarivio.yiqixue.request;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final UpdateChecker updateTask;

    UpdateCancelListener(UpdateChecker updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        updateTask.cancel(true);

    }
}
