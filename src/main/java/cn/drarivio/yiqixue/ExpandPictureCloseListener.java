/*
 * Close button handler that ends the picture screen and returns result code 1000 to the caller,
 * not a standard RESULT_ constant.
 */
package cn.drarivio.yiqixue;

import android.view.View;

class ExpandPictureCloseListener implements View.OnClickListener {
    final ExpandPictureActivity activity;

    ExpandPictureCloseListener(ExpandPictureActivity expandPictureActivity) {
        activity = expandPictureActivity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(1000);
        activity.finish();
    }
}
