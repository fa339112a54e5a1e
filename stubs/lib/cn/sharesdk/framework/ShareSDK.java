package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.ArrayList;

// Stand-in for ShareSDK's entry class: hands out platforms by NAME (any other name, e.g. "Wechat",
// gives a plain Platform of that name) and keeps every share made (shares, for tests to read).
public class ShareSDK
{
	public static final ArrayList<Platform.ShareParams> shares = new ArrayList<Platform.ShareParams>();

	public static void initSDK(Context context, String appKey)
	{
		Log.d("ShareSDK", "init " + appKey);
	}

	public static void stopSDK(Context context)
	{
		Log.d("ShareSDK", "stop");
	}

	public static Platform getPlatform(Context context, String name)
	{
		if (SinaWeibo.NAME.equals(name))
		{
			return new SinaWeibo(context);
		}
		if (TencentWeibo.NAME.equals(name))
		{
			return new TencentWeibo(context);
		}
		if (Renren.NAME.equals(name))
		{
			return new Renren(context);
		}
		if (QZone.NAME.equals(name))
		{
			return new QZone(context);
		}
		if (ShortMessage.NAME.equals(name))
		{
			return new ShortMessage(context);
		}
		return new Platform(context, name, 0);
	}
}
