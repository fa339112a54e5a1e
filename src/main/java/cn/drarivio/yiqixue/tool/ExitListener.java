/*
 * Dialog listener that, on OK, stops the share SDK and finishes the given context as an Activity.
 * Cancel does nothing.
 */
package cn.drarivio.yiqixue.tool;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.drarivio.yiqixue.view.CustomAlertDialog;

class ExitListener implements CustomAlertDialog.ButtonListener
{
	private final Context context;

	ExitListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onOk()
	{
		ShareSDK.stopSDK(context);
		((Activity) context).finish();
	}

	@Override
	public void onCancel()
	{
	}
}
