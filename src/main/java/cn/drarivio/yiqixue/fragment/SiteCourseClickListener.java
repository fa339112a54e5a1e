/*
 * Course row click on a school site's course list that opens the course detail screen. It passes
 * the fragment's "schoolsiteid" argument under the key "siteid", plus the course id and school id
 * of the course at this row.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SiteCourseInfoActivity3;

class SiteCourseClickListener implements View.OnClickListener {
	final SchoolSiteCourseListFragment2.CourseListAdapter siteCourseAdapter;
	private final int position;

	SiteCourseClickListener(final SchoolSiteCourseListFragment2.CourseListAdapter siteCourseAdapter,
			final int position) {
		super();
		this.siteCourseAdapter = siteCourseAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		// The course is looked up by position at click time, so the position must still be valid
		// in the adapter.
		this.siteCourseAdapter.fragment.startActivity(new Intent(
				this.siteCourseAdapter.fragment.getActivity(),
				SiteCourseInfoActivity3.class)
				.putExtra("siteid",
						this.siteCourseAdapter.fragment.getArguments()
								.getString("schoolsiteid"))
				.putExtra("courseid", this.siteCourseAdapter.getCourse(position).getCourseId())
				.putExtra("schoolid", this.siteCourseAdapter.getCourse(position).getSchoolId()));
	
	}
}
