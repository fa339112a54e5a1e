/*
 * Receives the third-party SDK's result for a sign-in. On success it passes the platform to the
 * fragment's handler; on error or cancel it hides the loader.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Message;

import cn.sharesdk.framework.PlatformActionListener;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.HashMap;

class LoginFragmentPlatformListener implements PlatformActionListener {
    final LoginFragment fragment;

    LoginFragmentPlatformListener(final LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
        fragment.hideLoader();
    }

    @Override
    public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap hashMap) {
        // Only action code 1 is acted on. Any other completed action posts nothing and leaves the
        // loader as it is.
        switch (i) {
            case 1: {
                // The platform is handed to the handler rather than processed here. The handler
                // then updates the fragment fields and sends request 96 on its own thread.
                Message msg = new Message();
                msg.what = 0x123;
                msg.obj = platform;
                fragment.handler.sendMessage(msg);
                // The debug log records the gender, name, id and avatar of the signed-in account.
                AppUtils.logDebug("fffffffffff", "性别：" + platform.getDb().getUserGender() + "名字：" + platform.getDb().getUserName() + "_id:" + platform.getDb().getUserId() + "_head:" + platform.getDb().getUserIcon());
                break;
            }
        }
    }

    @Override
    public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
        fragment.hideLoader();
    }
}
