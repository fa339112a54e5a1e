package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

// Stand-in for ShareSDK's Renren platform (id as the app's third_party_type where it has one).
public class Renren extends Platform
{
	public static final String NAME = "Renren";

	public Renren(Context context)
	{
		super(context, NAME, 3);
	}
}
