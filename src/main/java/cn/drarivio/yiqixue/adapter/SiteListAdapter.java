/*
 * Shows the school sites that HistoryStore holds for the logged-in user, in reverse of stored
 * order, and reloads them on each notifyDataSetChanged. The constructor measures the screen for
 * the thumbnail size and decides once whether remote logos may load. getView binds a cached row
 * with badges, address, rating, a distance from the app's current location and a logo. It also
 * gives the row a SiteClickListener that opens the site's details.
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
import cn.drarivio.yiqixue.tool.HistoryStore;

import com.androidquery.AQuery;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SiteListAdapter extends BaseAdapter {

	private ArrayList sites = null;

	Context context = null;

	/**
	 * Read from the default display at construction; getView sizes every thumbnail from it.
	 */
	private int screenWidth;

	private DisplayMetrics metrics;

	boolean showImage = true;

	private AQuery query;

	/**
	 * The context must be an Activity, because it is cast to one to reach the window manager.
	 */
	public SiteListAdapter(Context context) {
		this.context = context;
		query = new AQuery(this.context);
		screenWidth = ((Activity) (this.context)).getWindowManager()
				.getDefaultDisplay().getWidth();
		metrics = new DisplayMetrics();
		((Activity) (this.context)).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		sites = (new HistoryStore(context, (StudyApp.getInstance()
				.getLoginUser().getUserInfo().getUserId()))).loadSchoolSites();
		SharedPreferences sp = (context).getSharedPreferences(
				("2g3gsp"), Context.MODE_PRIVATE);
		boolean netSwitch = sp.getBoolean("showpicture", true);
		// pictures are hidden on non-wifi networks when the user turned them off
		if (netSwitch == false) {
			ConnectivityManager conMan = (ConnectivityManager) (context)
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMan.getActiveNetworkInfo();
			// With no active network at all, pictures stay shown.
			if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
				showImage = false;
			}
		} else {
			showImage = true;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		sites = (new HistoryStore(context, (StudyApp.getInstance()
				.getLoginUser().getUserInfo().getUserId()))).loadSchoolSites();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sites == null ? 0 : sites.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		// items are shown in reverse order, last stored first
		SchoolSite2 site2 = (SchoolSite2) sites.get(getCount() - 1 - position);
		SiteViewHolder holder = null;
		if (view == null) {
			holder = new SiteViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.school_site_item_shoucang, null);
			holder.distanceView = (TextView) view.findViewById(R.id.distanse);
			holder.nameView = (TextView) view
					.findViewById(R.id.schoolsite_name);
			holder.addressView = (TextView) view
					.findViewById(R.id.SchoolSiteAddress);
			holder.imageView = (ImageView) view
					.findViewById(R.id.SchoolSiteImage);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
			holder.tuiIcon = (ImageView) view.findViewById(R.id.tui);
			holder.huiIcon = (ImageView) view.findViewById(R.id.hui);
			holder.allLayout = (LinearLayout) view
					.findViewById(R.id.alllayout);
			holder.iconLayout = (LinearLayout) view
					.findViewById(R.id.tubiaolayout);
			// The thumbnail is two sevenths of the screen wide and one quarter tall, using integer
			// division: on a 720-pixel screen, 1440/7 gives 205 and 1440/8 gives 180.
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
					screenWidth * 2 / 7, screenWidth * 2 / 8));
			view.setTag(holder);
		} else {
			holder = (SiteViewHolder) view.getTag();
		}
		AQuery aq = query.recycle(view);

		// The promotion badge shows unless the count is null or "0"; any other string, even an
		// empty one, makes it visible, and the paid badge below follows the same rule.
		if (TextUtils.equals("0", site2.getPromotionCount())
				|| site2.getPromotionCount() == null) {
			holder.huiIcon.setVisibility(View.GONE);
		} else {
			holder.huiIcon.setVisibility(View.VISIBLE);
		}
		if (TextUtils.equals("0", site2.getIsPaid()) || site2.getIsPaid() == null) {
			holder.tuiIcon.setVisibility(View.GONE);
		} else {
			holder.tuiIcon.setVisibility(View.VISIBLE);
		}
		// The map address wins whenever it is non-null, even if it is empty; only a null one falls
		// back to the site address.
		if (site2.getMapAddress() == null) {
			aq.id(holder.addressView).text(site2.getSiteAddress());
		} else {
			aq.id(holder.addressView).text(site2.getMapAddress());
		}
		// A missing score, or one below 1, shows three stars: "0.5" gives 3 and "4.2" gives 4.2. A
		// non-numeric score makes parseFloat throw.
		if(TextUtils.isEmpty(site2.getScore1()))
			aq.id(holder.ratingBar).rating(3f);
		else
		aq.id(holder.ratingBar).rating(
				(Float.parseFloat(site2.getScore1()) < 1) ? 3 : Float
						.parseFloat(site2.getScore1()));

		DecimalFormat fnum = new DecimalFormat("#0.0");
		// The distance is shown only with a known current location and non-empty, non-zero site
		// coordinates; a zero coordinate counts as missing.
		if ((StudyApp.getInstance().getLocation() != null)
				&& (!TextUtils.isEmpty(site2.getLatitude()))
				&& (Double.parseDouble(site2.getLatitude()) != 0D)
				&& (!TextUtils.isEmpty(site2.getLongitude()))
				&& (Double.parseDouble(site2.getLongitude()) != 0D)) {
			// DistanceUtil returns metres, and dividing by 1000 gives kilometres.
			Double distance = DistanceUtil.getDistance(new LatLng(StudyApp
					.getInstance().getLocation().getLatitude(), StudyApp
					.getInstance().getLocation().getLongitude()), new LatLng(
					Double.parseDouble(site2.getLatitude()), Double
							.parseDouble(site2.getLongitude()))) / 1000;
			// At 1 km or more, one decimal is shown, so 1534 m becomes "1.5km". Below that, the
			// value is turned back into whole metres, so 0.8123 km becomes "812m".
			if (distance >= 1D) {
				aq.id(holder.distanceView).text(fnum.format(distance) + "km");
			} else {
				aq.id(holder.distanceView).text(
						(int) (distance * 1000) + "m");
			}
		} else {
			// Cleared so that a recycled row never keeps the previous site's distance.
			aq.id(holder.distanceView).text("");
		}

		// The logo is loaded only when pictures are shown and its path is present; otherwise the
		// default logo shows.
		if (showImage && !TextUtils.isEmpty(site2.getLogoFilePath())) {

			// Memory-cached, with sjlogo as the fallback image and no preset bitmap.
			aq.id(holder.imageView).image(site2.getLogoFilePath(), true, false, 0,
					R.drawable.sjlogo, null, -1);
		} else {
			aq.id(holder.imageView).image(
					R.drawable.sjlogo);

		}
		aq.id(holder.nameView).text(site2.getSiteName());
		// A new listener per bind captures this row's site, so a recycled view opens the right
		// one.
		view.setOnClickListener(new SiteClickListener(this, site2));
		return view;
	}

	/**
	 * Row view cache stored in the view's tag, so lookups happen only when a row is inflated.
	 */
	class SiteViewHolder {
		TextView nameView;
		TextView addressView;
		TextView distanceView;
		ImageView imageView;
		ImageView tuiIcon;
		ImageView huiIcon;
		LinearLayout allLayout;
		LinearLayout iconLayout;
		RatingBar ratingBar;
	}

}
