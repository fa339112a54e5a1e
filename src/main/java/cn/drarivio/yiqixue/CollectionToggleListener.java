/*
 * Keeps the logged-in user's in-memory collection list in step with the result of a collect or
 * uncollect request for the activity's course. A successful state "0" removes every entry with the
 * course ID and shows a removal toast. A successful state "1" builds a new item from the course
 * info and puts it at the front of the list. The activity refreshes its collection state after
 * every result, whether or not the request succeeded.
 */
package cn.drarivio.yiqixue;

import android.widget.Toast;

import cn.drarivio.yiqixue.medol.CollectItem;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.CollectionSetTask;

class CollectionToggleListener implements CollectionSetTask.CollectionSetListener {
    final SiteCourseInfoActivity3 activity;

    CollectionToggleListener(SiteCourseInfoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String collectState, boolean isSuccess) {
        if (collectState.equals("0")) {
            if (isSuccess) {

                // The removal toast only appears when the list exists and is non-empty, so a
                // successful uncollect against an empty list is silent.
                if (null != StudyApp.getInstance().getLoginUser().getCollects() && !StudyApp.getInstance().getLoginUser().getCollects().getItems().isEmpty()) {
                    for (int j = 0; j < StudyApp.getInstance().getLoginUser().getCollects().getItems().size(); j++) {
                        if (activity.courseId.equals(StudyApp.getInstance().getLoginUser().getCollects().getItems().get(j).getCourseId())) {
                            StudyApp.getInstance().getLoginUser().getCollects().getItems().remove(j);
                            // Stepping j back after a removal makes the next pass read the element
                            // that shifted into slot j; for [A, A, B] with A matching, both A
                            // entries go.
                            j--;
                        }
                    }
                    Toast.makeText(activity, R.string.remove_collection,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (collectState.equals("1")) {
            if (isSuccess) {

                // Argument order must match the CollectItem constructor; the course ID and the
                // course type are each passed twice.
                CollectItem collectItem = new CollectItem(StudyApp
                        .getInstance().getLoginUser().getUser().getUserId(), "20",
                        activity.courseId, "", "", activity.schoolId, activity.courseId,
                        activity.courseInfo.getCourseName(), "", "",
                        activity.courseInfo.getCoverUrl(), "",
                        activity.courseInfo.getSiteName(), "",
                        activity.courseInfo.getCourseType(), "", activity.siteId,
                        activity.courseInfo.getPrice(),
                        activity.courseInfo.getDescription(), activity.courseInfo
                        .getCourseType(), activity.courseInfo
                        .getCourseTypeName());
                if (null != StudyApp.getInstance().getLoginUser()) {
                    if (null != StudyApp.getInstance().getLoginUser()
                            .getCollects()) {
                        // Inserting at index 0 puts the newest collection first.
                        StudyApp.getInstance().getLoginUser().getCollects()
                                .getItems().add(0, collectItem);
                    }
                }
                Toast.makeText(activity, R.string.add_collection,
                        Toast.LENGTH_SHORT).show();
            }

        }
        // Runs for either state and on failure too, so the display always reflects the current
        // list.
        activity.updateCollectionState();
    }
}
