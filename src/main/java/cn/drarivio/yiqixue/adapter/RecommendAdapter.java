/*
 * Shows recommended school adverts as rows with a logo, school name, advert text and distance from
 * the current location. Items come in through setItems and are used as given; each bind reads them
 * through getSite and reuses a RecommendViewHolder kept in the view tag. Logo loading follows a
 * picture setting combined with the network type, fixed once at construction.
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
import cn.drarivio.yiqixue.medol.SchoolAdvert;
import cn.drarivio.yiqixue.medol.StudyApp;

import com.androidquery.AQuery;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

	private ArrayList items;
	private Context context;
	private AQuery query;
	/**
	 * False only when the picture preference is off and an active non-Wi-Fi network is present;
	 * with no active network it stays true.
	 */
	boolean showImages = true;

	@Override
	public Object getItem(int position) {
		return getSite(position);
	}

	public RecommendAdapter(Context context) {
		this.context = context;
		query = new AQuery(this.context);
		SharedPreferences sp_2g3g = context.getSharedPreferences("2g3gsp",
				Context.MODE_PRIVATE);
		boolean showPictureSetting = sp_2g3g.getBoolean("showpicture", true);
		if (!showPictureSetting) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null
					&& activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
				showImages = false;
			}
		} else {
			showImages = true;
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
		return getItems() == null ? 0 : getItems().size();
	}

	public SchoolAdvert getSite(int position) {
		// Returns null before setItems is called; otherwise the cast requires every element to be
		// a SchoolAdvert.
		return getItems() == null ? null : (SchoolAdvert) getItems().get(
				position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new RecommendViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_tuijian_item, null);
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
			viewHolder.siteName = (TextView) convertView
					.findViewById(R.id.TuijianSite);
			viewHolder.slogan = (TextView) convertView
					.findViewById(R.id.TuijianSlogan);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.distence);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecommendViewHolder) convertView.getTag();
		}

		AQuery query = this.query.recycle(convertView);
		// Remote logos load only when allowed and a path exists; otherwise the bundled logo is
		// shown. In the remote case the bundled logo serves as the fallback id and is also decoded
		// and passed as a preset bitmap.
		if (showImages
				&& !TextUtils.isEmpty(getSite(position).getSchoolLogoSmallPath())) {
			query.id(viewHolder.logo)
					.image(
							getSite(position).getSchoolLogoSmallPath(),
							true,
							false,
							0,
							R.drawable.sjlogo,
							BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.sjlogo), -1);
		} else {
			query.id(viewHolder.logo).image(R.drawable.sjlogo);
		}

		query.id(viewHolder.siteName).text(getSite(position).getSchoolName());
		query.id(viewHolder.slogan).text(getSite(position).getAdvert());

		DecimalFormat df = new DecimalFormat("#0.0");
		// Needs a location from the app singleton and nonzero site coordinates; a missing or zero
		// coordinate blanks the label, so a recycled row shows no stale distance.
		if (StudyApp.getInstance().getLocation() != null
				&& !TextUtils.isEmpty(getSite(position).getLatitude())
				&& Double.parseDouble(getSite(position).getLatitude()) != 0
				&& !TextUtils.isEmpty(getSite(position).getLongitude())
				&& Double.parseDouble(getSite(position).getLongitude()) != 0) {
			// Metres from DistanceUtil become kilometres: 2500 m gives 2.5, shown as "2.5km";
			// 999.9 m gives 0.9999, below 1, shown as "999m" since the int cast truncates.
			double distance = DistanceUtil.getDistance(
					new LatLng(StudyApp.getInstance().getLocation()
							.getLatitude(), StudyApp.getInstance()
							.getLocation().getLongitude()), new LatLng(Double
							.parseDouble(getSite(position).getLatitude()),
							Double.parseDouble(getSite(position).getLongitude())))
					/ 1000;
			if (distance >= 1) {
				query.id(viewHolder.distance).text(
						String.valueOf(df.format(distance)) + "km");
			} else {
				query.id(viewHolder.distance).text(
						String.valueOf((int) (distance * 1000)) + "m");
			}
		} else {
			query.id(viewHolder.distance).text("");
		}

		return convertView;
	}

	class RecommendViewHolder {
		TextView siteName;
		TextView slogan;
		ImageView logo;
		TextView distance;
	}
}
