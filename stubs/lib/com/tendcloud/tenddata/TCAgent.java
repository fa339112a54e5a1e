package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

// Stand-in for TalkingData's TCAgent (app analytics): page and event reports are only logged.
public class TCAgent
{
	public static void onResume(Activity activity)
	{
		Log.d("TCAgent", "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity)
	{
		Log.d("TCAgent", "pause " + activity.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId)
	{
		Log.d("TCAgent", "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label)
	{
		Log.d("TCAgent", "event " + eventId + " " + label);
	}
}
