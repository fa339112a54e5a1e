/*
 * Handles taps on the site area of a comment row. When the comment's course site id is anything
 * other than "0", it opens SiteCourseInfoActivity3 through the adapter's context, passing the
 * course, site and school ids as extras, and logs them. A "0" site id makes the tap do nothing.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.medol.CourseComment;
import cn.drarivio.yiqixue.tool.AppUtils;

class CommentClickListener implements View.OnClickListener {
	final CommentListAdapter outer;
	private final CourseComment comment;
	private final int position;

	CommentClickListener(CommentListAdapter adapter,
			CourseComment comment, int position) {
		this.outer = adapter;
		this.comment = comment;
		this.position = position;
	}

	public void onClick(View view) {
		if (!comment.getCourseSiteId().equals("0")) {
			outer.context.startActivity(new Intent(outer.context,
					SiteCourseInfoActivity3.class)
					.putExtra("courseid", comment.getCourseId())
					.putExtra("siteid", comment.getCourseSiteId())

					.putExtra("schoolid", comment.getSchoolId()));
			AppUtils.logDebug("postion=" + position, "courseid="
					+ comment.getCourseId() + "siteid="
					+ comment.getCourseSiteId() + " schoolid="
					+ comment.getSchoolId());
		}
	}
}
