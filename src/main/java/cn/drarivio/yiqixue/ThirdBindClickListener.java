/*
 * Forwards each click on its view straight to the activity's attemptLogin method and does nothing
 * else.
 */
package cn.drarivio.yiqixue;

import android.view.View;

class ThirdBindClickListener implements android.view.View.OnClickListener {
    final Thirdbindlogin activity;

    ThirdBindClickListener(Thirdbindlogin thirdbindlogin) {
        this.activity = thirdbindlogin;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin();
    }
}
