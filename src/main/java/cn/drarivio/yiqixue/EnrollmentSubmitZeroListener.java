/*
 * Dialog button handler that sends request 90 for the activity's promotionId with the flag "0".
 * The activity itself receives the result.
 */
package cn.drarivio.yiqixue;

import android.content.DialogInterface;

class EnrollmentSubmitZeroListener implements android.content.DialogInterface.OnClickListener {
    final EnrollmentDetialInfoActivity activity;

    EnrollmentSubmitZeroListener(EnrollmentDetialInfoActivity enrollmentDetialInfoActivity) {
        activity = enrollmentDetialInfoActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The matching one listener sends the same request with "1". Only this second argument
        // differs.
        new cn.drarivio.yiqixue.request.RequestTask(activity, 90).setListener(activity)
                .execute(activity.promotionId,"0");
    }
}
