/*
 * Lists the courses of one school site in a list fragment whose loading is driven by the base
 * class: shouldLoadOnStart, getTaskType and getTaskParams describe the request, and onDataLoaded
 * receives the reply. The parsed list is kept whole in courses. applyFilter then copies the
 * matches for the category, subcategory and sort choices read from the host activity into the
 * adapter, so refiltering needs no reload. The adapter shows each course's name, its HTML intro
 * and its price.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteCourseListActivity;
import cn.drarivio.yiqixue.medol.CourseInfo;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SchoolSiteCourseListFragment2 extends MyListFragment {
	/**
	 * Holds the full parsed result; applyFilter builds and sorts a separate list for the adapter
	 * and leaves this one as it is.
	 */
	private ArrayList courses;
	/**
	 * Filled from the activity in applyFilter: index 0 is the category, 1 the subcategory and 2
	 * the sort mode, with -1 meaning nothing chosen for the first two.
	 */
	private int[] filterParams = new int[3];

	public SchoolSiteCourseListFragment2() {
	}

	public static SchoolSiteCourseListFragment2 newInstance(String coursetypeid, String schoolsiteid) {
		SchoolSiteCourseListFragment2 fragment = new SchoolSiteCourseListFragment2();
		Bundle args = new Bundle();
		args.putString("coursetypeid", coursetypeid);
		args.putString("schoolsiteid", schoolsiteid);
		fragment.setArguments(args);
		return fragment;
	}

	class CourseListAdapter extends BaseAdapter {
		final SchoolSiteCourseListFragment2 fragment = SchoolSiteCourseListFragment2.this;
		ArrayList items;
		com.androidquery.AQuery query = new com.androidquery.AQuery(getActivity());

		public ArrayList getItems() {
			return items;
		}

		public void setItems(ArrayList items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Null items, before the first load, count as zero rows.
			return getItems() == null ? 0 : getItems().size();
		}

		public CourseInfo getCourse(int position) {
			return getItems() == null ? null : (CourseInfo) getItems().get(position);
		}

		@Override
		public Object getItem(int position) {
			return getCourse(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CourseCellHolder holder = null;
			// Rows are recycled: a row is inflated and its views cached in a holder tag only when
			// the list has no row to reuse.
			if (convertView == null) {
				holder = new CourseCellHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.schoolsite_courselist_cell_new,
						null);
				holder.siteName = (TextView) convertView.findViewById(R.id.site_name);
				holder.siteIntro = (TextView) convertView.findViewById(R.id.site_intro);
				holder.classPrice = (TextView) convertView.findViewById(R.id.class_price);
				convertView.setTag(holder);
			} else {
				holder = (CourseCellHolder) convertView.getTag();
			}
			// recycle roots the AQuery at this row, so the calls below act on this row's views.
			com.androidquery.AQuery cellQuery = query.recycle(convertView);
			cellQuery.id(holder.siteName).text(getCourse(position).getName());
			if (TextUtils.isEmpty(getCourse(position).getIntro())) {
				cellQuery.id(holder.siteIntro).text((Spanned) null);
			} else {
				cellQuery.id(holder.siteIntro).text(Html.fromHtml(getCourse(position).getIntro()));
			}
			// A price of "0" hides the price view. The other branch must show it again, because a
			// recycled row may have been hidden for a free course. A price of 120 is shown as 120
			// followed by the qi string.
			if (getCourse(position).getPrice().equals("0")) {//不显示价格
				cellQuery.id(holder.classPrice).visibility(View.GONE);
			}else {
				cellQuery.id(holder.classPrice).visible();
				cellQuery.id(holder.classPrice).text(getCourse(position).getPrice() + getString(R.string.qi));
			}
			
			// A new listener is set on every bind and carries this row's position, so a recycled
			// row never keeps an old position.
			convertView.setOnClickListener(new SiteCourseClickListener(this, position));
			return convertView;
		}

		class CourseCellHolder {
			TextView siteName;
			TextView siteIntro;
			TextView classPrice;
		}
	}

	@Override
	public ListAdapter createAdapter() {
		return new CourseListAdapter();
	}

	@Override
	public void onDataLoaded(int methodTag, String result) {
		// An empty reply leaves the current list and the adapter unchanged.
		if (!TextUtils.isEmpty(result)) {
			AppUtils.logDebug("机构的所有课程", result);
			CourseInfo info = new CourseInfo();
			courses = info.parseList(result);
			applyFilter();
		}
	}

	@Override
	public boolean shouldLoadOnStart() {
		return true;
	}

	// coursetypeid, schoolsiteid
	@Override
	public int getTaskType() {
		// A non-empty course type id selects request 71 with both ids; otherwise request 113 is
		// sent with only the site id, matching getTaskParams.
		if (!TextUtils.isEmpty(getArguments().getString("coursetypeid"))) {
			return 71;
		} else {
			return 113;
		}
	}

	@Override
	public String[] getTaskParams() {
		if (!TextUtils.isEmpty(getArguments().getString("coursetypeid"))) {
			return new String[] { getArguments().getString("coursetypeid"), getArguments().getString("schoolsiteid") };
		} else {
			return new String[] { getArguments().getString("schoolsiteid") };
		}
	}

	public void applyFilter() {
		if (courses != null && !courses.isEmpty()) {
			// The host must be a SchoolSiteCourseListActivity, since the choices come from it.
			filterParams = ((SchoolSiteCourseListActivity) getActivity()).getSelectedIndexes();
			ArrayList list = new ArrayList();
			// Ids are compared as strings, and a chosen subcategory takes precedence over the
			// category. With choices {3, -1, 0}, only courses whose category id is "3" are kept,
			// then sorted by price.
			if (filterParams[0] == -1 && filterParams[1] == -1) {
				list.addAll(courses);
			} else if (filterParams[1] == -1) {
				for (int i = 0; i < courses.size(); i++) {
					if (((CourseInfo) courses.get(i)).getCategoryId().equals("" + filterParams[0])) {
						// Inserting at index 0 reverses the source order, and since
						// Collections.sort is stable, courses that compare equal keep that
						// reversed order.
						list.add(0, courses.get(i));
					}
				}
			} else {
				for (int i = 0; i < courses.size(); i++) {
					if (((CourseInfo) courses.get(i)).getSubCategoryId().equals("" + filterParams[1])) {
						list.add(0, courses.get(i));
					}
				}
			}
			// A filter that matches nothing still sets an empty list; the empty view appears only
			// when no courses were loaded.
			Collections.sort(list, new CourseComparator(filterParams[2]));

			((CourseListAdapter) getListAdapter()).setItems(list);
			((CourseListAdapter) getListAdapter()).notifyDataSetChanged();
		} else {
			// A missing or empty course list shows the empty view without clearing the adapter.
			showEmptyView(0);
		}
	}

	/**
	 * Orders courses by sortMode: 0 sorts by price ascending, 1 by degree descending, and any
	 * other mode treats every pair as equal, so the filtered order stands.
	 */
	public class CourseComparator implements Comparator {
		private int sortMode = 0;

		public CourseComparator(int sortMode) {
			this.sortMode = sortMode;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			CourseInfo course1 = (CourseInfo) arg0;
			CourseInfo course2 = (CourseInfo) arg1;
			return compareCourses(course1, course2);
		}

		public int compareCourses(CourseInfo course1, CourseInfo course2) {
			int result = 0;
			switch (sortMode) {
			case 0:// 课程费用
				// Prices must be integer strings: "80" sorts before "120", while "12.5" or an
				// empty price throws NumberFormatException.
				double cost1 = Integer.parseInt(course1.getPrice());
				double cost2 = Integer.parseInt(course2.getPrice());
				result = cost1 < cost2 ? -1 : (cost1 > cost2 ? 1 : 0);
				break;
			case 1:
				// An empty degree counts as 0, so a course with degree "4.5" comes before one with
				// an empty degree.
				double degree1 = !TextUtils.isEmpty(course1.getDegree()) ? Double.parseDouble(course1.getDegree()) : 0;
				double degree2 = !TextUtils.isEmpty(course2.getDegree()) ? Double.parseDouble(course2.getDegree()) : 0;
				result = degree1 > degree2 ? -1 : (degree1 < degree2 ? 1 : 0);
				break;
			default:
				break;
			}
			return result;
		}

	}
}
