package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

// Stand-in for Baidu's GeoCodeResult: the position found, or null.
public class GeoCodeResult
{
	private final LatLng location;

	GeoCodeResult(LatLng location)
	{
		this.location = location;
	}

	public LatLng getLocation()
	{
		return location;
	}
}
