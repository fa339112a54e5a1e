/*
 * Saves the "showpicture" setting from a toggle, inverted: checked saves false and unchecked saves
 * true.
 */
package cn.drarivio.yiqixue;

import android.widget.CompoundButton;

class MoreShowPictureListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final MoreActivity activity;

    MoreShowPictureListener(MoreActivity moreActivity) {
        activity = moreActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // commit writes synchronously, so the value is stored before this callback returns.
            activity.preferences.edit().putBoolean("showpicture", false).commit();
        } else {
            activity.preferences.edit().putBoolean("showpicture", true).commit();
        }
    }
}
