/*
 * Binds Promotion3 entries to cells showing a logo, title, school name, participant count and
 * distance from the current location. The constructor decides once whether remote logos load. They
 * are off only when the "showpicture" flag in the "2g3gsp" preferences is false and an active
 * non-Wi-Fi network exists, and then every row shows the bundled sjlogo. That decision holds for
 * the adapter's lifetime, so a later network change is not seen until a new adapter is built.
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

public class SchoolPromotionAdapter3 extends BaseAdapter{
	/**
	 * Only the constructor can set this to false, and nothing here sets it back.
	 */
	boolean showPictures = true; //2g,3g情况下不显示图片
	private 	Context context ;
	private ArrayList items;
	private AQuery query;
	
	public SchoolPromotionAdapter3(Context context){
		this.context = context;
		query = new	AQuery(this.context);
		SharedPreferences prefs = context.getSharedPreferences("2g3gsp", Context.MODE_PRIVATE);
		// Pictures stay on when the preference is true or unset. They also stay on when the flag
		// is false but there is no active network, because activeNetInfo is then null.
		if (!prefs.getBoolean("showpicture", true)){
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	         NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
	         if (activeNetInfo != null && activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
	        	 showPictures = false;
	         }
		}
		else{showPictures = true;}
		
	}

	public ArrayList getItems() {
		return items;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}
	public int getCount() {
		return getItems()==null?0:getItems().size();
	}
	
	public Object getItem(int position) {
		return getEntry(position);
	}
	
	public Promotion3 getEntry(int position){
		return getItems() == null ? null :(Promotion3) getItems().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PromotionViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder =new PromotionViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.schoolpromotioncell,null);
			viewHolder.logoView = (ImageView)convertView.findViewById(R.id.logo);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.PromotionTitle);
			viewHolder.countView = (TextView)convertView.findViewById(R.id.totalcount);
			viewHolder.distanceView = (TextView)convertView.findViewById(R.id.distence);
			viewHolder.schoolNameView = (TextView)convertView.findViewById(R.id.shitingschoolname);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (PromotionViewHolder)convertView.getTag();
		}
		// Rebinds the shared AQuery to this row so id(...) targets this cell's views.
		AQuery mQuery = query.recycle(convertView);

       // An entry with an empty logo also falls back to the bundled image, which replaces whatever
       // logo a recycled cell still showed.
       if (!showPictures || TextUtils.isEmpty(getEntry(position).getLogo())){
	    	   mQuery.id(viewHolder.logoView).image(R.drawable.sjlogo);
	   }
	   else {
		   // The memory cache is on and the file cache is off. sjlogo serves both as the fallback
		   // resource and as the placeholder bitmap, which is decoded on each bind.
		   mQuery.id(viewHolder.logoView).image(getEntry(position).getLogo(), true, false, 0, R.drawable.sjlogo,BitmapFactory.decodeResource(this.context.getResources(), R.drawable.sjlogo), -1);
	   }
       
	   mQuery.id(viewHolder.titleView).text(getEntry(position).getTitle());
	   mQuery.id(viewHolder.schoolNameView).text(getEntry(position).getSchoolName());
	   // The count is joined directly to the canyu string with no separator.
	   mQuery.id(viewHolder.countView).text(getEntry(position).getJoinCount()+convertView.getResources().getString(R.string.canyu));  ; 
		// The pattern keeps at least one integer digit and exactly one decimal. For example, 2.36
		// becomes "2.4" and 12.0 becomes "12.0".
		DecimalFormat decimalFormat = new DecimalFormat("#0.0");
		double distanceTosite = 0d;
		String disString;
		// This uses the same rule as DistanceComparator: empty or zero coordinates, or an unknown
		// location, mean no distance is shown. A non-numeric coordinate throws
		// NumberFormatException while the row is drawn.
		if (StudyApp.getInstance().getLocation() != null && !TextUtils.isEmpty(getEntry(position).getLatitude()) && Double.parseDouble(getEntry(position).getLatitude()) != 0 && !TextUtils.isEmpty(getEntry(position).getLongitude()) && Double.parseDouble(getEntry(position).getLongitude()) != 0){
			distanceTosite = DistanceUtil.getDistance(
					new LatLng(StudyApp.getInstance().getLocation().getLatitude(), StudyApp.getInstance().getLocation().getLongitude()), 
					new LatLng(Double.parseDouble(getEntry(position).getLatitude()), Double.parseDouble(getEntry(position).getLongitude())))/1000d;
			// Distances of at least 1 km are shown in km, for example 1.234 gives "1.2km". Shorter
			// ones are shown in whole metres by truncation, for example 0.3456 km gives (int)345.6
			// = 345, so "345m".
			if (distanceTosite >= 1){
				disString = decimalFormat.format(distanceTosite)+"km";
				mQuery.id(viewHolder.distanceView).text(disString);
			}
			else{
				disString = (int)(distanceTosite*1000)+"m";
				mQuery.id(viewHolder.distanceView).text(disString);
			}
		}else{
			// Clearing the text stops a recycled cell from showing the previous row's distance.
			mQuery.id(viewHolder.distanceView).text("");
		}
	return convertView;
	}
	
	class PromotionViewHolder {
		TextView titleView;
		TextView countView;
		TextView distanceView;
		TextView schoolNameView;
		ImageView logoView;
	}

}
