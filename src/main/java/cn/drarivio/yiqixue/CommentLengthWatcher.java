package cn.drarivio.yiqixue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows in the word counter how many characters are still needed: a comment needs at least 15
 * (the same trimmed length AddCommentActivity checks before sending).
 */
class CommentLengthWatcher implements TextWatcher {
    final AddCommentActivity activity;

    CommentLengthWatcher(AddCommentActivity addCommentActivity) {
        activity = addCommentActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.toString().trim().length();
        if (length < 15) {
            activity.wordCountView.setText("还需输入" + (15 - length) + "字");
        } else {
            activity.wordCountView.setText("已输入" + length + "字");
        }
    }
}
