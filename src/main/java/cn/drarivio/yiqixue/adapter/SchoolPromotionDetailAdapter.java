/*
 * Shows campus rows like SchoolPromotionAdapter2, using the schoolpromotiondetailitem layout. The
 * bound item reaches the listeners through the shared currentItem field instead of a constructor
 * argument. getView sets currentItem first, then builds DetailMapClickListener and
 * DetailPhoneClickListener, which copy it when they are created. The distance comes from
 * StudyApp's location, with the weizhi string when a location or coordinate is missing.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.SchoolSite;
import cn.drarivio.yiqixue.medol.StudyApp;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SchoolPromotionDetailAdapter extends BaseAdapter {
	private DetailViewHolder holder;

	private ArrayList items = null;
	Context context = null;
	/**
	 * Written at the start of each getView and read by the listener constructors in that same
	 * call; afterwards it holds the row bound last.
	 */
	SchoolSite currentItem = null;
	
	public SchoolPromotionDetailAdapter(ArrayList items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Must be set before the listeners are built at the end of this method, since they copy
		// this field. The cast is unchecked, so entries must be SchoolSite.
		currentItem = (SchoolSite) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.schoolpromotiondetailitem, null);
			convertView.setMinimumHeight(100);
			holder = new DetailViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		holder = (DetailViewHolder) convertView.getTag();
		holder.schoolName.setText(currentItem.getSchoolName());
		holder.address.setText(currentItem.getAddress());

		// Set both ways, so a recycled row loses a badge it had at position 0.
		if (position == 0) {
			holder.nearest.setVisibility(View.VISIBLE);
		} else {
			holder.nearest.setVisibility(View.GONE);
		}
		DecimalFormat decimalFormat = new DecimalFormat("#0.0");
		// Zero or empty coordinates count as missing and are checked before parsing; a non-numeric
		// string would throw NumberFormatException.
		if (StudyApp.getInstance().getLocation() != null
				&& !(TextUtils.isEmpty(currentItem.getLatitude()))
				&& Double.parseDouble(currentItem.getLatitude()) != 0
				&& !(TextUtils.isEmpty(currentItem.getLongitude()))
				&& Double.parseDouble(currentItem.getLongitude()) != 0) {
			LatLng pt1 = new LatLng(StudyApp.getInstance().getLocation()
					.getLatitude(), StudyApp.getInstance().getLocation()
					.getLongitude());
			LatLng pt2 = new LatLng(Double.parseDouble(currentItem.getLatitude()),
					Double.parseDouble(currentItem.getLongitude()));
			// Example: 3000 m gives 3.0, shown as 3.0km; 400 m gives 0.4, shown as 400m.
			double distance = DistanceUtil.getDistance(pt1, pt2) / 1000.00;
			if (distance >= 1) {
				holder.distance.setText(new StringBuilder(decimalFormat
						.format(distance)).append("km").toString());
			} else {
				holder.distance.setText(new StringBuilder(Integer
						.toString((int) (distance * 1000))).append("m")
						.toString());
			}
		} else {
			holder.distance.setText(R.string.weizhi);
		}
		// Order matters: these constructors read currentItem, which still holds this position's
		// item at this point.
		holder.mapLayout.setOnClickListener(new DetailMapClickListener(this));
		holder.phoneCall.setOnClickListener(new DetailPhoneClickListener(this));

		return convertView;
	}
	
	/**
	 * Looks up a row's views once per inflated layout and is kept as that view's tag.
	 */
	public class DetailViewHolder {
		private TextView schoolName;
		private TextView address;
		private TextView distance;
		private LinearLayout mapLayout;
		private ImageView nearest, phoneCall;

		public DetailViewHolder(View v) {
			schoolName = (TextView) v.findViewById(R.id.tvschoolname);
			address = (TextView) v.findViewById(R.id.tvaddress);
			distance = (TextView) v.findViewById(R.id.tvdistance);
			mapLayout = (LinearLayout) v.findViewById(R.id.mapshowlayout);
			nearest = (ImageView) v.findViewById(R.id.nearest);
			phoneCall = (ImageView) v.findViewById(R.id.btnphonecall);
		}
	}

}
