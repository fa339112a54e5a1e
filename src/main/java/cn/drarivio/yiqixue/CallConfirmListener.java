package cn.drarivio.yiqixue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;

/**
 * Confirmed call of the school site: dials the number and logs the call event with the site name.
 */
class CallConfirmListener implements DialogInterface.OnClickListener {
    final SchoolSiteInfoActivity2 activity;
    private final View view;
    private final String phone;

    CallConfirmListener(SchoolSiteInfoActivity2 activity, View view, String phone) {
        this.activity = activity;
        this.view = view;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        view.getContext().startActivity(intent);
        TCAgent.onEvent(activity, activity.getString(R.string.callphone),
                activity.siteInfo.getSiteName());
    }
}
