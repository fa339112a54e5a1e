package cn.drarivio.yiqixue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key: keeps the typed word in the history and opens the direct search
 * result list (TYPE 3, "TEXT").
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchSchoolSiteAcitivity activity;

    SearchEditorActionListener(SearchSchoolSiteAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = v.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                activity.saveHistory(text);
                Intent intent = new Intent(activity,
                        SitWithCourseResultListActivityNew2.class);
                intent.putExtra("TYPE", 3);
                intent.putExtra("TEXT", text);
                activity.startActivity(intent);
            }
            return true;
        }
        return false;
    }
}
