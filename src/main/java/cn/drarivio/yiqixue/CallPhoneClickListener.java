/*
 * Handles the dialog's confirm button in three steps: it first sends a request task with the site
 * and course IDs, then dials the course's phone number, and finally logs an analytics event
 * labeled with the site name.
 */
package cn.drarivio.yiqixue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tendcloud.tenddata.TCAgent;

import cn.drarivio.yiqixue.request.RequestTask;

class CallPhoneClickListener implements android.content.DialogInterface.OnClickListener {
    final SiteCourseInfoActivity3 activity;

    CallPhoneClickListener(SiteCourseInfoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestTask requestTask = new RequestTask(
                activity,
                76);
        requestTask.execute(new String[] {activity.siteId, activity.courseId });
        // ACTION_CALL places the call at once instead of opening the dialer, and it needs the
        // call-phone permission.
        Intent intent = new Intent(
                Intent.ACTION_CALL,
                Uri.parse(new StringBuilder("tel:")
                        .append(activity.courseInfo.getPhone()).toString()));
        activity.startActivity(intent);

        // The event name comes from a string resource, so it follows the app's locale.
        TCAgent.onEvent(activity,
                activity.getString(R.string.callphone),
                activity.courseInfo.getSiteName());
    }
}
