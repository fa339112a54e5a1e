package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

// Stand-in for ShareSDK's TencentWeibo platform (id as the app's third_party_type where it has one).
public class TencentWeibo extends Platform
{
	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context)
	{
		super(context, NAME, 2);
	}
}
