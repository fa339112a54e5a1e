package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import standin.Settings;

// Stand-in for Baidu's GeoCoder: looks the address (as given, or prefixed by the city) up in the
// stand-in settings table geocode.N=address,latitude,longitude and answers the listener on the main
// thread; an unknown address gives a result whose location is null.
public class GeoCoder
{
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance()
	{
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener)
	{
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option)
	{
		LatLng found = null;
		String row;
		for (int i = 1; (row = Settings.get("geocode." + i)) != null; i++)
		{
			String[] parts = row.split(",");
			String address = parts[0].trim();
			if (address.equals(option.address) || address.equals(option.city + option.address))
			{
				found = new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
				break;
			}
		}
		final GeoCodeResult result = new GeoCodeResult(found);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
				{
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
