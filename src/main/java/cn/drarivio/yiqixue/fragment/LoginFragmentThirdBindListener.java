/*
 * From a dialog button, opens the third-party bind screen for a result.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import cn.drarivio.yiqixue.Thirdbindlogin;

class LoginFragmentThirdBindListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    LoginFragmentThirdBindListener(final LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(fragment.getActivity(), Thirdbindlogin.class);
        // Request code 30 lets the fragment recognise this screen's result when it comes back
        // through onActivityResult.
        fragment.startActivityForResult(intent, 30);
    }
}
