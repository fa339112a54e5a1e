package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import standin.Settings;

// Stand-in for Baidu's LocationClient: start() hands each registered listener, on the main thread,
// the fix from the stand-in settings (location.latitude, .longitude, .radius, .city, .address); with
// no fix in the settings nothing is delivered.
public class LocationClient
{
	private ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context)
	{
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * The option is dropped here; Baidu's client applies its GPS, coordinate type and scan
	 * interval.
	 */
	public void setLocOption(LocationClientOption option)
	{
	}

	public void start()
	{
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (!started || Settings.get("location.latitude") == null)
				{
					return;
				}
				BDLocation location = new BDLocation();
				location.latitude = Double.parseDouble(Settings.get("location.latitude"));
				location.longitude = Double.parseDouble(Settings.get("location.longitude"));
				location.radius = Float.parseFloat(Settings.get("location.radius"));
				location.city = Settings.get("location.city");
				location.addrStr = Settings.get("location.address");
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
				{
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public boolean isStarted()
	{
		return started;
	}

	public void stop()
	{
		started = false;
	}
}
