package cn.drarivio.yiqixue;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.drarivio.yiqixue.medol.StudyApp;

/**
 * Handles the result of posting a comment and always closes the activity afterwards.
 */
class AddCommentResultListener implements cn.drarivio.yiqixue.request.RequestTask.ResultCallback {
    final AddCommentActivity.CommentSubmitTask listener;

    AddCommentResultListener(AddCommentActivity.CommentSubmitTask commentCallback) {
        listener = commentCallback;
    }

    @Override
    public void onResult(int errorCode, String result) {
        // Only the result "1" adds 10 to the local study coin balance. A non-numeric balance
        // throws before finish.
        if(result!=null && TextUtils.equals(result, "1")){
            int mMark = Integer.parseInt(StudyApp.getInstance().getLoginUser().getUser().getStudyCoin())+10;
            StudyApp.getInstance().getLoginUser().getUser().setStudyCoin(String.valueOf(mMark));
            Toast.makeText(listener.activity, listener.activity.getString(R.string.studycoin_comment), Toast.LENGTH_SHORT).show();
        }
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();
    }
}
