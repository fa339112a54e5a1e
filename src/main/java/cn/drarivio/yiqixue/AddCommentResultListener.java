/*
 * Handles the server reply to a comment submission. Whatever the reply, it then returns RESULT_OK
 * to the caller and closes the comment activity.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.drarivio.yiqixue.medol.StudyApp;

class AddCommentResultListener implements cn.drarivio.yiqixue.request.RequestTask.ResultCallback {
    final AddCommentActivity.CommentSubmitTask task;

    AddCommentResultListener(AddCommentActivity.CommentSubmitTask submitTask) {
        task = submitTask;
    }

    @Override
    public void onResult(int errorCode, String result) {
        // Only an exact "1" reply earns coins. A null reply or any other text skips straight to
        // closing the activity.
        if(result!=null && TextUtils.equals(result, "1")){
            // The coin count is stored as a string, so it is parsed, raised by 10 and written
            // back. For example, "35" becomes "45".
            int studyCoin = Integer.parseInt(StudyApp.getInstance().getLoginUser().getUser().getStudyCoin())+10;
            StudyApp.getInstance().getLoginUser().getUser().setStudyCoin(String.valueOf(studyCoin));
            Toast.makeText(task.activity, task.activity.getString(R.string.studycoin_comment), Toast.LENGTH_SHORT).show();
        }
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
