/*
 * Dialog button handler that calls the service number held in the serverphone string resource.
 */
package cn.drarivio.yiqixue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MoreCallServerListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    MoreCallServerListener(MoreActivity moreActivity) {
        activity = moreActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The CALL action dials at once instead of opening the dialer, and it needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(
                "android.intent.action.CALL",
                Uri.parse("tel:" + activity.getString(R.string.serverphone)));
        activity.startActivity(intent);
    }
}
