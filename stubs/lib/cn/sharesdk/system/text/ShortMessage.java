package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

// Stand-in for ShareSDK's ShortMessage platform (id as the app's third_party_type where it has one):
// a share opens the system SMS composer with the text.
public class ShortMessage extends Platform
{
	public static final String NAME = "ShortMessage";

	private final Context context;

	public ShortMessage(Context context)
	{
		super(context, NAME, 5);
		this.context = context;
	}

	@Override
	public void share(ShareParams params)
	{
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		sms.putExtra("sms_body", (String) params.get("text"));
		sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(sms);
		super.share(params);
	}
}
