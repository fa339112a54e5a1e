package cn.drarivio.yiqixue;

import android.content.DialogInterface;

import cn.drarivio.yiqixue.request.RequestTask;

/**
 * Confirmed removal of the shown picture: request 37 with its id; the activity handles the reply.
 */
class SaveImageDialogListener implements DialogInterface.OnClickListener {
    final ShowImageActivity1 activity;

    SaveImageDialogListener(ShowImageActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestTask requestTask = new RequestTask(activity, 37);
        requestTask.setListener(activity);
        requestTask.execute((String) activity.ids.get(activity.currentIndex));
    }
}
