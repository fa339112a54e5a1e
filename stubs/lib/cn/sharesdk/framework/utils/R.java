package cn.sharesdk.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

// Stand-in for ShareSDK's resource helper: resources of the app looked up by name, and the SDK's
// cache folder on external storage (ShareSDK/<package>/cache/[folder/]).
public class R
{
	public static int getStringRes(Context context, String name)
	{
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static String getCachePath(Context context, String folder)
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "ShareSDK/" + context.getPackageName() + "/cache/" + (folder == null ? "" : folder));
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
