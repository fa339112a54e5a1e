package com.baidu.mapapi.map;

// Stand-in for Baidu's Overlay: something drawn on the map (see Marker).
public class Overlay
{
}
