/*
 * Each put and removeAccount commits synchronously, so the next get sees the change.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

// Stand-in for ShareSDK's PlatformDb: the authorised account of one platform, kept in the shared
// preferences "sharesdk_<NAME>".
public class PlatformDb
{
	private final SharedPreferences prefs;

	PlatformDb(Context context, String platformName)
	{
		prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String get(String key)
	{
		return prefs.getString(key, null);
	}

	void put(String key, String value)
	{
		prefs.edit().putString(key, value).commit();
	}

	public String getUserId()
	{
		return get("userID");
	}

	public String getUserName()
	{
		return get("nickname");
	}

	public String getToken()
	{
		return get("token");
	}

	public String getUserGender()
	{
		return get("gender");
	}

	public String getUserIcon()
	{
		return get("icon");
	}

	void removeAccount()
	{
		prefs.edit().clear().commit();
	}
}
