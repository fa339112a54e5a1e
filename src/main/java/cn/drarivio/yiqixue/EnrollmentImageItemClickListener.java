package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Opens the full image list at the tapped position.
 */
class EnrollmentImageItemClickListener implements AdapterView.OnItemClickListener {
    final EnrollmentDetialInfoActivity activity;

    EnrollmentImageItemClickListener(EnrollmentDetialInfoActivity enrollmentDetialInfoActivity) {
        activity = enrollmentDetialInfoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> missiveListView, View view, int position, long id) {
        if (missiveListView.getAdapter() != null) {
            ArrayList<String> pictures = new ArrayList<String>();
            for (int index = 0; index < missiveListView.getAdapter().getCount(); index++) {
                // Every adapter item must be a String path, otherwise the cast fails.
                pictures.add((String) missiveListView.getAdapter().getItem(index));
            }
            Intent mIntent = new Intent(activity, ShowImageActivity.class);
            mIntent.putStringArrayListExtra("PicList", pictures);
            mIntent.putExtra("Index", position);
            activity.startActivity(mIntent);
        }
    }
}
