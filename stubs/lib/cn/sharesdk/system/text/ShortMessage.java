package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

// Stand-in for ShareSDK's ShortMessage platform (id as the app's third_party_type where it has one).
public class ShortMessage extends Platform
{
	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context)
	{
		super(context, NAME, 5);
	}
}
