package com.baidu.mapapi.map;

// Stand-in for Baidu's BitmapDescriptor: a marker image, here a drawable resource id.
public class BitmapDescriptor
{
	final int resourceId;

	BitmapDescriptor(int resourceId)
	{
		this.resourceId = resourceId;
	}
}
