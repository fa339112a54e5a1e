/*
 * Opens SiteCourseInfoActivity3 for a collected course, passing its course, site and school ids as
 * extras.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.medol.CollectItem;

class CourseClickListener2 implements View.OnClickListener {
	CourseClickListener2(CollectionDetailAdapter adapter, CollectItem course) {
		this.adapter = adapter;
		this.course = course;
	}

	@Override
	public void onClick(View v) {
		// Courses with a null or "0" site id do nothing on click, so only site-backed courses open
		// the detail screen.
		if (course.getSiteId() != null && !course.getSiteId().equals("0")) {
			adapter.context.startActivity(new Intent(adapter.context,
					SiteCourseInfoActivity3.class).putExtra("courseid",
					course.getCourseId()).putExtra("siteid", course.getSiteId()).putExtra(
					"schoolid", course.getSchoolId()));

		}

	}

	private final CollectItem course;
	final CollectionDetailAdapter adapter;
}
