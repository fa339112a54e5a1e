package com.baidu.mapapi.map;

// Stand-in for Baidu's OverlayOptions: describes an overlay; BaiduMap.addOverlay makes it.
public abstract class OverlayOptions
{
	abstract Overlay newOverlay();
}
