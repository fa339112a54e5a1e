package com.baidu.location;

// Stand-in for Baidu's BDLocationListener: receives fixes from LocationClient.
public interface BDLocationListener
{
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
