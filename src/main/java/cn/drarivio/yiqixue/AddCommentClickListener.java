package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.medol.StudyApp;

/**
 * "Write a comment" on the comment list: login first when logged out; otherwise opens
 * AddCommentActivity for the same subject (for result 100).
 */
class AddCommentClickListener implements View.OnClickListener {
    final ShowCommentListActivity activity;

    AddCommentClickListener(ShowCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StudyApp.getInstance().getLoginUser() == null) {
            activity.startActivity(new Intent(activity, MineLoginActivity.class));
        } else {
            Intent intent = new Intent(activity, AddCommentActivity.class);
            intent.putExtra("comment_subject_id",
                    activity.getIntent().getExtras().getString("subject_id"));
            intent.putExtra("Param", activity.getIntent().getExtras().getString("param"));
            intent.putExtra("TYPE", activity.getCommentType());
            intent.putExtra("sitename", activity.getIntent().getExtras().getString("sitename"));
            intent.putExtra("siteid", activity.getIntent().getExtras().getString("siteid"));
            activity.startActivityForResult(intent, 100);
        }
    }
}
