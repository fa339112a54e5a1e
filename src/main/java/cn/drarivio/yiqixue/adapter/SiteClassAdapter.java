/*
 * Binds ClassInfo courses into site_all_class rows with title, school time, class time, cost price
 * and an optional pre-price line. Views are cached in a holder kept as the row's tag. On each bind
 * the shared AQuery is pointed at the row with recycle before any text is set.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.ClassInfo;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class SiteClassAdapter extends BaseAdapter {
	class SiteClassViewHolder {
		TextView title;
		TextView schoolTime;
		TextView classTime;
		TextView costPrice;
		TextView prePrice;
	}

	/**
	 * Set through setItems; while it is null the adapter reports no rows.
	 */
	private ArrayList items;

	private Context context;
	// AQuery对象，用来封装对具体View操作的
	private AQuery query;

	public SiteClassAdapter(Context ct) {
		this.context = ct;
		this.query = new AQuery(context);
	}

	public int getCount() {
		return getItems() == null ? 0 : getItems().size();
	}

	public ClassInfo getItemAt(int position) {
		return getItems() == null ? null : (ClassInfo) getItems()
				.get(position);
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassInfo info = getItemAt(position);
		SiteClassViewHolder holder;
		if (convertView == null) {
			holder = new SiteClassViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.site_all_class, null);
			holder.title = (TextView) convertView.findViewById(R.id.ClassTitle);
			holder.schoolTime = (TextView) convertView
					.findViewById(R.id.schooltime);
			holder.classTime = (TextView) convertView
					.findViewById(R.id.ClassTime);
			holder.costPrice = (TextView) convertView
					.findViewById(R.id.CostPrice);
			holder.prePrice = (TextView) convertView.findViewById(R.id.PrePrice);
			convertView.setTag(holder);
		} else {
			holder = (SiteClassViewHolder) convertView.getTag();
		}
		// recycle gives an AQuery pointed at this row, so the calls below act on this row's views.
		AQuery aQuery = query.recycle(convertView);
		aQuery.id(holder.title).text(info.getTitle());
		// Label and value are joined as they are, the class_time text followed directly by the
		// school time, with no separator added.
		CharSequence time = new StringBuilder()
		.append(context.getString(R.string.class_time)).append(info.getSchoolTime()).toString();
		aQuery.id(holder.schoolTime).text(time);
		aQuery.id(holder.classTime).text(info.getClassTime());
		// The text size of 14 is applied on every bind rather than at inflation, just as for the
		// pre-price line.
		aQuery.id(holder.costPrice).text(new StringBuilder().append(context.getString(R.string.cost_price)).append(info.getCostPrice()).toString()).getTextView().setTextSize(14);
		// An empty or null pre-price hides that line; a set one shows it again on a recycled row.
		if(TextUtils.isEmpty(info.getPrePrice())){
			aQuery.id(holder.prePrice).visibility(View.GONE);
		} else {
			aQuery.id(holder.prePrice).visible().text(new StringBuilder().append(context.getString(R.string.pre_price)).append(info.getPrePrice()).toString()).getTextView().setTextSize(14);
		}
		// Selecting the title is what lets a marquee-ellipsized TextView scroll; whether it
		// scrolls depends on the layout's settings.
		holder.title.setSelected(true);
		return convertView;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

}
