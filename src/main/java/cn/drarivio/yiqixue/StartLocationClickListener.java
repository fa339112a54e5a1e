/*
 * On click, turns on the map's my-location layer and restarts location tracking. Any previous
 * client is stopped, and a new one is created with the activity's listener, GPS on, bd09ll
 * coordinates and a scan span of 1000, then started.
 */
package cn.drarivio.yiqixue;

import android.view.View;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

class StartLocationClickListener implements android.view.View.OnClickListener {
    final ShowPositionActivity activity;

    StartLocationClickListener(ShowPositionActivity showPositionActivity) {
        this.activity = showPositionActivity;
    }

    @Override
    public void onClick(View view) {
        activity.baiduMap.setMyLocationEnabled(true);
        if (activity.locationClient != null) {
            // Stopping the old client first means repeated clicks do not leave several clients
            // reporting at once.
            activity.locationClient.stop();
        }
        activity.locationClient = new LocationClient(activity);
        activity.locationClient.registerLocationListener(activity.locationListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);
        activity.locationClient.setLocOption(locationClientOption);
        activity.locationClient.start();

    }
}
