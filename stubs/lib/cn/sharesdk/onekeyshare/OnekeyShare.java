/*
 * Every setter writes into one params map that later show() calls reuse. Only a completed share
 * gives a toast; errors and cancels give nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

// Stand-in for ShareSDK's OnekeyShare (share editor): show() shares the collected content straight
// to the chosen platform and toasts when it is done.
public class OnekeyShare
{
	private Platform.ShareParams params = new Platform.ShareParams();
	private String platform;

	public void setAddress(String address)
	{
		params.put("address", address);
	}

	public void setTitle(String title)
	{
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl)
	{
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text)
	{
		params.setText(text);
	}

	public void setComment(String comment)
	{
		params.put("comment", comment);
	}

	public void setImagePath(String imagePath)
	{
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl)
	{
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url)
	{
		params.put("url", url);
	}

	public void setSite(String site)
	{
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl)
	{
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName)
	{
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription)
	{
		params.put("venueDescription", venueDescription);
	}

	public void setSilent(boolean silent)
	{
		params.put("silent", silent);
	}

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	public void show(final Context context)
	{
		Platform target = ShareSDK.getPlatform(context, platform);
		target.setPlatformActionListener(new PlatformActionListener()
		{
			public void onComplete(Platform platform, int action, HashMap<String, Object> result)
			{
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			public void onError(Platform platform, int action, Throwable t)
			{
			}

			public void onCancel(Platform platform, int action)
			{
			}
		});
		target.share(params);
	}
}
