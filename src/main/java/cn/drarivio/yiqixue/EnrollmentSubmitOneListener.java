/*
 * Dialog button handler that sends request 90 for the activity's promotionId with the flag "1".
 * The activity itself receives the result.
 */
package cn.drarivio.yiqixue;

import android.content.DialogInterface;

class EnrollmentSubmitOneListener implements android.content.DialogInterface.OnClickListener {
    final EnrollmentDetialInfoActivity activity;

    EnrollmentSubmitOneListener(EnrollmentDetialInfoActivity enrollmentDetialInfoActivity) {
        activity = enrollmentDetialInfoActivity;
    }


    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The matching zero listener sends the same request with "0". Only this second argument
        // differs.
        new cn.drarivio.yiqixue.request.RequestTask(activity, 90).setListener(activity)
                .execute(activity.promotionId,"1");
    }
}
