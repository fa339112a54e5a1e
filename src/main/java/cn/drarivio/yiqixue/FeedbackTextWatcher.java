/*
 * Keeps the upload button enabled only while the feedback field holds text. Only afterTextChanged
 * acts; the other two callbacks are empty.
 */
package cn.drarivio.yiqixue;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit, so clearing the field by any means disables the button
        // again. A lone space still counts as text.
        if (!TextUtils.isEmpty(s.toString())) {
            activity.findViewById(R.id.uploadBtn).setEnabled(true);
        } else {
            activity.findViewById(R.id.uploadBtn).setEnabled(false);
        }
    }
}
