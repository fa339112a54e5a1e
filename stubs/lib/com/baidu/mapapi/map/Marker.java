package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

// Stand-in for Baidu's Marker: a pin at a position.
public class Marker extends Overlay
{
	final LatLng position;
	final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon)
	{
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition()
	{
		return position;
	}
}
