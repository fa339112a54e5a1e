/*
 * Lists the logged-in user's collected courses with name, HTML intro and a price label, rebuilding
 * the list from the app singleton on each notifyDataSetChanged. Rows keep a CourseViewHolder in
 * the view tag, bind through an AQuery pointed at the row, and get a CourseClickListener2 for the
 * course they show.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.CollectItem;
import cn.drarivio.yiqixue.medol.StudyApp;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class CollectionDetailAdapter extends BaseAdapter {

	private ArrayList courses = null;
	Context context = null;
	private AQuery query;

	public CollectionDetailAdapter(Context context) {
		this.context = context;
		query = new AQuery(this.context);
		// The chained calls need a logged-in user with a collection when the adapter is created.
		courses = StudyApp.getInstance().getLoginUser().getCollection().getCourses();
	}

	@Override
	public void notifyDataSetChanged() {
		// Refreshing the list before the base notify lets rows reflect courses added or removed
		// since the last bind.
		courses = StudyApp.getInstance().getLoginUser().getCollection().getCourses();
		super.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses == null ? null : (CollectItem) courses
				.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new CourseViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.schoolsite_courselist_cell_new, null);
			viewHolder.siteName = (TextView) convertView
					.findViewById(R.id.site_name);
			viewHolder.intro = (TextView) convertView
					.findViewById(R.id.site_intro);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.class_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CourseViewHolder) convertView.getTag();
		}
		// Points the AQuery at this row so the following id lookups resolve within it.
		AQuery query = this.query.recycle(convertView);

		CollectItem course = (CollectItem) courses.get(position);
		query.id(viewHolder.siteName).text(course.getName());
		if (TextUtils.isEmpty(course.getIntro())) {
			// The cast selects one text overload for the null argument and clears any intro left
			// from a recycled row.
			query.id(viewHolder.intro).text((Spanned) null);
		} else {
			// The intro is stored as HTML and rendered into styled text here.
			query.id(viewHolder.intro).text(Html.fromHtml(course.getIntro()));

		}
		// A set price other than "0.00" shows as the price plus the qi suffix. Otherwise, a
		// minimum of "0" shows the maximum plus the suffix, a maximum of "0" shows the minimum plus
		// the suffix, and any other pair shows as a range: min "100", max "300" gives "100~", then
		// a newline, then "300". In this branch minPrice and maxPrice must be non-null.
		if (TextUtils.isEmpty(course.getPrice())|| course.getPrice().equals("0.00")) {
			String minPrice = course.getMinPrice();
			String maxPrice = course.getMaxPrice();
			if (minPrice.equals("0")) {
				query.id(viewHolder.price).text(
						maxPrice + context.getString(R.string.qi));
			} else if (maxPrice.equals("0")) {
				query.id(viewHolder.price).text(
						minPrice + context.getString(R.string.qi));

			} else {

				query.id(viewHolder.price).text(
						minPrice + "~" + "\n" + maxPrice);

			}

		}else{
			query.id(viewHolder.price).text(
					course.getPrice() + context.getString(R.string.qi));

		}
		
		// The listener is replaced on each bind so a reused row opens the course it currently
		// shows.
		convertView.setOnClickListener(new CourseClickListener2(this,
				course));

		return convertView;
	}

	class CourseViewHolder {
		TextView siteName;
		TextView intro;
		TextView price;
	}

}
