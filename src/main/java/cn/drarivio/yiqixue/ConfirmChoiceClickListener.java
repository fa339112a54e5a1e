/*
 * On confirm, sends a request with the course ID and the type ID of the chosen error type, and
 * registers the activity as the listener for its result.
 */
package cn.drarivio.yiqixue;

import android.content.DialogInterface;

import cn.drarivio.yiqixue.medol.CourseType;
import cn.drarivio.yiqixue.request.RequestTask;

class ConfirmChoiceClickListener implements
        android.content.DialogInterface.OnClickListener {
    final SiteCourseInfoActivity3 activity;

    ConfirmChoiceClickListener(SiteCourseInfoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        RequestTask requestTask = new RequestTask(
                activity,
                94);
        // selectedErrorType must be a valid index into errorTypes; ItemChoiceClickListener2 sets
        // it when an item is picked.
        requestTask
                .execute(activity.courseId, ((CourseType) activity.errorTypes
                        .get(activity.selectedErrorType)).getTypeId());

        requestTask.setListener(activity);

    }
}
