package com.baidu.mapapi.search.geocode;

// Stand-in for Baidu's ReverseGeoCodeResult; the stand-in GeoCoder never reverse-geocodes.
public class ReverseGeoCodeResult
{
}
