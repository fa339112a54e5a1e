package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

// Stand-in for Baidu's BaiduMap (no tiles): records the overlays, map centre, zoom and my-location
// data; each marker is shown in the MapView as its icon, which calls the marker listener when tapped,
// and a shown InfoWindow's view is added above it.
public class BaiduMap
{
	public final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	public LatLng center;
	public float zoom = 12;
	public boolean myLocationEnabled;
	public MyLocationData myLocationData;
	public InfoWindow infoWindow;
	OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private final MapView mapView;

	BaiduMap(MapView mapView)
	{
		this.mapView = mapView;
	}

	public void setMyLocationEnabled(boolean enabled)
	{
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data)
	{
		myLocationData = data;
	}

	public void setOnMapClickListener(OnMapClickListener listener)
	{
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
		markerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options)
	{
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		if (overlay instanceof Marker)
		{
			final Marker marker = (Marker) overlay;
			ImageView pin = new ImageView(mapView.getContext());
			if (marker.icon != null)
			{
				pin.setImageResource(marker.icon.resourceId);
			}
			pin.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (markerClickListener != null)
					{
						markerClickListener.onMarkerClick(marker);
					}
				}
			});
			// Each marker's pin sits at the MapView's centre whatever its position, unlike Baidu's
			// map, which draws a marker at its coordinates.
			mapView.addView(pin, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		return overlay;
	}

	public void clear()
	{
		overlays.clear();
		infoWindow = null;
		mapView.removeAllViews();
	}

	public void showInfoWindow(InfoWindow window)
	{
		hideInfoWindow();
		infoWindow = window;
		// The window goes at the top centre and ignores its position and yOffset, where Baidu's
		// map places it above its position.
		mapView.addView(window.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public void hideInfoWindow()
	{
		if (infoWindow != null)
		{
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMapStatus(MapStatusUpdate update)
	{
		if (update.target != null)
		{
			center = update.target;
		}
		if (!Float.isNaN(update.zoom))
		{
			zoom = update.zoom;
		}
	}

	/**
	 * Applies the update at once, with no animation, unlike Baidu's map, which animates to it.
	 */
	public void animateMapStatus(MapStatusUpdate update)
	{
		setMapStatus(update);
	}

	public interface OnMapClickListener
	{
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker marker);
	}
}
