/*
 * Dialog button listener for the registration agreement dialog that finishes the dialog's whole
 * host activity when pressed, not just the dialog.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.DialogInterface;

class AgreementDismissListener implements DialogInterface.OnClickListener {
	final RegistrationAgreementDialog dialog;

	AgreementDismissListener(final RegistrationAgreementDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.getActivity().finish();
	}

}
