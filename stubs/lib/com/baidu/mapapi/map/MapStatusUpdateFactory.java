package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

// Stand-in for Baidu's MapStatusUpdateFactory.
public class MapStatusUpdateFactory
{
	public static MapStatusUpdate newLatLng(LatLng target)
	{
		return new MapStatusUpdate(target, Float.NaN);
	}

	public static MapStatusUpdate zoomTo(float zoom)
	{
		return new MapStatusUpdate(null, zoom);
	}
}
