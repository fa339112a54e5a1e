package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

// Stand-in for ShareSDK's SinaWeibo platform (id as the app's third_party_type where it has one).
public class SinaWeibo extends Platform
{
	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context)
	{
		super(context, NAME, 1);
	}
}
