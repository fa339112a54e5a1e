/*
 * Opens the image viewer for one grid cell. It passes the activity's full list of large image URLs
 * and the cell's position so the viewer starts at that picture.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;

class PictureClickListener implements
        android.view.View.OnClickListener {
    final PictureGridAdapter adapter;
    private final int position;

    PictureClickListener(PictureGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(
                adapter.activity, ShowImageActivity.class);
        intent.putStringArrayListExtra("PicList",
                adapter.activity.bigUrls);
        // position is the index that PictureGridAdapter.getView was given for this cell.
        intent.putExtra("Index", position);
        adapter.activity.startActivity(intent);
    }
}
