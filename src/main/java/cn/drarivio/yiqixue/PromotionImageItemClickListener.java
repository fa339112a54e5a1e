/*
 * Opens the image viewer for a tapped promotion picture. Every adapter item is collected as a path
 * into "PicList", and the tapped position goes into "Index". This lets the viewer page through all
 * the images, starting from the chosen one.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PromotionImageItemClickListener implements AdapterView.OnItemClickListener {
    final PromotionDetailActivity activity;

    PromotionImageItemClickListener(PromotionDetailActivity promotionDetailActivity) {
        activity = promotionDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter() != null) {
            ArrayList<String> pictures = new ArrayList<String>();
            for (int index = 0; index < parent.getAdapter().getCount(); index++) {
                // Each adapter item must be a String, or the cast throws.
                pictures.add((String) parent.getAdapter().getItem(index));
            }
            Intent intent = new Intent(activity, ShowImageActivity.class);
            intent.putStringArrayListExtra("PicList", pictures);
            intent.putExtra("Index", position);
            activity.startActivity(intent);
        }
    }
}
