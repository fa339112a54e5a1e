package cn.drarivio.yiqixue;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final SchoolSiteInfoActivity2 activity;

    EmptyDialogClickListener(SchoolSiteInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
