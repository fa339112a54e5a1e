/*
 * Lists a school's promotions and folds the list to three rows plus an expand row when there are
 * more than three. Row count and row kind come from mode and limit. PromotionExpandListener and
 * PromotionCollapseListener flip mode and call notifyDataSetChanged. Each promotion row opens its
 * detail screen through PromotionClickListener. The toggle rows carry only a down or up arrow,
 * with empty text.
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

public class PromotionListAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private int limit = 3;
	// 0: all items, 1: collapsed to the limit, 2: expanded with a collapse row
	int mode = 0;

	public PromotionListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		// items must be non-null here. Example: four promotions give mode 1, so getCount returns
		// 4, which is three promotions and the expand row at position 3.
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
			return limit + 1;
		case 2:
			return items.size() + 1;
		}
		// Reached only for a mode outside 0 to 2, which shows an empty list.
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
			textView.setText("");
			imageView.setImageResource(R.drawable.down_more);
			view.setOnClickListener(new PromotionExpandListener(this));
			return view;
		} else if (mode == 2 && position == items.size()) {
			final View view = LayoutInflater.from(context).inflate(
					R.layout.morelessitem, null);
			TextView textView = (TextView) view.findViewById(R.id.tvshow);
			ImageView imageView = (ImageView) view.findViewById(R.id.ivupdown);
			textView.setText("");
			imageView.setImageResource(R.drawable.up_less);
			view.setOnClickListener(new PromotionCollapseListener(this));
			return view;
		} else {
			final TextView tv = (TextView) LayoutInflater.from(context)
					.inflate(R.layout.schoolpromotionitem, null);
			tv.setText(((SchoolSiteParser.PromotionItem) items.get(position))
					.getPromotionName());
			tv.setOnClickListener(new PromotionClickListener(this, position));
			return tv;
		}
	}
}
