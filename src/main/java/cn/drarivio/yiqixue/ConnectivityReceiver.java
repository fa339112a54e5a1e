/*
 * On each connectivity-change broadcast, refreshes the service's connectivity manager and active
 * network info. When a network is available it reinitializes the service. Otherwise it shows a
 * network-error toast and quits the service's looper if there is one.
 */
package cn.drarivio.yiqixue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

class ConnectivityReceiver extends BroadcastReceiver {
    final ZenoService service;

    ConnectivityReceiver(ZenoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "android.net.conn.CONNECTIVITY_CHANGE")) {
            service.connectivityManager = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
            service.networkInfo = service.connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, and this check treats
            // that case as offline.
            if (service.networkInfo != null && service.networkInfo.isAvailable()) {
                service.initialize();
            } else {
                Toast.makeText(service.getApplicationContext(),
                        service.getString(R.string.networt_error), Toast.LENGTH_SHORT)
                        .show();

                // Quitting stops the service's message loop, so messages queued on it are no
                // longer handled.
                if (service.looper != null) {
                    service.looper.quit();
                }
            }
        }

    }

}
