/*
 * Binds SchoolSite campuses into schoolpromotionallitem rows with name, address, a nearest badge
 * on the first row, a distance, and two buttons. The map area opens the site screen through
 * SchoolMapClickListener. The phone icon goes through PhoneClickListener and its call dialog. Both
 * listeners get this adapter, for its context, and the row's item. The list is handed in at
 * construction and read directly on each bind.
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

import com.androidquery.AQuery;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SchoolPromotionAdapter2 extends BaseAdapter {

	/**
	 * Reassigned from the row's tag on each getView, so it refers only to the row currently being
	 * bound.
	 */
	private SchoolPromotionViewHolder holder;

	private ArrayList items = null;
	Context context = null;
	
	/**
	 * items may be null, which getCount treats as an empty list.
	 */
	public SchoolPromotionAdapter2(ArrayList items, Context context) {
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
		AQuery aq = new AQuery(context);
		// Cast without a check, so every entry must be a SchoolSite.
		SchoolSite item = (SchoolSite) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.schoolpromotionallitem, null);
			convertView.setMinimumHeight(100);
			holder = new SchoolPromotionViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		holder = (SchoolPromotionViewHolder) convertView.getTag();
		holder.schoolName.setText(item.getSchoolName());
		holder.address.setText(item.getAddress());

		// The badge goes on position 0 only, whatever its distance. Both branches set visibility
		// so a recycled row drops a stale badge.
		if (position == 0) {
			holder.nearest.setVisibility(View.VISIBLE);
		} else {
			holder.nearest.setVisibility(View.GONE);
		}
		DecimalFormat decimalFormat = new DecimalFormat("#0.0");
		// An empty or zero coordinate, or no current location, counts as unknown; such a row shows
		// the weizhi string instead of a distance.
		if (StudyApp.getInstance().getLocation() != null
				&& !(TextUtils.isEmpty(item.getLatitude()))
				&& Double.parseDouble(item.getLatitude()) != 0
				&& !(TextUtils.isEmpty(item.getLongitude()))
				&& Double.parseDouble(item.getLongitude()) != 0) {
			LatLng pt1 = new LatLng(StudyApp.getInstance().getLocation()
					.getLatitude(), StudyApp.getInstance().getLocation()
					.getLongitude());
			LatLng pt2 = new LatLng(Double.parseDouble(item.getLatitude()),
					Double.parseDouble(item.getLongitude()));
			// Meters divided by 1000 gives km. Example: 1500 m gives 1.5, shown as 1.5km; 250 m
			// gives 0.25, shown as (int)(0.25*1000) = 250m.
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
		// New listeners are attached on every bind, so a recycled row's buttons act on the item it
		// shows now.
		holder.mapLayout.setOnClickListener(new SchoolMapClickListener(this,
				item));
		holder.phoneCall.setOnClickListener(new PhoneClickListener(this, item));

		return convertView;
	}
	
	public class SchoolPromotionViewHolder {
		private TextView schoolName;
		private TextView address;
		private TextView distance;
		private LinearLayout mapLayout;
		private ImageView nearest, phoneCall;

		public SchoolPromotionViewHolder(View v) {
			schoolName = (TextView) v.findViewById(R.id.tvschoolname);
			address = (TextView) v.findViewById(R.id.tvaddress);
			distance = (TextView) v.findViewById(R.id.tvdistance);
			mapLayout = (LinearLayout) v.findViewById(R.id.mapshowlayout);
			nearest = (ImageView) v.findViewById(R.id.nearest);
			phoneCall = (ImageView) v.findViewById(R.id.btnphonecall);
		}
	}

}
