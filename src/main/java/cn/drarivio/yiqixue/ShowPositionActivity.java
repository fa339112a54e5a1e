/*
 * Shows on a Baidu map where the address in the "siteAddress" extra lies, and can also centre the
 * map on the device's own position. The address is geocoded in the city saved under "cityname" in
 * the "city_info" preferences, falling back to the default-city string. The geocode callback
 * clears the map, drops a pin at the result and centres and zooms onto it. Tapping the pin opens
 * an info window, which a tap on the window or on the map closes again. LocationReceiver takes one
 * location fix, moves the map there and stops the client; the lifecycle methods forward to the
 * MapView and stop the client on destroy.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class ShowPositionActivity extends Activity implements OnGetGeoCoderResultListener {

    private MapView mapView;
    BaiduMap baiduMap;
    protected LocationClient locationClient;
    protected InfoWindow infoWindow;
    /**
     * Public so other code can register it with a LocationClient; it uses baiduMap and
     * locationClient from this activity.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    String siteAddress;
    private GeoCoder geoCoder;
    /**
     * Set only once geocoding returns a location; until then map taps leave the info window alone.
     */
    Marker marker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showposition);
        mapView = (MapView) findViewById(R.id.bdmapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			@Override
			public void onMapClick(LatLng point) {
				if (marker != null) {
					baiduMap.hideInfoWindow();
				}
			}
		});
        geoCoder = GeoCoder.newInstance();
	    geoCoder.setOnGetGeoCodeResultListener(this);
        
        siteAddress = getIntent().getStringExtra("siteAddress");
        // No geocode is requested for a missing or empty address, so the map keeps its default
        // view with no pin.
        if (!TextUtils.isEmpty(siteAddress)) {
        	String cityName = getSharedPreferences("city_info", Context.MODE_PRIVATE).getString("cityname", getString(R.string.defaultcity));
        	geoCoder.geocode(new GeoCodeOption().city(cityName).address(siteAddress));
        }
        
        baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker clickedMarker) {
				if (clickedMarker != null) {
					TextView location = new TextView(ShowPositionActivity.this);
					location.setBackground(ShowPositionActivity.this.getResources().getDrawable(R.drawable.bg_bdmap));
				    location.setText("学校所在位置");
				    LatLng ll = clickedMarker.getPosition();
				    OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
				    	@Override
				    	public void onInfoWindowClick() {
				    		baiduMap.hideInfoWindow();
				    	}
				    };
				    //创建InfoWindow
				    infoWindow = new InfoWindow(location, ll, -45, listener);
				    baiduMap.showInfoWindow(infoWindow);
				}
				// Returning true marks the marker tap as handled.
				return true;
			}
		});
        findViewById(R.id.btnlocation).setOnClickListener(new StartLocationClickListener(this));
    }
    
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) { 
    	// Clearing first leaves at most one pin on the map from the latest geocode.
    	baiduMap.clear();
    	if (result.getLocation() != null) {
    		marker = (Marker) (baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.sc_map_pin))));
    		// The map is centred on the point and then set to zoom level 15 as a separate status
    		// update.
    		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
    	}
    }
    
    @Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {}
    
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped only if it was assigned and is still running; otherwise it is left
        // as is.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // Dropping the reference lets LocationReceiver's null check ignore fixes that arrive after
        // the map is destroyed.
        mapView = null;
        super.onDestroy();
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mapView == null) {
                return;
            }
            //map view 销毁后不在处理新接收的位置
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            baiduMap.animateMapStatus(msu);
            // Stopping after the first fix makes each location request one-shot.
            locationClient.stop();
        }
        @Override
        public void onReceivePoi(BDLocation bdLocation) {
        }
    }

}
