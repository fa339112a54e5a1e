package cn.drarivio.yiqixue.fragment;

import android.content.DialogInterface;

import cn.drarivio.yiqixue.request.RequestTask;

/**
 * Logs in with the stored third-party details when the dialog is confirmed.
 */
class LoginFragmentLoginDialogListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    LoginFragmentLoginDialogListener(final LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.showLoader();
        // Request 97 expects its four arguments in this order.
        new RequestTask(fragment.getActivity(), 97).setListener(fragment).execute(fragment.thirdPartyType, fragment.openId, fragment.thirdPartyToken, fragment.thirdPartyNickname);
    }
}
