/*
 * Handles a tap on a course-history row. It opens SiteCourseInfoActivity3 from the owning
 * adapter's context and passes the row's course, site and school ids as the "courseid", "siteid"
 * and "schoolid" extras.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.medol.CollectItem;

class SiteCourseClickListener implements View.OnClickListener {
	final SiteCourseAdapter owner;
	SiteCourseClickListener(SiteCourseAdapter owner, CollectItem course) {
		this.owner = owner;
		this.course = course;
	}
	private final CollectItem course;
	public void onClick(View view){
		owner.context.startActivity(new Intent(owner.context,SiteCourseInfoActivity3.class)
		.putExtra("courseid", course.getCourseId())
		.putExtra("siteid", course.getSiteId())
		.putExtra("schoolid", course.getSchoolId()));
	}
}
