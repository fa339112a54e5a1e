package com.baidu.location;

// Stand-in for Baidu's LocationClientOption: the stand-in LocationClient has a single fixed fix, so
// the options change nothing.
public class LocationClientOption
{
	public void setOpenGps(boolean openGps)
	{
	}

	public void setCoorType(String coorType)
	{
	}

	public void setScanSpan(int scanSpan)
	{
	}

	public void setAddrType(String addrType)
	{
	}
}
