/*
 * A two-button confirmation dialog built from an inflated layout. Chained setters fill the title
 * and message and register a listener. Either button calls the matching listener method, if one is
 * set, and then dismisses the dialog, so callers never need to dismiss it themselves.
 */
package cn.drarivio.yiqixue.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

public class CustomAlertDialog extends  Dialog implements View.OnClickListener {

	public interface ButtonListener {
		void onOk();
		void onCancel();
	}
	
	private TextView title;
	private TextView message;
	private Button okBtn;
	private Button cancelBtn;
	private ButtonListener listener;

	public CustomAlertDialog(Context context) {
		super(context, R.style.MyCustDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.mycustdialog,
				null);
		// Touches outside the window do not close the dialog.
		setCanceledOnTouchOutside(false);
		title = (TextView) view.findViewById(R.id.tvtitle);
		message = (TextView) view.findViewById(R.id.tvmessage);
		okBtn = (Button) view.findViewById(R.id.btnok);
		cancelBtn = (Button) view.findViewById(R.id.btncancle);
		// The content is two thirds of the screen width; a 1080-pixel-wide screen gives 720
		// pixels. The height follows the content.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		addContentView(view, param);
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}
	
	public CustomAlertDialog setTitleText(String titleText) {
		title.setText(titleText);
		return this;
	}
	
	public CustomAlertDialog setMessageText(String messageText) {
		message.setText(messageText);
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnok:
			if (listener != null)
				listener.onOk();
			break;
		case R.id.btncancle:
			if (listener != null)
				listener.onCancel();
			break;
		default:
			break;
		}
		// Dismissal follows the listener call for both buttons, even when no listener is set.
		this.dismiss();
	}
	
	public CustomAlertDialog setButtonListener(ButtonListener l) {
		this.listener = l;
		return this;
	}

}
