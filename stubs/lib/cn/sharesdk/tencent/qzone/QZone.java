package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

// Stand-in for ShareSDK's QZone platform (id as the app's third_party_type where it has one).
public class QZone extends Platform
{
	public static final String NAME = "QZone";

	public QZone(Context context)
	{
		super(context, NAME, 4);
	}
}
