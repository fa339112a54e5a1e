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

/**
 * List of Promotion3 rows, with an optional logo and the distance from the user's last location.
 */
public class SchoolPromotionAdapter extends BaseAdapter {

	private Context context;
	private AQuery aq;
	private ArrayList items;
	boolean showPictures = true;

	/**
	 * Returns null when no list is set. An out-of-range index still throws.
	 */
	public Object getItem(int arg0) {
		return getPromotion(arg0);
	}

	public SchoolPromotionAdapter(Context _context) {
		super();
		this.context = _context;
		aq = new AQuery(context);
		// Logos are hidden only when the "showpicture" preference is off and the active network is
		// not Wi-Fi. With no active network, pictures stay on.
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
		// A null list counts as zero rows, the same as an empty one.
		return getItems() != null && !getItems().isEmpty() ? getItems().size() : 0;
	}

	public Promotion3 getPromotion(int arg0) {
		return getItems() == null ? null : (Promotion3) getItems().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = LayoutInflater.from(context).inflate(R.layout.schoolpromotioncell, null);
			holder.logoView = (ImageView) arg1.findViewById(R.id.logo);
			holder.titleView = (TextView) arg1.findViewById(R.id.PromotionTitle);
			holder.countView = (TextView) arg1.findViewById(R.id.totalcount);
			holder.distanceView = (TextView) arg1.findViewById(R.id.distence);
			holder.schoolNameView = (TextView) arg1.findViewById(R.id.shitingschoolname);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		AQuery viewQ = aq.recycle(arg1);
		// Falls back to the sjlogo placeholder when pictures are off or the URL is empty.
		if (showPictures && !TextUtils.isEmpty(getPromotion(arg0).getLogoUrl())) {
			viewQ
					.id(holder.logoView)
					.image(getPromotion(arg0).getLogoUrl(), true, false, 0, R.drawable.sjlogo,
							BitmapFactory.decodeResource(context.getResources(), R.drawable.sjlogo), -1);
		} else {
			viewQ.id(holder.logoView).image(R.drawable.sjlogo);
		}
		viewQ
				.id(holder.titleView)
				.text(getPromotion(arg0).getTitle());
		viewQ
				.id(holder.schoolNameView)
				.text(getPromotion(arg0).getSchoolName());
		viewQ.id(holder.countView).text(getPromotion(arg0).getJoinCount() + "" + arg1.getResources().getString(R.string.canyu));
		DecimalFormat df = new DecimalFormat("#0.0");
		if (StudyApp.getInstance().getLocation() != null) {
			// Coordinates that are missing or exactly 0.0 count as unknown, and the distance is
			// left blank. A non-numeric string throws NumberFormatException.
			if (!TextUtils.isEmpty(getPromotion(arg0).getLatitude())
					&& Double.parseDouble(getPromotion(arg0).getLatitude()) != 0.0
					&& !TextUtils.isEmpty(getPromotion(arg0).getLongitude())
					&& Double.parseDouble(getPromotion(arg0).getLongitude()) != 0.0) {
				// DistanceUtil returns metres, so this value is kilometres. For example, 2350 m
				// becomes 2.35, which shows as "2.4km".
				Double distance = DistanceUtil.getDistance(
						new LatLng(StudyApp.getInstance().getLocation().getLatitude(), StudyApp.getInstance()
								.getLocation().getLongitude()),
						new LatLng(Double.parseDouble(getPromotion(arg0).getLatitude()), Double
								.parseDouble(getPromotion(arg0).getLongitude())))
						/ 1000;
				// Under 1 km the value is shown as whole metres, truncated. For example, 0.8437 km
				// shows as "843m".
				if (distance >= 1) {
					viewQ.id(holder.distanceView).text(df.format(distance) + "km");
				} else {
					viewQ.id(holder.distanceView).text((int) (distance * 1000) + "m");
				}

			} else {
				viewQ.id(holder.distanceView).text("");
			}
		} else {
			viewQ.id(holder.distanceView).text("");
		}
		return arg1;
	}

	class ViewHolder {
		ImageView logoView;
		TextView titleView;
		TextView countView;
		TextView distanceView;
		TextView schoolNameView;
	}

}
