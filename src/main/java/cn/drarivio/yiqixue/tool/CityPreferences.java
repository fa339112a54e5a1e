/*
 * Keeps the chosen city, the located city and a same-city flag in the private "city_info"
 * preferences, and each write is committed synchronously. getCityName falls back to a default city
 * with id "1", and every call to it clears the same-city flag.
 */
package cn.drarivio.yiqixue.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.drarivio.yiqixue.R;

public class CityPreferences
{

	/**
	 * define method to Get and Set LocationCityName
	 */

	public static void setLocationCityName(Context c, String cityName)
	{
		SharedPreferences prefs = c.getSharedPreferences("city_info", Context.MODE_PRIVATE);
		prefs.edit().putString("locationcityname", cityName).commit();
	}

	public static String getLocationCityName(Context c)
	{
		SharedPreferences prefs = c.getSharedPreferences("city_info", Context.MODE_PRIVATE);
		return prefs.getString("locationcityname", "");
	}

	/**
	 * define method to Get CityName, storing the default city when none is saved
	 */

	public static String getCityName(Context c)
	{
		SharedPreferences prefs = c.getSharedPreferences("city_info", Context.MODE_PRIVATE);

		// Both name and id must be non-empty. If either is missing, both are overwritten with the
		// default.
		if (!TextUtils.isEmpty(prefs.getString("cityname", "")) && !TextUtils.isEmpty(prefs.getString("cityid", "")))
		{
			setSameCity(c, false);
			return prefs.getString("cityname", "");
		}

		prefs.edit().putString("cityname", c.getString(R.string.defaultcitystore)).putString("cityid", "1").commit();
		setSameCity(c, false);
		return c.getString(R.string.defaultcitystore);
	}

	/**
	 * define method to Get and Set sameCity
	 */
	public static boolean isSameCity(Context c)
	{
		SharedPreferences prefs = c.getSharedPreferences("city_info", Context.MODE_PRIVATE);
		return prefs.getBoolean("samecity", false);
	}

	public static void setSameCity(Context c, boolean sameCity)
	{
		SharedPreferences prefs = c.getSharedPreferences("city_info", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("samecity", sameCity).commit();
	}
}
