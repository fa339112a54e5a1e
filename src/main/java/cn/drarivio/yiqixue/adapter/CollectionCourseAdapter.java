/*
 * Lists the logged-in user's collected school sites, each row showing name, address, rating,
 * distance from the current location, a logo and two badges. The list is read from the app
 * singleton's login user at construction and again on every notifyDataSetChanged, so callers
 * refresh by calling that method rather than by passing data in. Rows reuse a SchoolViewHolder
 * stored as the view tag, and each bind attaches a SchoolClickListener that opens the site's
 * detail screen.
 */
package cn.drarivio.yiqixue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.SchoolSite2;
import cn.drarivio.yiqixue.medol.StudyApp;

import com.androidquery.AQuery;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CollectionCourseAdapter extends BaseAdapter {
	private ArrayList schools = null;
	Context context = null;
	private AQuery query;
	private DisplayMetrics metrics;
	/**
	 * False only when the stored picture preference is off and the active network exists and is
	 * not Wi-Fi; it is computed once in the constructor, so a later network change does not affect
	 * it.
	 */
	boolean showImages = true;

	public CollectionCourseAdapter(Context context) {
		this.context = context;
		query = new AQuery(this.context);
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		schools = StudyApp.getInstance().getLoginUser().getCollection()
				.getSchoolSites();
		SharedPreferences sp_2g3g = context.getSharedPreferences("2g3gsp",
				Context.MODE_PRIVATE);
		boolean showPictureSetting = sp_2g3g.getBoolean("showpicture", true);
		if (!showPictureSetting) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// With no active network the flag stays true, so logos are still requested.
			if (activeNetInfo != null
					&& activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
				showImages = false;
			}
		} else {
			showImages = true;
		}

	}

	@Override
	public void notifyDataSetChanged() {
		// Re-reading the collection before the base notify lets getCount and getView see the
		// current list.
		schools = StudyApp.getInstance().getLoginUser().getCollection()
				.getSchoolSites();
		super.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return schools == null ? 0 : schools.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolViewHolder viewHolder;
		SchoolSite2 schoolSite = (SchoolSite2) schools.get(position);
		if (convertView == null) {
			viewHolder = new SchoolViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.school_site_item_shoucang, null);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.distanse);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.schoolsite_name);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.SchoolSiteAddress);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.SchoolSiteImage);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			viewHolder.tuiBadge = (ImageView) convertView
					.findViewById(R.id.tui);
			viewHolder.huiBadge = (ImageView) convertView
					.findViewById(R.id.hui);
			viewHolder.allLayout = (LinearLayout) convertView
					.findViewById(R.id.alllayout);
			viewHolder.iconLayout = (LinearLayout) convertView
					.findViewById(R.id.tubiaolayout);
			// The logo is sized from screen width with integer division: for 1080 pixels, 1080*2/7
			// = 308 wide and 1080*2/8 = 270 tall.
			viewHolder.image
					.setLayoutParams(new LinearLayout.LayoutParams(
							metrics.widthPixels * 2 / 7,
							metrics.widthPixels * 2 / 8));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SchoolViewHolder) convertView.getTag();
		}
		// Rebinds the shared AQuery to this row so the id calls below target its views.
		query = query.recycle(convertView);
		// A null or "0" promotion count hides the badge; TextUtils.equals treats null as unequal
		// to "0", so the null test is what catches a missing count.
		if (TextUtils.equals("0", schoolSite.getPromotionCount())
				|| schoolSite.getPromotionCount() == null) {
			query.id(viewHolder.huiBadge).visibility(View.GONE);
		} else {
			query.id(viewHolder.huiBadge).visible();
		}
		if (TextUtils.equals("0", schoolSite.getIsPaid())
				|| schoolSite.getIsPaid() == null) {
			query.id(viewHolder.tuiBadge).visibility(View.GONE);
		} else {
			query.id(viewHolder.tuiBadge).visible();
		}
		query.id(viewHolder.name).text(schoolSite.getSiteName());
		query.id(viewHolder.address).text(schoolSite.getMapAddress());
		// An empty score shows 3 stars, and any score below 1 is also shown as 3: "0.5" gives 3,
		// "4.5" gives 4.5.
		if (TextUtils.isEmpty(schoolSite.getScore1())) {
			query.id(viewHolder.ratingBar).rating(3.0f);
		} else {
			query.id(viewHolder.ratingBar).rating(
					Float.parseFloat(schoolSite.getScore1()) < 1 ? 3
							: Float.parseFloat(schoolSite.getScore1()));
		}
		DecimalFormat df = new DecimalFormat("#0.0");
		if (StudyApp.getInstance().getLocation() != null
				&& !TextUtils.isEmpty(schoolSite.getLatitude())
				&& Double.parseDouble(schoolSite.getLatitude()) != 0
				&& !TextUtils.isEmpty(schoolSite.getLongitude())
				&& Double.parseDouble(schoolSite.getLongitude()) != 0) {
			// DistanceUtil returns metres, divided here into kilometres. 12300 m gives 12.3, shown
			// as "12.3km"; 850 m gives 0.85, below 1, shown as "850m". Zero or empty coordinates
			// leave the label blank.
			double distance = DistanceUtil.getDistance(
					new LatLng(StudyApp.getInstance().getLocation()
							.getLatitude(), StudyApp.getInstance()
							.getLocation().getLongitude()), new LatLng(Double
							.parseDouble(schoolSite.getLatitude()), Double
							.parseDouble(schoolSite.getLongitude()))) / 1000;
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
		if (!showImages
				|| TextUtils.isEmpty(schoolSite.getLogoFilePath())) {
			query.id(viewHolder.image).image( R.drawable.sjlogo);
		} else {
			query.id(viewHolder.image).image(
					schoolSite.getLogoFilePath(), true, false, 0, R.drawable.sjlogo,
					null, -1);
		}

		// A new listener is set on every bind so a recycled row opens the site it now shows.
		convertView.setOnClickListener(new SchoolClickListener(this,
				schoolSite));

		return convertView;
	}

	class SchoolViewHolder {
		TextView name;
		TextView address;
		TextView distance;
		ImageView image;
		RatingBar ratingBar;
		ImageView tuiBadge, huiBadge;
		LinearLayout allLayout, iconLayout;
	}

}
