package cn.drarivio.yiqixue.fragment;

import android.content.DialogInterface;

import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;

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
        // Request 97 takes the third-party type, the open ID, the nickname and the gender the
        // platform gives ("" when it gives none).
        String gender = AppUtils.mPlatform.getDb().getUserGender();
        new RequestTask(fragment.getActivity(), 97).setListener(fragment).execute(fragment.thirdPartyType, fragment.openId, fragment.thirdPartyNickname, gender == null ? "" : gender);
    }
}
