package com.baidu.location;

// Stand-in for Baidu's BDLocation: one location fix (bd09ll coordinates, accuracy radius, city, address).
public class BDLocation
{
	double latitude;
	double longitude;
	float radius;
	String city;
	String addrStr;

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public float getRadius()
	{
		return radius;
	}

	public String getCity()
	{
		return city;
	}

	public String getAddrStr()
	{
		return addrStr;
	}
}
