/*
 * Wraps a cancelable loading dialog with an adjustable message. The show and dismiss methods check
 * isShowing first, so repeated calls do nothing instead of showing or dismissing twice. A cancel
 * from the back key or an outside touch reaches the listener set through setOnCancelListener.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

public class LoadingDialogHolder {
	private CancelableDialog dialog;
	private TextView messageView;
	public LoadingDialogHolder(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
		messageView = (TextView) view.findViewById(R.id.textView1);
		dialog = new CancelableDialog(context, R.style.CustomDialog);
		dialog.setContentView(view);
	}
	public void setOnCancelListener(DialogInterface.OnCancelListener l)
	{
		dialog.setOnCancelListener(l);
	}
	public void show()
	{
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	public void dismiss()
	{
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	public void setMessage(String msg)
	{
		messageView.setText(msg);
	}
}
