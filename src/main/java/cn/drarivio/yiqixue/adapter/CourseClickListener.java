/*
 * Opens the course detail screen for one course row, passing the course's site id, its course id
 * and the school id of its group.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.medol.CourseInfo2;

class CourseClickListener implements View.OnClickListener {
    private final CourseInfo2 course;
    /**
     * This is the group position of the row's school, not the child position; it is only used to
     * find that group.
     */
    private final int position;

    final SchoolSiteAdapter adapter;

    CourseClickListener(SchoolSiteAdapter adapter, CourseInfo2 course, int position) {
        this.adapter = adapter;
        this.course = course;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The school id is read from the group at click time, so it reflects the current items
        // list.
        adapter.context.startActivity(new Intent(adapter.context, SiteCourseInfoActivity3.class).putExtra("siteid", course.getSchoolSiteId()).
                putExtra("courseid", course.getCourseId()).
                putExtra("schoolid", adapter.getGroupItem(position).getSchoolId()));
    }
}
