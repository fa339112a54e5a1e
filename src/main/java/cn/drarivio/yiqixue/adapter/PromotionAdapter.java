/*
 * Binds YouhuiItem promotion entries into promotioncell rows with title, school name, logo, two
 * catalog labels and a distance. The constructor decides once, from the "showpicture" flag in the
 * "2g3gsp" preferences and the active network type, whether logos are loaded from their URLs. When
 * logos are not loaded, rows show the bundled sjlogo. The distance is measured from StudyApp's
 * current location with the map SDK's DistanceUtil and shown in km or m. It is left blank when
 * either the location or the entry's coordinates are missing.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.medol.YouhuiItem;

import com.androidquery.AQuery;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PromotionAdapter extends BaseAdapter {
	class PromotionViewHolder {
		ImageView logo;
		TextView bigCatalog;
		TextView smallCatalog;
		TextView title;
		TextView distance;
		TextView schoolName;
	}

	private ArrayList items;// 学校优惠条目列表
	private AQuery query = null;
	/**
	 * Within this class it is set only in the constructor, so a network change after construction
	 * does not change it.
	 */
	boolean showPicture = true;

	private Context context;

	public PromotionAdapter(Context ct) {
		this.context = ct;
		query = new AQuery(this.context);
		SharedPreferences settings = context.getSharedPreferences("2g3gsp", Context.MODE_PRIVATE);
		// An unset preference reads as true, so pictures show by default.
		if(settings.getBoolean("showpicture", true)){
			showPicture = true;
		}else {
			// pictures are hidden only on a known non-wifi connection
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        	if(activeNetInfo != null && activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI){
        		showPicture = false;
        	}
		}
	}

	public ArrayList getItems() {
		return this.items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getCount() {
		// A null list reports zero rows, so getView is not called before setItems.
		return getItems() == null ? 0 : getItems().size();
	}

	public YouhuiItem getItemAt(int position) {
		return getItems() == null ? null : (YouhuiItem) getItems()
				.get(position);
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		// The entry is fetched once here, but later lines call getItemAt again for the same
		// position and get the same entry.
		YouhuiItem youhui = getItemAt(pos);
		if (convertView == null) {
			PromotionViewHolder holder = new PromotionViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.promotioncell, null);
			holder.title = (TextView) convertView.findViewById(R.id.PromotionTitle);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.schoolName = (TextView) convertView.findViewById(R.id.PromotionSchoolName);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.bigCatalog = (TextView) convertView.findViewById(R.id.bigcatalog);
			holder.smallCatalog = (TextView) convertView.findViewById(R.id.smallcatalog);
			convertView.setTag(holder);
		}
		// Read from the tag for both new and recycled views, so every field below must be reset on
		// each bind or a previous row's data would stay.
		PromotionViewHolder holder = (PromotionViewHolder) convertView.getTag();
		holder.title.setText(youhui.getTitle());
		holder.schoolName.setText(youhui.getSchoolName());
		// An empty or null logo URL falls back to sjlogo, the same as when pictures are off.
		if(showPicture&&(!TextUtils.isEmpty(getItemAt(pos).getLogo()))){
			Bitmap bm = BitmapFactory.decodeResource(this.context.getResources(),
					R.drawable.sjlogo);
			// sjlogo serves as both the fallback resource and, decoded into bm, the preset shown
			// while the URL loads.
			query.id(holder.logo).image(
					getItemAt(pos).getLogo(), true, false, 0,
					R.drawable.sjlogo, bm, -1);
		}else{
			query.id(holder.logo).image(R.drawable.sjlogo);
		}
		DecimalFormat decimalFormat = new DecimalFormat("#0.0");
		// Coordinates arrive as strings, and an empty or zero latitude or longitude counts as
		// missing. The emptiness tests come before each parse so no empty string reaches
		// parseDouble, but a non-numeric string would still throw NumberFormatException.
		if (StudyApp.getInstance().getLocation() != null
				&& !(TextUtils.isEmpty(youhui.getLatitude()))
				&& Double.parseDouble(youhui.getLatitude()) != 0
				&& !(TextUtils.isEmpty(youhui.getLongitude()))
				&& Double.parseDouble(youhui.getLongitude()) != 0) {
			LatLng pt1 = new LatLng(StudyApp.getInstance().getLocation()
					.getLatitude(), StudyApp.getInstance().getLocation()
					.getLongitude());
			LatLng pt2 = new LatLng(Double.parseDouble(getItemAt(pos).getLatitude()),
					Double.parseDouble(getItemAt(pos).getLongitude()));
			// DistanceUtil gives meters, and dividing by 1000 gives km. Example: 2360 m becomes
			// 2.36 and is formatted by #0.0 as 2.4km; 500 m becomes 0.5, fails the >= 1 test, and
			// is shown as 500m.
			double distance = DistanceUtil.getDistance(pt1, pt2) / 1000.00;
			if (distance >= 1) {
				query.id(holder.distance).text(
						new StringBuilder(decimalFormat.format(distance))
								.append("km").toString());
			} else {
				query.id(holder.distance).text(
						new StringBuilder(Integer.toString((int) (distance * 1000)))
								.append("m").toString());
			}
		} else {
			// Cleared rather than left alone, so a recycled row does not keep another entry's
			// distance.
			query.id(holder.distance).text("");
		}
		// Null catalog values are written as empty text, so recycled rows are cleared too.
		query.id(holder.bigCatalog).text(
				getItemAt(pos).getBigCatalog() == null ? "" : getItemAt(pos).getBigCatalog());
		query.id(holder.smallCatalog).text(
				getItemAt(pos).getSmallCatalog() == null ? "" : getItemAt(pos).getSmallCatalog());
		return convertView;
	}
}
