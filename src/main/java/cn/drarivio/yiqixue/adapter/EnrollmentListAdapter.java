/*
 * Shows a school's listen-trial items as a list that folds when there are more than three. The
 * constructor picks the starting mode from the item count. getCount and getView derive the rows
 * from mode and limit. The expand and collapse listeners write mode directly and call
 * notifyDataSetChanged, so the list reads both again. Item rows open the detail screen through
 * EnrollmentClickListener.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.SchoolSiteParser;

import java.util.ArrayList;

public class EnrollmentListAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private int limit = 3;
	// 0: all items, 1: collapsed to the limit, 2: expanded with a collapse row
	int mode = 0;

	public EnrollmentListAdapter(Context context, ArrayList items) { 
		this.context = context;
		this.items = items;
		// items must not be null, because its size is read here. Example: five items start the
		// list in mode 1, showing rows 0 to 2 plus the expand row. Three or fewer items keep mode
		// 0, with no toggle row.
		if (items.size() > limit && mode == 0) {
			mode = 1;
		}
	}

	@Override
	public int getCount() {
		switch (mode) {
		case 0:
			return items.size();
		case 1:
			// The extra row is the expand row at index limit.
			return limit + 1;
		case 2:
			return items.size() + 1;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mode == 1 && position == limit) {
			final View view = LayoutInflater.from(context).inflate(
					R.layout.morelessitem, null);
			TextView textView = (TextView) view.findViewById(R.id.tvshow);
			ImageView imageView = (ImageView) view.findViewById(R.id.ivupdown);
			// The expand row's label includes the full item count, so the user sees how many are
			// hidden.
			textView.setText("全部" + items.size() + "条试听");
			imageView.setImageResource(R.drawable.down_more);
			view.setOnClickListener(new EnrollmentExpandListener(this));
			return view;
		} else if (mode == 2 && position == items.size()) {
			final View view = LayoutInflater.from(context).inflate(
					R.layout.morelessitem, null);
			TextView textView = (TextView) view.findViewById(R.id.tvshow);
			ImageView imageView = (ImageView) view.findViewById(R.id.ivupdown);
			textView.setText("收缩");
			imageView.setImageResource(R.drawable.up_less);
			view.setOnClickListener(new EnrollmentCollapseListener(this));
			return view;
		} else {
			final TextView tv = (TextView) LayoutInflater.from(context)
					.inflate(R.layout.schoolpromotionitem, null);
			tv.setText(((SchoolSiteParser.ListenItem) items.get(position))
					.getPromotionName());
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shi35, 0, R.drawable.navigation_next_item, 0);
			tv.setOnClickListener(new EnrollmentClickListener(this, position));
			return tv;
		}
	}
}
