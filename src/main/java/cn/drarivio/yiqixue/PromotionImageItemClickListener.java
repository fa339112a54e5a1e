package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Opens the promotion's images at the tapped position. Adapter items must be String paths.
 */
class PromotionImageItemClickListener implements AdapterView.OnItemClickListener {
    final PromotionDetailActivity activity;

    PromotionImageItemClickListener(PromotionDetailActivity promotionDetailActivity) {
        activity = promotionDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> missiveListView, View view, int position, long id) {
        if (missiveListView.getAdapter() != null) {
            ArrayList<String> pictures = new ArrayList<String>();
            for (int index = 0; index < missiveListView.getAdapter().getCount(); index++) {
                pictures.add((String) missiveListView.getAdapter().getItem(index));
            }
            Intent mIntent = new Intent(activity, ShowImageActivity.class);
            mIntent.putStringArrayListExtra("PicList", pictures);
            mIntent.putExtra("Index", position);
            activity.startActivity(mIntent);
        }
    }
}
