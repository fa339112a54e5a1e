package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Stand-in for ShareSDK's UIHandler: delivers the message to the callback on the main thread.
public class UIHandler
{
	public static boolean sendMessage(Message msg, Handler.Callback callback)
	{
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
