/*
 * Enter button on the guide screens. It starts the main tab screen and finishes the guide, so Back
 * does not return to it.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;

class FirstGuiderEnterListener implements android.view.View.OnClickListener {
    final FirstGuiderActivity activity;

    FirstGuiderEnterListener(FirstGuiderActivity firstGuiderActivity) {
        activity = firstGuiderActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainTabActivity.class));
        activity.finish();
    }
}
