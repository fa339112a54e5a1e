/*
 * Timer task run at launch that picks the first screen. It starts the guide on first use, or when
 * the installed version is newer than the one saved in preferences. Otherwise it starts the main
 * tab screen. The launcher activity is finished either way.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import cn.drarivio.yiqixue.request.UpdateChecker;

import java.util.TimerTask;

class LaunchCheckTask extends TimerTask {
    final LancherActicity activity;
    private final SharedPreferences preferences;

    LaunchCheckTask(LancherActicity lancherActicity, SharedPreferences sharedPreferences) {
        activity = lancherActicity;
        preferences = sharedPreferences;
    }

    /**
     * This is the fallback when the package lookup fails. It matches the default used for the
     * stored version.
     */
    private String versionName = "2.0";

    @Override
    public void run() {
        try {
            versionName = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The launcher is finished before the next screen is started, so it never stays on the
        // back stack.
        activity.finish();
        boolean firstUse = preferences.getBoolean("isfirst", true);
        // Versions compare part by part as numbers, so "10.0" is above "9.0".
        if (firstUse || UpdateChecker.compareVersions(versionName, preferences.getString("version", "2.0")) > 0) {
            activity.startActivity(new Intent(activity, FirstGuiderActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainTabActivity.class));
        }

    }
}
