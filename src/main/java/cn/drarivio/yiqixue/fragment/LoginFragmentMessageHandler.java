/*
 * Finishes a third-party sign-in on the handler's thread. The platform listener posts the
 * signed-in platform here, and this handler copies the account fields into the fragment and starts
 * request 96.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.drarivio.yiqixue.request.RequestTask;

class LoginFragmentMessageHandler extends Handler {
    final LoginFragment fragment;

    LoginFragmentMessageHandler(final LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only messages with this code carry a Platform in obj. Any other code is ignored.
            case 0x123: {
                Platform platform = (Platform) msg.obj;
                // Request 96 is sent the platform's id, as text, and the user id.
                fragment.thirdPartyType = "" + platform.getId();
                fragment.openId = platform.getDb().getUserId();
                // The stored token is taken from the platform's user name.
                fragment.thirdPartyToken = platform.getDb().getUserName();
                if (platform.getDb().getUserGender() == null) {
                    // 没有性别，设为默认性别
                    fragment.thirdPartyNickname = "1";
                } else {
                    // A gender of "m" maps to "1", and any other value maps to "0". A missing
                    // gender falls back to "1".
                    fragment.thirdPartyNickname = platform.getDb().getUserGender().equals("m") ? "1" : "0";
                }
                new RequestTask(fragment.getActivity(), 96).setListener(fragment).execute(fragment.thirdPartyType, fragment.openId);
                break;
            }
        }
    }
}
