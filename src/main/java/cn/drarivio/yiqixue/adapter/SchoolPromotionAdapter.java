/*
 * Lists promotions given through setItems, each row showing a logo, title, school name,
 * participant count and distance from the app's current location. Logos load only when the picture
 * setting and network check in the constructor allow it, and the distance is left blank when
 * either location is missing.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import cn.drarivio.yiqixue.medol.Promotion3;
import cn.drarivio.yiqixue.medol.StudyApp;

import com.androidquery.AQuery;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SchoolPromotionAdapter extends BaseAdapter {

	private Context context;
	private AQuery aq;
	private ArrayList items;
	/**
	 * Set once by the constructor; a network change afterwards does not update it.
	 */
	boolean showPictures = true;

	public Object getItem(int position) {
		return getPromotion(position);
	}

	public SchoolPromotionAdapter(Context _context) {
		super();
		this.context = _context;
		aq = new AQuery(context);
		// Pictures are turned off only when the showpicture setting is false and an active network
		// exists that is not Wi-Fi.
		SharedPreferences save = context.getSharedPreferences("2g3gsp", Context.MODE_PRIVATE);
		if (!save.getBoolean("showpicture", true)) {
			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cManager.getActiveNetworkInfo();
			if (nInfo != null && nInfo.getType() != ConnectivityManager.TYPE_WIFI) {
				showPictures = false;
			} else {
				showPictures = true;
			}
		} else {
			showPictures = true;
		}
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// An empty list and a null list both give 0 rows.
		return getItems() != null && !getItems().isEmpty() ? getItems().size() : 0;
	}

	public Promotion3 getPromotion(int position) {
		// Null only when no list is set; a position outside the list throws.
		return getItems() == null ? null : (Promotion3) getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.schoolpromotioncell, null);
			holder.logoView = (ImageView) convertView.findViewById(R.id.logo);
			holder.titleView = (TextView) convertView.findViewById(R.id.PromotionTitle);
			holder.countView = (TextView) convertView.findViewById(R.id.totalcount);
			holder.distanceView = (TextView) convertView.findViewById(R.id.distence);
			holder.schoolNameView = (TextView) convertView.findViewById(R.id.shitingschoolname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AQuery viewQ = aq.recycle(convertView);
		// When pictures are off or the logo URL is empty, the built-in logo is shown, so a
		// recycled row never keeps an earlier logo.
		if (showPictures && !TextUtils.isEmpty(getPromotion(position).getLogoUrl())) {
			viewQ
					.id(holder.logoView)
					.image(getPromotion(position).getLogoUrl(), true, false, 0, R.drawable.sjlogo,
							BitmapFactory.decodeResource(context.getResources(), R.drawable.sjlogo), -1);
		} else {
			viewQ.id(holder.logoView).image(R.drawable.sjlogo);
		}
		viewQ
				.id(holder.titleView)
				.text(getPromotion(position).getTitle());
		viewQ
				.id(holder.schoolNameView)
				.text(getPromotion(position).getSchoolName());
		// The count is joined directly to the canyu string resource with nothing between them.
		viewQ.id(holder.countView).text(getPromotion(position).getJoinCount() + "" + convertView.getResources().getString(R.string.canyu));
		DecimalFormat df = new DecimalFormat("#0.0");
		if (StudyApp.getInstance().getLocation() != null) {
			// A coordinate that is empty or parses to exactly zero counts as missing; a
			// non-numeric string throws NumberFormatException.
			if (!TextUtils.isEmpty(getPromotion(position).getLatitude())
					&& Double.parseDouble(getPromotion(position).getLatitude()) != 0.0
					&& !TextUtils.isEmpty(getPromotion(position).getLongitude())
					&& Double.parseDouble(getPromotion(position).getLongitude()) != 0.0) {
				// DistanceUtil returns meters, so dividing by 1000 gives kilometers.
				Double distance = DistanceUtil.getDistance(
						new LatLng(StudyApp.getInstance().getLocation().getLatitude(), StudyApp.getInstance()
								.getLocation().getLongitude()),
						new LatLng(Double.parseDouble(getPromotion(position).getLatitude()), Double
								.parseDouble(getPromotion(position).getLongitude())))
						/ 1000;
				// From 1 km up the text is kilometers with one decimal, so 1.26 becomes 1.3km;
				// below that it is whole meters with the fraction dropped, so 0.4567 becomes 456m.
				if (distance >= 1) {
					viewQ.id(holder.distanceView).text(df.format(distance) + "km");
				} else {
					viewQ.id(holder.distanceView).text((int) (distance * 1000) + "m");
				}

			} else {
				viewQ.id(holder.distanceView).text("");
			}
		} else {
			// Without a current location the distance is blanked, which also clears text left in a
			// recycled row.
			viewQ.id(holder.distanceView).text("");
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, kept in the row's tag.
	 */
	class ViewHolder {
		ImageView logoView;
		TextView titleView;
		TextView countView;
		TextView distanceView;
		TextView schoolNameView;
	}

}
