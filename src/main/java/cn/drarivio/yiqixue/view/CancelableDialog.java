/*
 * A dialog that the back key or a touch outside its window can dismiss, configured once in the
 * constructor.
 */
package cn.drarivio.yiqixue.view;

import android.app.Dialog;
import android.content.Context;

public class CancelableDialog extends Dialog {

	public CancelableDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

}
