/*
 * Unlike ShareSDK, where authorising opens the platform's sign-in, login() here only copies
 * settings into the PlatformDb, and share() records the parameters and reports success without
 * signing in.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import standin.Settings;

// Stand-in for ShareSDK's Platform (a third-party account and share target): authorising takes the
// account of the stand-in settings (sharesdk.<NAME>.userId / userName / token / gender / icon) into
// the PlatformDb; shares are recorded in ShareSDK.shares. The listener hears the outcome on the main
// thread.
public class Platform
{
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final int id;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context, String name, int id)
	{
		this.name = name;
		this.id = id;
		db = new PlatformDb(context, name);
	}

	public String getName()
	{
		return name;
	}

	public int getId()
	{
		return id;
	}

	public PlatformDb getDb()
	{
		return db;
	}

	public boolean isValid()
	{
		return db.get("token") != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener)
	{
		this.listener = listener;
	}

	public void authorize()
	{
		if (login())
		{
			complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	public void showUser(String account)
	{
		if (isValid() || login())
		{
			HashMap<String, Object> user = new HashMap<String, Object>();
			user.put("id", db.getUserId());
			user.put("nickname", db.getUserName());
			user.put("gender", db.getUserGender());
			user.put("icon", db.getUserIcon());
			complete(ACTION_USER_INFOR, user);
		}
	}

	public void removeAccount()
	{
		db.removeAccount();
	}

	public void share(ShareParams params)
	{
		params.put("platform", name);
		ShareSDK.shares.add(params);
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private boolean login()
	{
		String prefix = "sharesdk." + name + ".";
		final String userId = Settings.get(prefix + "userId");
		if (userId == null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					if (listener != null)
					{
						listener.onError(Platform.this, ACTION_AUTHORIZING, new Throwable("no stand-in account for " + name));
					}
				}
			});
			return false;
		}
		db.put("userID", userId);
		db.put("nickname", Settings.get(prefix + "userName"));
		db.put("token", Settings.get(prefix + "token"));
		db.put("gender", Settings.get(prefix + "gender"));
		db.put("icon", Settings.get(prefix + "icon"));
		return true;
	}

	private void complete(final int action, final HashMap<String, Object> result)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
				{
					listener.onComplete(Platform.this, action, result);
				}
			}
		});
	}

	/**
	 * What to share, by key ("text", ...).
	 */
	public static class ShareParams extends HashMap<String, Object>
	{
		public void setText(String text)
		{
			put("text", text);
		}
	}
}
