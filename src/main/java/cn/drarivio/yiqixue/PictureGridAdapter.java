/*
 * Feeds the teacher picture grid from the activity's list of small image URLs, one cell per URL. A
 * new cell is inflated once and sized to half the screen width with a 16:9 height. Every call,
 * including one with a recycled view, binds the image and a click listener for the current index
 * again.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

class PictureGridAdapter extends BaseAdapter {
    final TeacherPictureActivity activity;

    PictureGridAdapter(TeacherPictureActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // A null URL list gives an empty grid instead of failing.
        if (activity.smallUrls == null) {
            return 0;
        }
        return activity.smallUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(
                    R.layout.activity_cell, null);
            ImageView picView = (ImageView) convertView
                    .findViewById(R.id.image);
            // On a 1080-pixel-wide screen, integer division gives a width of 1080/2-20 = 520 and a
            // height of 540*9/16 = 303.
            int width = ((Activity) activity.context).getWindowManager()
                    .getDefaultDisplay().getWidth();
            picView.setLayoutParams(new LinearLayout.LayoutParams(width / 2
                    - 20, width / 2 * 9 / 16));

            convertView.findViewById(R.id.time).setVisibility(View.GONE);
        }
        // The image and the click handler are set on every call, so a reused cell never keeps the
        // previous position's picture or index.
        activity.aq.id(convertView.findViewById(R.id.image)).image((String) activity.smallUrls.get(index), true, false, 0, 0,
                        BitmapFactory.decodeResource(activity.context.getResources(), R.drawable.defaultpic),
                        -1);
        activity.aq.id(convertView).clicked(new PictureClickListener(
                PictureGridAdapter.this, index));

        return convertView;
    }
}
