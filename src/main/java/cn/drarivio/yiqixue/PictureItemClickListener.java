/*
 * On an item tap, copies every adapter item into a new list as a URL string and opens the image
 * viewer with that list and the tapped position.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final TuijianDetailActivity activity;

    PictureItemClickListener(TuijianDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With no adapter the tap is ignored.
        if (parent.getAdapter() != null) {
            ArrayList<String> bigUrls = new ArrayList<String>();
            for (int i = 0; i < parent.getAdapter().getCount(); i++) {
                // Each item is cast to String, so the adapter must hold URL strings; any other
                // type throws ClassCastException.
                bigUrls.add((String) parent.getAdapter().getItem(i));
            }
            Intent intent = new Intent(activity,
                    ShowImageActivity.class);
            intent.putStringArrayListExtra("PicList", bigUrls);
            intent.putExtra("Index", position);
            activity.startActivity(intent);
        }
    }
}
