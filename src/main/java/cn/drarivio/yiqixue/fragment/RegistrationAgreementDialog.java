/*
 * Shows the registration agreement page in a WebView inside a titled AlertDialog. The positive
 * button has no listener, so it only closes the dialog, and the negative button is handled by a
 * separate listener that receives this fragment. Cancelling the dialog, for example with back,
 * also finishes the host activity.
 */
package cn.drarivio.yiqixue.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.drarivio.yiqixue.R;

public class RegistrationAgreementDialog extends DialogFragment {

	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = null;
		// Without an activity, no dialog is built and null is returned.
		if (getActivity() != null) {
			WebView webView = new WebView(getActivity());
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			webView.loadUrl("http://ws.school-portal.example/pages/RegAgreement.htm");
			dialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.Registration_Agreement)
					.setView(webView).setPositiveButton(R.string.next, null)
					.setNegativeButton(R.string.CANCEL,
							new AgreementDismissListener(this)).create();
		}
		return dialog;
	}

}
