/*
 * Orders SchoolSite objects by ascending straight-line distance from the app's current location,
 * measured with Baidu's DistanceUtil and converted to kilometres. A site with an empty or zero
 * latitude or longitude keeps Double.MAX_VALUE, as does every site when no location is known. Such
 * sites therefore sort after every located site and compare equal to each other.
 */
package cn.drarivio.yiqixue.adapter;

import android.text.TextUtils;

import cn.drarivio.yiqixue.medol.SchoolSite;
import cn.drarivio.yiqixue.medol.StudyApp;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Comparator;

public class DistanceComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		// Raw Comparator: any element that is not a SchoolSite makes this cast throw
		// ClassCastException.
		return compareDistance((SchoolSite) arg0, (SchoolSite) arg1);
	}

	public int compareDistance(SchoolSite site1, SchoolSite site2) {
		double site1Distance = Double.MAX_VALUE;
		double site2Distance = Double.MAX_VALUE;
		// The coordinates are strings parsed on every comparison, so a non-numeric value throws
		// NumberFormatException mid-sort. A value of "0" in either coordinate counts as having no
		// location.
		if (StudyApp.getInstance().getLocation() != null && !TextUtils.isEmpty(site1.getLatitude()) && Double.parseDouble(site1.getLatitude()) != 0 && !TextUtils.isEmpty(site1.getLongitude()) && Double.parseDouble(site1.getLongitude()) != 0){
			// Dividing by 1000 turns metres into kilometres. The ordering does not depend on the
			// unit.
			site1Distance = DistanceUtil.getDistance(
					new LatLng(StudyApp.getInstance().getLocation().getLatitude(), StudyApp.getInstance().getLocation().getLongitude()), 
					new LatLng(Double.parseDouble(site1.getLatitude()), Double.parseDouble(site1.getLongitude())))/1000d;
		}
		if (StudyApp.getInstance().getLocation() != null && !TextUtils.isEmpty(site2.getLatitude()) && Double.parseDouble(site2.getLatitude()) != 0 && !TextUtils.isEmpty(site2.getLongitude()) && Double.parseDouble(site2.getLongitude()) != 0){
			site2Distance = DistanceUtil.getDistance(
					new LatLng(StudyApp.getInstance().getLocation().getLatitude(), StudyApp.getInstance().getLocation().getLongitude()), 
					new LatLng(Double.parseDouble(site2.getLatitude()), Double.parseDouble(site2.getLongitude())))/1000d;
		}
		   
		   // 按距离升序
        if (site1Distance < site2Distance)
            return -1;   
        else if (site1Distance > site2Distance)   
            return 1;   
        else  
            return 0;   
	}
}
